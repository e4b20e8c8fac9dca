/*
 * Drives the Advanced (Game2) and Timer (Game3) modes through Phone taps and waits, and sets
 * GoMain's statics directly to stage each case: vine rows moving, the countdown and its display,
 * bomb and super-fruit hits, and the speed ramp.
 */
package com.syterel.gobananasmgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syterel.gobananasmgb.customs.Coco;
import com.syterel.gobananasmgb.customs.Psprite;
import com.syterel.gobananasmgb.customs.Rock;
import com.syterel.gobananasmgb.customs.SuperFruit;
import com.syterel.gobananasmgb.scenes.GameTimerScene;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class AdvancedAndTimerGameTest {
	private final Phone phone = new Phone();
	private GoMain game;

	/**
	 * back closes the how-to a first start shows, 240,510 opens the mode picker, and modeY picks
	 * the mode: 410 for Game2, 500 for Game3.
	 */
	private void open(float modeY, String sceneName) {
		game = phone.start();
		phone.back();
		phone.tap(240, 510);
		phone.tap(240, modeY);
		assertEquals(sceneName, GoMain.sceneName);
	}

	private Scene scene() {
		return game.getEngine().getScene();
	}

	/** A rock held right on the fruit hanging from a pin at pX, pY: it hits on the next frame. */
	private void holdRockUnder(float pX, float pY) {
		// With the sling at pX - 213, pY, the held rock sits at pX, pY + 10; for pX 240 the sling
		// is at x 27.
		new Rock(0, 0, new Rectangle(pX - 213, pY, 10, 10), new Psprite(0, 0, GoMain.SET2.get("slingshot-Y.png"))).addToScene(scene());
	}

	/**
	 * Takes the first pin at that height whose x lies between 0 and 400, skipping any off screen;
	 * null if none.
	 */
	private Entity pinOn(float pinY) {
		for (int i = 0; i < scene().getChildCount(); i++) {
			Entity child = scene().getChild(i);
			if (child instanceof Psprite && child.getY() == pinY && child.getX() > 0 && child.getX() < 400)
				return child;
		}
		return null;
	}

	@Test
	public void advancedRowsMoveRightOnTheUpperVineAndLeftOnTheLowerOne() {
		open(410, "Game2");
		assertEquals(80, GoMain.speed, 0);
		assertEquals(3, GoMain.life);
		phone.waitSeconds(2);
		// pins hang 5 above their vine: the vines are at 115 and 233
		Entity upper = pinOn(110), lower = pinOn(228);
		float upperX = upper.getX(), lowerX = lower.getX();
		phone.waitSeconds(0.5f);
		// Half a second at speed 80 is 40 px, within 2 px: right on the upper vine, left on the
		// lower.
		assertEquals(upperX + 40, upper.getX(), 2);
		assertEquals(lowerX - 40, lower.getX(), 2);
	}

	@Test
	public void theTimerCountsDownToGameOverAndKeepsTheBest() {
		open(500, "Game3");
		assertEquals(4, GoMain.life);
		phone.waitSeconds(1.05f);
		assertEquals(59, GameTimerScene.timeLeft);
		GoMain.currentScore = 12;
		// Sixty more seconds run the count past 0 to -1, which opens game over with two overlays
		// and saves the score as best3.
		phone.waitSeconds(60);
		assertEquals(-1, GameTimerScene.timeLeft);
		assertEquals(2, phone.overlays());
		assertEquals(12, game.getSharedPreferences("DataFile", Context.MODE_PRIVATE).getInt("best3", 0));
	}

	@Test
	public void theTimerShowsMinutesAndSeconds() {
		open(500, "Game3");
		// The start shows 1:00, but after a tick minutes get two digits: 75 set here ticks to 74,
		// shown as 01:14.
		assertTrue(hasText("1:00"));
		phone.waitSeconds(1.05f);
		assertTrue(hasText("00:59"));
		GameTimerScene.timeLeft = 75;
		phone.waitSeconds(1);
		assertTrue(hasText("01:14"));
	}

	private boolean hasText(String text) {
		for (int i = 0; i < scene().getChildCount(); i++)
			if (scene().getChild(i) instanceof Text && ((Text) scene().getChild(i)).getText().equals(text))
				return true;
		return false;
	}

	@Test
	public void aBombTakesTenPointsButNeverBelowZero() {
		open(500, "Game3");
		// Speed 0 keeps the fruit where the rock is held. 15 - 10 = 5 and a life goes, 4 to 3; the
		// second bomb's 5 - 10 stops at 0.
		GoMain.speed = 0;
		GoMain.currentScore = 15;
		new Coco(240, 300, 1).addToScene(scene());
		holdRockUnder(240, 300);
		phone.waitSeconds(0.1f);
		assertEquals(5, GoMain.currentScore);
		assertEquals(3, GoMain.life);

		new Coco(100, 400, 1).addToScene(scene());
		holdRockUnder(100, 400);
		phone.waitSeconds(0.1f);
		assertEquals(0, GoMain.currentScore);
	}

	@Test
	public void theSuperFruitAddsFiveSeconds() {
		open(500, "Game3");
		GoMain.speed = 0;
		new SuperFruit(240, 300, 1).addToScene(scene());
		holdRockUnder(240, 300);
		phone.waitSeconds(0.1f);
		// Hit within the first second, before any tick: 60 + 5 = 65.
		assertEquals(65, GameTimerScene.timeLeft);
	}

	@Test
	public void theSpeedRisesEveryFourSecondsUpTo200() {
		open(500, "Game3");
		// After the first four seconds speed is 100; from 190 the next rise stops at 200, not 210,
		// and stays there.
		phone.waitSeconds(4.05f);
		assertEquals(100, GoMain.speed, 0);
		GoMain.speed = 190;
		phone.waitSeconds(4);
		assertEquals(200, GoMain.speed, 0);
		phone.waitSeconds(4);
		assertEquals(200, GoMain.speed, 0);
	}
}
