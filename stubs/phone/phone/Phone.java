/*
 * Stand-in for the phone, which is not rebuilt here: Robolectric hosts GoMain, and this class plays
 * the player's fingers, back key and network from commands on standard input. It is not a test.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syterel.gobananasmgb.GoMain;
import com.syterel.gobananasmgb.scenes.GameTimerScene;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Commands, one a line: tap X Y, drag X1 Y1 X2 Y2 (game coordinates, 480 x 800, origin top
 * left), wait S, back, offline, online; blank lines and # lines are skipped. After each, one
 * status line, then on lines of their own what left the game: intents, toasts, sounds (the ad and
 * reward stand-ins print their own lines). The phone's storage is kept in target/phone/ between
 * starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	private static final float FRAME_SECONDS = 0.016f;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private GoMain game;
	private View screen;
	private File storedPrefs, appPrefs;
	private int toastsSeen;

	/** Starts the game as the launcher does, and runs it until the menu is up. */
	public GoMain start() {
		game = Robolectric.buildActivity(GoMain.class).setup().get();
		screen = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		return game;
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 6; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 6, y1 + (y2 - y1) * i / 6);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void waitSeconds(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitSeconds(FRAME_SECONDS);
	}

	public void setNetwork(boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** How many scenes are stacked on the one on show. */
	public int overlays() {
		int overlays = 0;
		for (Scene s = game.getEngine().getScene().getChildScene(); s != null; s = s.getChildScene())
			overlays++;
		return overlays;
	}

	@Test
	public void play() throws Exception {
		storedPrefs = new File(System.getProperty("phone.storage", "target/phone"), "DataFile.xml");
		appPrefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/DataFile.xml");
		if (storedPrefs.exists()) {
			appPrefs.getParentFile().mkdirs();
			Files.copy(storedPrefs.toPath(), appPrefs.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		start();
		report();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] word = line.split("\\s+");
			switch (word[0]) {
			case "tap":
				tap(num(word, 1), num(word, 2));
				break;
			case "drag":
				drag(num(word, 1), num(word, 2), num(word, 3), num(word, 4));
				break;
			case "wait":
				waitSeconds(num(word, 1));
				break;
			case "back":
				back();
				break;
			case "offline":
			case "online":
				setNetwork(word[0].equals("online"));
				break;
			default:
				System.out.println("? unknown command: " + line);
				continue;
			}
			report();
			if (game.isFinishing()) {
				System.out.println("[finished] the game has closed");
				break;
			}
		}
	}

	private static float num(String[] word, int index) {
		return Float.parseFloat(word[index]);
	}

	/** A finger at game coordinates, passed to the game's view at its own scale, then a frame. */
	private void touch(int action, float x, float y) {
		float scaleX = screen.getWidth() > 0 ? screen.getWidth() / GoMain.w : 1;
		float scaleY = screen.getHeight() > 0 ? screen.getHeight() / GoMain.h : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * scaleX, y * scaleY, 0);
		screen.dispatchTouchEvent(event);
		event.recycle();
		waitSeconds(FRAME_SECONDS);
	}

	private void report() throws Exception {
		String music = GoMain.sMain.isPlaying() ? "main" : GoMain.sGame.isPlaying() ? "game" : "off";
		System.out.println("scene=" + GoMain.sceneName + " score=" + GoMain.currentScore + " best=" + GoMain.bestScore
				+ " lives=" + GoMain.life + " overlays=" + overlays() + " music=" + music
				+ " sound=" + (GoMain.soundOn ? "on" : "off")
				+ ("Game3".equals(GoMain.sceneName) ? " time=" + GameTimerScene.timeLeft : ""));

		Intent intent;
		while ((intent = shadowOf(game).getNextStartedActivity()) != null)
			System.out.println("[intent] " + intent.getAction() + " " + intent.getDataString());
		for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++)
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		for (Sound sound : game.getEngine().getSoundManager().takePlayed())
			System.out.println("[sound] " + sound.getAssetPath());

		if (appPrefs.exists()) {
			storedPrefs.getParentFile().mkdirs();
			Files.copy(appPrefs.toPath(), storedPrefs.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
