/*
 * Runs the game on AndEngine: onLoadEngine sets a 480 x 800 portrait camera, onLoadResources loads
 * the three JSON sheets, a shared background atlas, two fonts, the sounds and music, the
 * preferences and the ad client, and onLoadScene starts on the menu. Nearly all state is public
 * static, so the scenes, fruits and tests read and write the same fields. The static helpers reach
 * Android through the activity kept in context. The back key is routed by sceneName to the overlay
 * or scene on show.
 */
package com.syterel.gobananasmgb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.revmob.RevMob;
import com.syterel.gobananasmgb.customs.Rock;
import com.syterel.gobananasmgb.customs.TextureRegionFactoryJSON;
import com.syterel.gobananasmgb.scenes.GameAdvancedScene;
import com.syterel.gobananasmgb.scenes.GameClassicScene;
import com.syterel.gobananasmgb.scenes.GameTimerScene;
import com.syterel.gobananasmgb.scenes.MenuScene;
import com.syterel.gobananasmgb.scenes.OptionsScene;
import com.syterel.gobananasmgb.scenes.SceneManager;

import java.io.IOException;
import java.util.ArrayList;

import me.kiip.Kiip;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseFragmentGameActivity;

/**
 * The game's activity: loads the sheets, backgrounds, fonts and sounds, starts on the menu and
 * hands the back key to the scene on show. Its statics are shared by every scene and fruit.
 */
public class GoMain extends BaseFragmentGameActivity {

	// camera size, and the layout's scale factors against 480 x 800
	public static float w = 480, h = 800, x = 1, y = 1;

	/**
	 * The running activity, set in onCreate; SceneManager, isOnline, the share helpers and
	 * showError all go through it, so none of them may run before onCreate.
	 */
	public static GoMain context;
	public static TextureRegionFactoryJSON SET1, SET2, SET3;
	public static TextureRegion skyRegion, bgGameRegion, particleRegion;
	public static Font textFont, textFont2;
	public static Sound sClick, sBlast, sSling, sApplause;
	public static Music sMain, sGame;
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;
	/**
	 * firstLaunch is read from the preferences at load, default true; MenuTest shows the first
	 * start writing it back as false.
	 */
	public static boolean soundOn = true, musicOn = true, firstLaunch = true, blowAll;
	public static float speed;
	/**
	 * Per-game state that the game scenes set and the tests poke directly: life starts at 3 in
	 * Classic and Advanced and at 4 in Timer, and speed is 110 in Classic and 80 in Advanced.
	 */
	public static int superHit, currentScore, bestScore, life;
	public static ArrayList<Rock> rocks = new ArrayList<Rock>();
	/**
	 * Names the scene on show (Menu, Options, Game1, Game2 or Game3); onKeyDown calls equals on
	 * it, so it has to be set before the first back key arrives.
	 */
	public static String sceneName;
	private static RevMob revmob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so anything the superclass calls from there already finds the
		// static.
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public Engine onLoadEngine() {
		final Camera camera = new Camera(0, 0, w, h);
		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT, camera));
	}

	@Override
	public void onLoadResources() {
		// sheet images, and the loose images of MyTextureRegionFactory, are under gfx/
		TextureRegionFactoryJSON.setPath("gfx/");
		// setPath must come first: createFromAsset reads each sheet relative to it, and each
		// loadSheet puts that sheet's texture in the engine at once.
		SET1 = loadSheet("set1.json");
		SET2 = loadSheet("set2.json");
		SET3 = loadSheet("set3.json");

		// Three images share one 1024 x 1024 atlas at fixed spots: bg-game starts at x 480 and
		// particle at y 800, so sky must fit in 480 x 800 and no image may cross into another's
		// area or past the edge.
		BitmapTextureAtlas bgTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.DEFAULT);
		skyRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTexture, this, "gfx/sky.png", 0, 0);
		bgGameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTexture, this, "gfx/bg-game.png", 480, 0);
		particleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTexture, this, "gfx/particle.png", 0, 800);
		mEngine.getTextureManager().loadTexture(bgTexture);

		BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlas fontTexture2 = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textFont = new Font(fontTexture, Typeface.DEFAULT_BOLD, 22, true, Color.WHITE);
		textFont2 = new Font(fontTexture2, Typeface.DEFAULT_BOLD, 26, true, Color.rgb(90, 50, 10));
		mEngine.getTextureManager().loadTexture(fontTexture);
		mEngine.getTextureManager().loadTexture(fontTexture2);
		mEngine.getFontManager().loadFont(textFont);
		mEngine.getFontManager().loadFont(textFont2);

		// Sounds go through the engine's sound manager from mfx/ (ClassicGameTest checks
		// mfx/blast.wav). An IOException on any file ends the block: that field and the ones after
		// it stay null, and the trace is only printed.
		try {
			sClick = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "mfx/click.wav");
			sBlast = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "mfx/blast.wav");
			sSling = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "mfx/sling.wav");
			sApplause = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "mfx/applause.wav");
			sMain = MusicFactory.createMusicFromAsset(this, "mfx/main.wav");
			sMain.setLooping(true);
			sGame = MusicFactory.createMusicFromAsset(this, "mfx/game.wav");
			sGame.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		settings = getSharedPreferences("DataFile", Context.MODE_PRIVATE);
		firstLaunch = settings.getBoolean("firstLaunch", true);

		revmob = RevMob.start(this);
	}

	/**
	 * Parses the sheet's JSON, builds its texture from the PNG it names and loads that into the
	 * engine, so the regions the sheet hands out are drawable; it uses mEngine, which is set by
	 * onLoadResources time.
	 */
	private TextureRegionFactoryJSON loadSheet(String file) {
		TextureRegionFactoryJSON sheet = TextureRegionFactoryJSON.createFromAsset(this, file);
		mEngine.getTextureManager().loadTexture(sheet.createTextureFromPNG(TextureOptions.BILINEAR_PREMULTIPLYALPHA));
		return sheet;
	}

	@Override
	public Scene onLoadScene() {
		MenuScene.load(this);
		return MenuScene.run();
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * The back key closes the overlay on top, pauses a game, or leaves the options or the game.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back press going down is handled here; other keys and the back key's release go
		// to the superclass.
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN)
			return super.onKeyDown(keyCode, event);

		// Each scene closes its own top layer first: on the menu the mode picker closes, and only
		// with nothing up does back finish the activity (MenuTest).
		if (sceneName.equals("Menu")) {
			if (MenuScene.isModesUp)
				MenuScene.back();
			else
				finish();
		} else if (sceneName.equals("Options")) {
			// With the how-to or info up, back closes it; otherwise the menu is shown before the
			// options scene is unloaded.
			if (OptionsScene.isHowUp || OptionsScene.isInfoUp) {
				OptionsScene.back();
			} else {
				MenuScene.load(this);
				SceneManager.setScene(MenuScene.run());
				OptionsScene.unLoad();
			}
		} else if (sceneName.equals("Game1")) {
			GameClassicScene.back();
		} else if (sceneName.equals("Game2")) {
			GameAdvancedScene.back();
		} else if (sceneName.equals("Game3")) {
			GameTimerScene.back();
		}
		return true;
	}

	/**
	 * False when getActiveNetworkInfo gives null or the network is not connected;
	 * PauseAndGameOverTest sees an offline share give a toast and start no activity.
	 */
	public static boolean isOnline() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * The message is percent-encoded into the quote parameter, so spaces and & stay inside it: "7
	 * & up" becomes quote=7%20%26%20up.
	 */
	public static void shareOnFacebook(String message) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/sharer/sharer.php?quote=" + Uri.encode(message))));
	}

	public static void shareOnTwitter(String message) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(message))));
	}

	/**
	 * The toast is posted to the UI thread, so callers on the engine's thread can use it.
	 */
	public static void showError() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "No internet connection, please try again later.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showRevmobAd() {
		revmob.showFullscreen(context);
	}

	public static void showReward() {
		Kiip.saveMoment("classic_game_over");
	}
}
