/*
 * Checks the pause overlay and game over through taps, capturing System.out because the ad client
 * prints [ad] and the test also looks for [reward].
 */
package com.syterel.gobananasmgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syterel.gobananasmgb.scenes.GameTimerScene;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PauseAndGameOverTest {
	private final Phone phone = new Phone();
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream out = System.out;
	private GoMain game;

	@Before
	public void catchPrints() {
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restorePrints() {
		System.setOut(out);
	}

	private void open(float modeY) {
		game = phone.start();
		phone.back();
		phone.tap(240, 510);
		phone.tap(240, modeY);
	}

	@Test
	public void pauseFreezesTheGameAndPlayMoreOrBackResumesIt() {
		open(500);
		// Pausing stops the game music, asks for an ad and freezes the timer: 3 s later it still
		// reads 60.
		phone.tap(420, 750);
		assertEquals(1, phone.overlays());
		assertFalse(GoMain.sGame.isPlaying());
		assertTrue(printed.toString().contains("[ad]"));
		phone.waitSeconds(3);
		assertEquals(60, GameTimerScene.timeLeft);

		// Play more resumes, and one second then ticks it to 59.
		phone.tap(168, 193);
		assertEquals(0, phone.overlays());
		assertTrue(GoMain.sGame.isPlaying());
		phone.waitSeconds(1);
		assertEquals(59, GameTimerScene.timeLeft);

		// Back pauses, and a second back resumes, music included.
		phone.back();
		assertEquals(1, phone.overlays());
		phone.back();
		assertEquals(0, phone.overlays());
		assertTrue(GoMain.sGame.isPlaying());
	}

	@Test
	public void gameOverAsksForAnAdAndARewardAndSharesTheScoreOnlyOnline() {
		open(320);
		GoMain.currentScore = 7;
		GoMain.life = 0;
		phone.waitSeconds(0.1f);
		assertEquals(2, phone.overlays());
		assertTrue(printed.toString().contains("[ad]"));
		assertTrue(printed.toString().contains("[reward]"));

		// Offline, the share tap starts nothing and shows one toast, leaving game over up.
		phone.setNetwork(false);
		phone.tap(340, 333);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(2, phone.overlays());

		phone.setNetwork(true);
		// Online, the share opens a viewer whose quote begins with the score, 7, and one overlay
		// closes.
		phone.tap(140, 333);
		Intent share = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertTrue(share.getData().getQueryParameter("quote").startsWith("I just got a score of 7 "));
		assertEquals(1, phone.overlays());
	}

	@Test
	public void playAgainPicksAModeAndMainMenuLeavesTheGame() {
		open(320);
		GoMain.life = 0;
		phone.waitSeconds(0.1f);
		// Play again opens the mode picker over game over; back closes only the picker.
		phone.back();
		phone.tap(240, 430);
		assertEquals(2, phone.overlays());
		phone.back();
		assertEquals(1, phone.overlays());

		phone.tap(240, 430);
		// Picking 500 there starts Game3 with its 4 lives and no overlays; pause then 168,333
		// leaves for the menu and its music.
		phone.tap(240, 500);
		assertEquals("Game3", GoMain.sceneName);
		assertEquals(0, phone.overlays());
		assertEquals(4, GoMain.life);

		phone.tap(420, 750);
		phone.tap(168, 333);
		assertEquals("Menu", GoMain.sceneName);
		assertTrue(GoMain.sMain.isPlaying());
	}
}
