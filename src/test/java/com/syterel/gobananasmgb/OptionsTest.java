/*
 * Checks the options scene and two menu buttons through taps: the sound and music toggles, the
 * how-to and info overlays with the credits slider and privacy link, remove ads and more games.
 */
package com.syterel.gobananasmgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	private final Phone phone = new Phone();
	private GoMain game;

	/**
	 * takePlayed empties the sound log, so clicked() sees only sounds played after opening.
	 */
	private void openOptions() {
		game = phone.start();
		phone.back();
		phone.tap(160, 585);
		assertEquals("Options", GoMain.sceneName);
		game.getEngine().getSoundManager().takePlayed();
	}

	/**
	 * GoMain's flags are static and outlive a test, so they are turned back on after each one.
	 */
	@After
	public void soundAndMusicBackOn() {
		GoMain.soundOn = GoMain.musicOn = true;
	}

	private boolean clicked() {
		return game.getEngine().getSoundManager().takePlayed().contains(GoMain.sClick);
	}

	@Test
	public void theTogglesTurnSoundAndMusicOffAndOn() {
		openOptions();
		// The tap that turns sound off plays no click; the one that turns it back on does.
		phone.tap(81, 221);
		assertFalse(GoMain.soundOn);
		assertFalse(clicked());
		phone.tap(81, 221);
		assertTrue(GoMain.soundOn);
		assertTrue(clicked());

		phone.tap(259, 215);
		assertFalse(GoMain.musicOn);
		assertFalse(GoMain.sMain.isPlaying());
		phone.tap(259, 215);
		assertTrue(GoMain.musicOn);
		assertTrue(GoMain.sMain.isPlaying());
	}

	private Text credits(Scene info) {
		for (int i = 0; i < info.getChildCount(); i++) {
			Entity child = info.getChild(i);
			if (child instanceof Text && ((Text) child).getText().startsWith("EXECUTIVE"))
				return (Text) child;
		}
		return null;
	}

	@Test
	public void theInfoSliderScrollsTheCreditsAndPrivacyOpensItsPage() {
		openOptions();
		phone.tap(165, 341);
		assertEquals(1, phone.overlays());
		phone.back();
		assertEquals(0, phone.overlays());

		phone.tap(420, 740);
		assertEquals(2, phone.overlays());
		Scene info = game.getEngine().getScene().getChildScene();
		float creditsY = credits(info).getY();
		// a move that would take the slider above its track is dropped
		phone.drag(397, 200, 397, 150);
		assertEquals(creditsY, credits(info).getY(), 0.01f);
		// Dragging the slider down 60 moves the credits up 60.
		phone.drag(397, 200, 397, 260);
		assertEquals(creditsY - 60, credits(info).getY(), 0.01f);

		// The privacy link scrolled up with the credits, from 311 to 251.
		phone.tap(230, 311 - 60);
		Intent privacy = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertTrue(privacy.getDataString().contains("privacy"));
		// 409,131 closes the info and leaves no overlay up.
		phone.tap(409, 131);
		assertEquals(0, phone.overlays());

		phone.back();
		assertEquals("Menu", GoMain.sceneName);
	}

	@Test
	public void removeAdsOpensTheStoreAndMoreGamesAsksForAnAd() {
		game = phone.start();
		phone.back();
		phone.tap(240, 650);
		assertEquals("market://details?id=com.syterel.gobananaspro", shadowOf(game).getNextStartedActivity().getDataString());

		// RevMob's showFullscreen prints a line with [ad], so System.out is captured around the
		// tap and restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			phone.tap(320, 585);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("[ad]"));
	}
}
