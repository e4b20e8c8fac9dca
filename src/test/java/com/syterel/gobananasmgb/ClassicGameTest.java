/*
 * Plays Classic (Game1) through Phone drags, taps and waits, with GoMain's statics set directly to
 * stage hits, and checks scoring, lives, the best saved as best1, the tenth-hit effects and game
 * over.
 */
package com.syterel.gobananasmgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.syterel.gobananasmgb.customs.Coco;
import com.syterel.gobananasmgb.customs.Psprite;
import com.syterel.gobananasmgb.customs.Rock;
import com.syterel.gobananasmgb.scenes.GameClassicScene;
import com.syterel.gobananasmgb.scenes.SceneManager;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.util.MathUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest {
	private final Phone phone = new Phone();
	private GoMain game;

	/**
	 * Mode row 320 opens Game1 once back has closed the first-start how-to and 240,510 has opened
	 * the picker.
	 */
	private void openClassic() {
		game = phone.start();
		phone.back();
		phone.tap(240, 510);
		phone.tap(240, 320);
		assertEquals("Game1", GoMain.sceneName);
	}

	private SharedPreferences prefs() {
		return game.getSharedPreferences("DataFile", Context.MODE_PRIVATE);
	}

	/**
	 * The first Text starting with Highscore, or null when there is none.
	 */
	static String highscoreText(Scene scene) {
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity child = scene.getChild(i);
			if (child instanceof Text && ((Text) child).getText().startsWith("Highscore"))
				return ((Text) child).getText();
		}
		return null;
	}

	@Test
	public void shotsScoreOrCostLivesAndTheBestIsKeptForTheNextGame() {
		// A fixed seed makes the shots' random outcomes repeat from run to run.
		MathUtils.RANDOM.setSeed(7);
		openClassic();
		assertEquals(3, GoMain.life);
		// Up to 15 shots, each a 60 px pull down from the sling and 2 s of flight, stopping at the
		// first that scores.
		for (int shot = 0; shot < 15 && GoMain.currentScore == 0; shot++) {
			phone.drag(240, 620, 240, 680);
			phone.waitSeconds(2);
		}
		assertTrue(GoMain.currentScore > 0);
		assertEquals(GoMain.currentScore, prefs().getInt("best1", 0));

		int best = GoMain.currentScore;
		// Starting a new Classic game zeroes the score and shows the saved best.
		SceneManager.setScene(GameClassicScene.run());
		assertEquals(0, GoMain.currentScore);
		assertEquals("Highscore: " + best, highscoreText(game.getEngine().getScene()));
	}

	@Test
	public void aPullOfFiveOrLessDiscardsTheRockAndALongerOneShootsIt() {
		openClassic();
		// A 3 px pull, at most 5, leaves no rock; a 30 px pull adds one that climbs over 100 px in
		// 0.3 s.
		phone.drag(240, 620, 240, 623);
		phone.waitSeconds(0.1f);
		assertEquals(0, GoMain.rocks.size());

		phone.drag(240, 620, 240, 650);
		assertEquals(1, GoMain.rocks.size());
		float y = GoMain.rocks.get(0).getObject().getY();
		phone.waitSeconds(0.3f);
		assertTrue(GoMain.rocks.get(0).getObject().getY() < y - 100);
	}

	@Test
	public void aBombHitCostsALifeAndTheHitRun() {
		openClassic();
		// Speed 0 holds the bomb still, superHit 7 shows the run being reset, and takePlayed
		// empties the sound log so the first sound after the hit is the blast.
		GoMain.speed = 0;
		GoMain.superHit = 7;
		Scene scene = game.getEngine().getScene();
		Coco bomb = new Coco(240, 300, 1);
		bomb.addToScene(scene);
		game.getEngine().getSoundManager().takePlayed();
		// a held rock sits at the sling's x + 213, y + 10: right on the bomb
		new Rock(0, 0, new Rectangle(240 - 213, 300, 10, 10), new Psprite(0, 0, GoMain.SET2.get("slingshot-Y.png"))).addToScene(scene);
		phone.waitSeconds(0.1f);
		assertEquals(2, GoMain.life);
		assertEquals(0, GoMain.superHit);
		assertEquals("mfx/blast.wav", game.getEngine().getSoundManager().takePlayed().get(0).getAssetPath());
	}

	@Test
	public void theTenthHitFiresAnEffectAndSlowOrStopEndsAfterThreeSeconds() {
		openClassic();
		// The tenth hit's effect is chosen at random; speed still at 110 means it left speed
		// alone, so the loop waits it out and tries again, up to 30 times.
		for (int tries = 0; tries < 30; tries++) {
			GoMain.superHit = 10;
			phone.waitSeconds(0.05f);
			assertEquals(0, GoMain.superHit);
			if (GoMain.speed != 110)
				break;
			phone.waitSeconds(3.1f);
		}
		// The effect sets 40 or 0, and 3.1 s later speed is back at 110.
		assertTrue(GoMain.speed == 40 || GoMain.speed == 0);
		phone.waitSeconds(3.1f);
		assertEquals(110, GoMain.speed, 0);
	}

	@Test
	public void losingTheLastLifeOpensGameOverOnce() {
		openClassic();
		GoMain.life = 0;
		phone.waitSeconds(0.1f);
		Scene gameOver = game.getEngine().getScene().getChildScene();
		assertNotNull(gameOver);
		phone.waitSeconds(1);
		// Still the same game-over scene a second later: it is opened once, not on each frame.
		assertSame(gameOver, game.getEngine().getScene().getChildScene());
		assertEquals(2, phone.overlays());
	}

	@Test
	public void aNewBestIsSavedAtOnceWithApplauseOnlyTheFirstTime() {
		openClassic();
		// A stored best of 2 is written before run, so the new game starts from it; 3 then 5 each
		// beat it and are saved at once, yet applause plays just once.
		prefs().edit().putInt("best1", 2).commit();
		SceneManager.setScene(GameClassicScene.run());
		game.getEngine().getSoundManager().takePlayed();
		GoMain.currentScore = 3;
		phone.waitSeconds(0.05f);
		assertEquals(3, prefs().getInt("best1", 0));
		GoMain.currentScore = 5;
		phone.waitSeconds(0.05f);
		assertEquals(5, prefs().getInt("best1", 0));
		int applause = 0;
		for (Sound sound : game.getEngine().getSoundManager().takePlayed())
			if (sound == GoMain.sApplause)
				applause++;
		assertEquals(1, applause);
	}
}
