/*
 * Runs the classic game mode through static methods that share static scene state. load must run
 * first to prepare the score-panel texture. run then resets the shared GoMain game state and
 * builds the play scene: on-screen texts that poll GoMain every frame, a slingshot drag area that
 * loads and fires rocks, a pause button, and an update handler that alternates two fruit rows and
 * triggers a random bonus. When lives run out, a game-over scene is attached with a share overlay
 * on top, and back() closes whichever overlay the isPaused, isOver, isBragging and isModesUp flags
 * mark as open. unLoad frees the texture when leaving for another scene.
 */
package com.syterel.gobananasmgb.scenes;

import android.content.Context;

import com.syterel.gobananasmgb.GoMain;
import com.syterel.gobananasmgb.customs.FruitRow;
import com.syterel.gobananasmgb.customs.MySprite;
import com.syterel.gobananasmgb.customs.MyTextureRegionFactory;
import com.syterel.gobananasmgb.customs.Psprite;
import com.syterel.gobananasmgb.customs.Rock;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseFragmentGameActivity;
import org.anddev.andengine.util.MathUtils;

public class GameClassicScene {

	/**
	 * Set by load and used later for preferences, runOnUpdateThread and loading the next scene, so
	 * load must be called before run.
	 */
	static BaseFragmentGameActivity context;
	/**
	 * The current play scene; run replaces it, and back(), showSuperEffect and the touch and
	 * update handlers all act on it.
	 */
	private static Scene scene;
	/**
	 * isPaused, isOver, isBragging and isModesUp steer back(); spawnRow and rowFirst drive the row
	 * alternation; newHigh means the applause has played or there was no stored best to beat.
	 */
	private static boolean isPaused, isOver, isBragging, isModesUp, spawnRow, rowFirst,
			newHigh;
	/**
	 * scale is 1 plus the drag depth divided by 50, and scaleL is scale plus a third; e.g. a 30 px
	 * drag gives scale 1.6 and scaleL about 2.13.
	 */
	private static float scale, scaleL, scaleR;
	/**
	 * Two fruit rows that are rebuilt in turn, each new one starting at the end X of the other.
	 */
	private static FruitRow row1, row2;
	private static Scene gameOverScene, pauseScene, bragScene, modeScene;

	/**
	 * True from a touch-down near the sling bands until the next touch-up.
	 */
	private static boolean fGrabbed;
	/**
	 * X where the next fruit row starts; 480, the right edge of the 480-wide layout, for the first
	 * row of a game.
	 */
	private static float startX;
	/**
	 * Aiming arrow that only bonus 3 shows; it slides sideways while dragging and is hidden when a
	 * rock is fired.
	 */
	private static Psprite lineOfShot2;

	private static Rectangle slingInvisible;

	/**
	 * 512x512 atlas holding the score-panel background that the game-over scene draws.
	 */
	private static BitmapTextureAtlas popTexture;
	private static TextureRegion popRegion;

	/**
	 * Creates the atlas and region and hands the atlas to SceneManager; it must precede run,
	 * because the game-over scene reads popRegion.
	 */
	public static void load(BaseFragmentGameActivity context) {

		GameClassicScene.context = context;

		popTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		popRegion = MyTextureRegionFactory.createFromAsset(popTexture, context,
				"bgs/bg-scores.png", 0, 0);

		SceneManager.loadTexture(popTexture);
	}

	/**
	 * Frees the region's buffer and the atlas; callers run it after another scene has been
	 * installed.
	 */
	public static void unLoad() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				popRegion.getTextureBuffer());
		SceneManager.unloadTexture(popTexture);
	}

	/**
	 * Resets all per-game state, builds the play scene and returns it for SceneManager; the
	 * classic replay button calls it again without load, since the texture is still loaded.
	 */
	public static Scene run() {

		scene = new Scene();

		GoMain.sceneName = "Game1";
		isBragging = isPaused = false;
		spawnRow = true;
		rowFirst = false;
		newHigh = isOver = fGrabbed = false;

		// 110 is the normal row speed, and the bonus timers restore this same value.
		GoMain.speed = 110;
		GoMain.superHit = 0;
		GoMain.blowAll = false;
		startX = 480;
		row1 = row2 = null;
		GoMain.currentScore = 0;
		GoMain.life = 3;
		// The best score lives under "best1" in the private "DataFile" preferences and reads as 0
		// when never saved.
		GoMain.settings = context.getSharedPreferences("DataFile",
				Context.MODE_PRIVATE);
		GoMain.bestScore = GoMain.settings.getInt("best1", 0);

		// Any rocks from an earlier game are dropped, so the new game starts with an empty list.
		if (GoMain.rocks != null && GoMain.rocks.size() > 0)
			GoMain.rocks.clear();
		GoMain.rocks = new ArrayList<Rock>();

		// Attached first so it draws beneath every later child.
		MySprite mBg = new MySprite(0, 0, GoMain.bgGameRegion);
		scene.attachChild(mBg);

		// With no stored best, newHigh starts true, so the first points of a first game do not set
		// off the applause.
		if (GoMain.bestScore == 0)
			newHigh = true;

		// The sample string only fixes the text capacity at 21 characters, enough for "Highscore:
		// " plus ten digits.
		final ChangeableText highScore = new ChangeableText(0, 0,
				GoMain.textFont2, "Highscore: 0123456789", "Highscore: 0123456789"
						.length()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// The best score is written to preferences each time the current score passes the
				// stored best, not only once: bestScore is raised to match, and the next point
				// passes it again.
				if (GoMain.currentScore > GoMain.bestScore) {

					if (!newHigh) {
						newHigh = true;
						if (GoMain.soundOn)
							GoMain.sApplause.play();
					}

					GoMain.bestScore = GoMain.currentScore;

					GoMain.settings = context.getSharedPreferences("DataFile",
							Context.MODE_PRIVATE);
					GoMain.editor = GoMain.settings.edit();
					GoMain.editor.putInt("best1", GoMain.bestScore);
					GoMain.editor.commit();
				}

				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		// Centred on x = 480 / 1.7, about 282, rather than on the screen centre.
		highScore.setText("Highscore: " + GoMain.bestScore);
		highScore.setScale(1.1f);
		highScore
				.setPosition(
						480 / 1.7f - highScore.getWidthScaled() / 2,
						10);
		scene.attachChild(highScore, 1);

		Psprite scoreField = new Psprite(0, 0,
				GoMain.SET2.get("score-text-field.png"));
		scoreField.setPosition(480 / 1.8f - scoreField.getWidth() / 2,
				highScore.getY() + highScore.getHeight() + 10);
		scene.attachChild(scoreField, 1);

		// Ten-character capacity; the text is re-centred only when the cached tempScore differs
		// from GoMain.currentScore.
		final ChangeableText scoreText = new ChangeableText(0, 0,
				GoMain.textFont2, "0123456789", "0123456789".length()) {
			private int tempScore = 0;

			{
				// Seeding the cache keeps the first frame from rewriting text that was already set
				// below.
				tempScore = GoMain.currentScore;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				if (tempScore != GoMain.currentScore) {
					tempScore = GoMain.currentScore;
					this.setText("" + GoMain.currentScore);
					setPosition(
							scoreField.getX() + scoreField.getWidth() / 2
									- getWidthScaled() / 2,
							scoreField.getY() + 20);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		// Initial text and placement, since the update only repositions the text after a change.
		scoreText.setText("" + GoMain.currentScore);
		scoreText.setScale(1.3f);
		scoreText.setPosition(scoreField.getX() + scoreField.getWidth() / 2
				- scoreText.getWidthScaled() / 2, scoreField.getY() + 20);
		scene.attachChild(scoreText, 2);

		Psprite scoreBanana = new Psprite(0, 0,
				GoMain.SET2.get("score-bananas.png"));
		scoreBanana.setPosition(scoreField.getX() - scoreBanana.getWidth()
				+ 30, scoreField.getY() - 10);
		scene.attachChild(scoreBanana, 2);

		Psprite mojoLivesIcon = new Psprite(0, 0,
				GoMain.SET2.get("monkey-lives-icon.png"));
		// Bottom-left corner, 20 px above the bottom of the 800-high layout.
		mojoLivesIcon.setPosition(30, 800 - mojoLivesIcon.getHeight() - 20);
		scene.attachChild(mojoLivesIcon, 1);

		// Polls GoMain.life each frame: a positive change updates the digit, and zero or less
		// opens the game-over scene.
		final ChangeableText lifeText = new ChangeableText(0, 0, GoMain.textFont, "0123456789", "0123456789".length()) {
			private int tempScore = 0;

			{
				tempScore = GoMain.life;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Lives added by bonus 5 also arrive through this check on the next frame.
				if (tempScore != GoMain.life) {

					if (GoMain.life > 0) {
						tempScore = GoMain.life;
						this.setText("" + GoMain.life);
					}

					else
					{
						// tempScore is not updated here, but the game-over scene is a modal-update
						// child that stops this scene's updates, so it is built once.
						gameOverScene = createGameOverScene();
						// Not modal for drawing, so the play field stays visible underneath, but
						// modal for updates and touches, so play stops.
						scene.setChildScene(gameOverScene, false, true, true);
					}
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		lifeText.setText("" + GoMain.life);
		lifeText.setScale(1.6f);
		lifeText.setPosition(mojoLivesIcon.getX() + 10,
				mojoLivesIcon.getY() + mojoLivesIcon.getHeight()
						- lifeText.getHeight() - 10);
		scene.attachChild(lifeText, 2);

		// The vine's Y is the baseline handed to every FruitRow.
		Psprite vine = new Psprite(0, 115, GoMain.SET2.get("vine.png"));
		scene.attachChild(vine);

		Psprite slingBranch = new Psprite(0, 0,
				GoMain.SET2.get("slingshot-branch.png"));
		// Centred on x 240, with its bottom 55 px above the layout's bottom edge.
		slingBranch.setPosition(
				240 - slingBranch.getWidth() / 2,
				800 - slingBranch.getHeight() - 55);
		scene.attachChild(slingBranch);

		Psprite slingY = new Psprite(0, 0,
				GoMain.SET2.get("slingshot-Y.png"));
		slingY.setPosition(240 - slingY.getWidth() / 2,
				slingBranch.getY() - slingY.getHeight() + 20);
		scene.attachChild(slingY);

		// Cleared on each run so a new game does not start with a stretched band.
		scale = scaleL = scaleR = 1;
		// Stretched band shown only while a rock is loaded; scaling from its top-left corner makes
		// it grow downward from the fork.
		Psprite slingLeft = new Psprite(0, 0, GoMain.SET2.get("sling-new2.png"),
				true) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Stretches with the drag only while grabbed; release puts the scale back to 1.
				if (fGrabbed)
					this.setScaleY(scaleL / 1.05f);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		slingLeft.setPosition(slingY.getX() + 3, slingY.getY() + 5);
		slingLeft.setScaleCenter(0, 0);
		slingLeft.setRotationCenter(0, 0);
		slingLeft.setSkewCenter(slingLeft.getWidth(), 0);
		slingLeft.setVisible(false);
		scene.attachChild(slingLeft);

		// Resting band drawn at the same spot; its visibility is always the opposite of
		// slingLeft's.
		Psprite slingLeft2 = new Psprite(0, 0, GoMain.SET2.get("sling-new.png"),
				true);
		slingLeft2.setPosition(slingLeft);
		scene.attachChild(slingLeft2);

		// Mirror of slingLeft, anchored at its top-right corner so it stretches down from the
		// other fork arm.
		Psprite slingRight = new Psprite(0, 0,
				GoMain.SET2.get("sling-new2.png"), true) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (fGrabbed)
					this.setScaleY(scaleL / 1.05f);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		slingRight.setFlippedHorizontal(true);
		slingRight.setPosition(
				slingY.getX() + slingY.getWidth() - slingRight.getWidth() - 5,
				slingY.getY() + 5);
		slingRight.setScaleCenter(slingRight.getWidth(), 0);
		slingRight.setRotationCenter(slingRight.getWidth(), 0);
		slingRight.setSkewCenter(0, 0);
		slingRight.setVisible(false);
		scene.attachChild(slingRight);

		Psprite slingRight2 = new Psprite(0, 0,
				GoMain.SET2.get("sling-new.png"), true);
		slingRight2.setFlippedHorizontal(true);
		slingRight2.setPosition(slingRight);
		scene.attachChild(slingRight2);

		// Red 32x32 marker at y -100, above the screen; its X is set on release and becomes the
		// rock's target point.
		final Rectangle lineOfShot = new Rectangle(
				224, -100, 32, 32);
		lineOfShot.setColor(1, 0, 0);
		scene.attachChild(lineOfShot);

		// Starts at x 224, the same value the drag code uses for a near-straight aim.
		lineOfShot2 = new Psprite(224, 300,
				GoMain.SET2.get("arrow.png"));

		lineOfShot2.setVisible(false);
		scene.attachChild(lineOfShot2);

		// invisible drag area for the sling
		slingInvisible = new Rectangle(slingLeft.getX() - 200,
				slingLeft.getY(), 400, slingLeft.getHeight() + 40) {

			// The rock that is loaded between the first downward drag and the release; null
			// otherwise.
			private Rock rock;
			// shiftX and shiftY hold the finger's offset from the area's corner at touch-down, so
			// the area follows the finger without jumping.
			private float newX, newY, shiftX, shiftY;
			// True while no rock is loaded; the next downward drag loads one and clears it.
			private boolean addRock = true;

			private float angleChange = 0;
			// Field initialisers run after the Rectangle constructor, so these capture the rest
			// position passed to it.
			final float initialX = this.getX();
			final float minPosY = this.getY();
			// The bottom may move at most 30 px below its rest position, so newY stays within
			// minPosY to minPosY + 30.
			final float maxPosY = minPosY + this.getHeight() + 30;
			// Together these keep newX within 80 px either side of initialX.
			final float minPosX = this.getX() - 80;
			final float maxPosX = this.getX() + this.getWidth() + 80;
			final float pointY = minPosY + 10;
			// Vertical drag depth, 0 to 30 px, handed to Rock.shoot as the shot strength.
			private float force;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Every action returns true, so the area always consumes its touches.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					final float touchX = pSceneTouchEvent.getX();
					final float touchY = pSceneTouchEvent.getY();
					// Only a touch-down within 40 px of the bands grabs the sling; other touches
					// still record the shift, but their moves are ignored.
					if (touchX > (slingLeft.getX() - 40)
							&& touchX < (slingRight.getX()
									+ slingRight.getWidth() + 40)
							&& touchY > (slingLeft.getY() - 40)
							&& touchY < (slingLeft.getY()
									+ slingLeft.getHeight() + 40)) {
						fGrabbed = true;
					}
					shiftX = pSceneTouchEvent.getX() - this.getX();
					shiftY = pSceneTouchEvent.getY() - this.getY();
					break;

				case TouchEvent.ACTION_MOVE:

					if (fGrabbed) {
						// Measured from the position left by the previous move, before this event
						// is applied.
						force = getY() - minPosY;
						// The first move made after the area has moved below rest loads a single
						// rock bound to this area and the fork, and swaps in the stretched bands.
						if (addRock && force > 0) {
							slingLeft.setVisible(true);
							slingRight.setVisible(true);
							slingLeft2.setVisible(false);
							slingRight2.setVisible(false);
							addRock = false;

							rock = new Rock
								(0, 0, this, slingY);
							rock.addToScene(scene);
							if (GoMain.soundOn)
								GoMain.sSling.play();
						}

						newX = pSceneTouchEvent.getX() - shiftX;
						newY = pSceneTouchEvent.getY() - shiftY;
						// A move that is out of range sideways changes nothing; a move out of
						// range vertically keeps the current Y but still applies X.
						if (newX >= minPosX && newX + getWidth() <= maxPosX) {
							if (newY >= minPosY
									&& newY + getHeight() <= maxPosY) {

								setPosition(newX, newY);
								// Skew is the sideways offset divided by 70; e.g. 70 px right
								// gives 1, and the 80 px limit caps it near 1.14.
								slingLeft.setSkewX(((newX - initialX) / 70));
								slingRight.setSkewX(((newX - initialX) / 70));
							} else {

								newY = this.getY();
								setPosition(newX, newY);
								slingLeft.setSkewX(((newX - initialX) / 70));
								slingRight.setSkewX(((newX - initialX) / 70));
							}

							// E.g. a 15 px drag gives scale 1.3 and scaleL and scaleR about 1.73.
							scale = 1 + (newY - minPosY) / 50;
							scaleL = scale + (scale / 3);
							scaleR = scale + (scale / 3);

							// rock and line of shot
							if (rock != null && lineOfShot2.isVisible()) {

								// The first line runs straight down 10 px from the fork's top
								// centre, and the second runs from that point to the rock's
								// centre, so the result is the signed angle of the rock away from
								// vertical; a rock straight below gives 0, and a rock to the right
								// gives a positive value.
								angleChange = (float) getAngle(
										slingY.getX() + slingY.getWidth() / 2,
										slingY.getY(),
										slingY.getX() + slingY.getWidth() / 2,
										slingY.getY() + 10,
										slingY.getX() + slingY.getWidth() / 2,
										slingY.getY(),
										rock.getObject().getX()
												+ rock.getObject().getWidth()
												/ 2,
										rock.getObject().getY()
												+ rock.getObject().getHeight()
												/ 2);

								angleChange = (float) Math.toDegrees(angleChange);
								// Readings under -80 degrees are replaced by 30; they include the
								// atan2 wrap-around, near -180 to -270 degrees, when the rock sits
								// above and to the right of the fork top.
								if (angleChange < -80) {
									angleChange = 30;
								}

								// E.g. 10 degrees puts the arrow at 250 - 40 = 210, -10 puts it at
								// 250 + 45 = 295, and anything within ±5 puts it at 224.
								if (angleChange > 5) {

									lineOfShot2
											.setPosition(
													250
															- angleChange * 4,
													lineOfShot2.getY());
								} else if (angleChange < -5) {

									lineOfShot2
											.setPosition(
													250
															- angleChange
															* 4.5f,
													lineOfShot2.getY());
								} else {
									lineOfShot2.setPosition(
											224,
											lineOfShot2.getY());
								}
							}

						}

					}

					break;
				case TouchEvent.ACTION_UP:

					if (fGrabbed) {
						if (!addRock && rock != null) {
							// A release more than 5 px below rest fires; a shallower one discards
							// the loaded rock.
							if (this.getY() > minPosY + 5) {
								angleChange = (float) getAngle(
										slingY.getX() + slingY.getWidth() / 2,
										slingY.getY(),
										slingY.getX() + slingY.getWidth() / 2,
										slingY.getY() + 10,
										slingY.getX() + slingY.getWidth() / 2,
										slingY.getY(),
										rock.getObject().getX()
												+ rock.getObject().getWidth()
												/ 2,
										rock.getObject().getY()
												+ rock.getObject().getHeight()
												/ 2);
								angleChange = (float) Math.toDegrees(angleChange);
								if (angleChange < -80) {
									angleChange = 30;
								}

								// Both branches use the factor 6.5; e.g. 20 degrees aims at x 120,
								// -20 at x 380, and within ±5 at 240, straight up.
								if (angleChange > 5) {
									lineOfShot
											.setPosition(
													250
															- angleChange * 6.5f,
													lineOfShot.getY());
								} else if (angleChange < -5) {
									lineOfShot
											.setPosition(
													250
															- angleChange
															* 6.5f,
													lineOfShot.getY());
								} else {
									lineOfShot.setPosition(
											240,
											lineOfShot.getY());
								}

								if (lineOfShot2.isVisible())
									lineOfShot2.setVisible(false);

								// Fires from the rock's current position toward the marker at y
								// -100, with force as the strength.
								rock.shoot(force, rock.getObject().getX(), rock
										.getObject().getY(), lineOfShot.getX(),
										lineOfShot.getY());

								addRock = true;
								rock = null;
								angleChange = 0;
							} else {
								rock.discard();
								addRock = true;
								rock = null;
								angleChange = 0;
							}
						}
						// Runs on every grabbed release, loaded or not, putting the area and bands
						// back at rest.
						fGrabbed = false;
						setPosition(initialX, minPosY);
						scale = scaleL = scaleR = 1;
						// Undoes the scaleY set during the drag.
						slingLeft.setScale(1);
						slingRight.setScale(1);
						slingLeft.setSkewX(0);
						slingRight.setSkewX(0);
						slingLeft2.setVisible(true);
						slingRight2.setVisible(true);
						slingLeft.setVisible(false);
						slingRight.setVisible(false);
					}
					break;
				}
				return true;
			}
		};
		slingInvisible.setVisible(false);
		scene.attachChild(slingInvisible);
		// The area stays hidden but still takes touches once registered here.
		scene.registerTouchArea(slingInvisible);

		
		
		// pause button
		Psprite btnPause = new Psprite(0, 0,
				GoMain.SET2.get("pause-button.png")) {

			// Remembers that the press began on this button; a move only restores the colour, so
			// lifting after a move still counts.
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					// A fresh pause scene is built on each press; its builder pauses the music and
					// sets isPaused.
					pauseScene = createPauseScene();
					scene.setChildScene(pauseScene, false, true, true);
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		// Bottom-right corner, mirroring the lives icon.
		btnPause.setPosition(480 - btnPause.getWidth() - 30,
				800 - btnPause.getHeight() - 20);
		scene.attachChild(btnPause, 1);
		scene.registerTouchArea(btnPause);

		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				// Builds one row per spawn request, switching between row1 and row2, with each
				// starting where the other ends.
				if (spawnRow) {
					if (!rowFirst) {
						// row2 is null only for the very first row of a game, which keeps the
						// start X of 480.
						if (row2 != null)
							startX = row2.getEndX();
						row1 = new FruitRow(startX, vine.getY(), scene);
						row1.addToScene(scene);
						rowFirst = true;
					} else {
						startX = row1.getEndX();
						row2 = new FruitRow(startX, vine.getY(), scene);
						row2.addToScene(scene);
						rowFirst = false;
					}
					spawnRow = false;
				}

				// Each frame checks only the newest row. Once it reports its checkpoint, spawnRow
				// makes the next frame build the other row. No null check is needed, because the
				// first frame always spawns row1 before this point.
				if (rowFirst) {
					if (row1.isCheckPointReched())
						spawnRow = true;
				} else if (row2.isCheckPointReched())
					spawnRow = true;

				// The counter is reset before the effect, so one bonus fires for each time it
				// reaches 10.
				if (GoMain.superHit == 10) {
					GoMain.superHit = 0;
					showSuperEffect();
				}
			}
		});

		if (GoMain.musicOn && !GoMain.sGame.isPlaying())
			GoMain.sGame.play();
		if (GoMain.sMain.isPlaying())
			GoMain.sMain.pause();

		// Keeps move and up events going to the area that received the down, even after the finger
		// leaves it; the sling drag relies on this.
		scene.setTouchAreaBindingEnabled(true);

		return scene;
	}

	/**
	 * Shared by the overlay buttons: with no overlay it opens the pause scene; when paused it
	 * closes the pause scene and resumes the music; after game over it closes the share overlay
	 * first, then the modes overlay, and otherwise does nothing.
	 */
	public static void back() {

		if (!isPaused && !isOver) {
			pauseScene = createPauseScene();
			scene.setChildScene(pauseScene, false, true, true);

		} else if (isPaused) {
			pauseScene.back();
			isPaused = false;
			if (GoMain.musicOn && !GoMain.sGame.isPlaying())
				GoMain.sGame.play();
		} else if (isOver) {
			if (isBragging) {
				bragScene.back();
				isBragging = false;
			} else if (isModesUp) {
				modeScene.back();
				isModesUp = false;
			}
		}
	}

	/**
	 * Pauses the game music, shows an ad through GoMain and builds a full-screen pause menu;
	 * isPaused is set just before returning.
	 */
	private static Scene createPauseScene() {

		Scene pauseScene = new Scene();

		if (GoMain.sGame.isPlaying())
			GoMain.sGame.pause();

		GoMain.showRevmobAd();

		MySprite mSky = new MySprite(0, 0, GoMain.skyRegion);
		pauseScene.attachChild(mSky);

		Psprite tree = new Psprite(75, 0, GoMain.SET3.get("bg-tree.png"));
		pauseScene.attachChild(tree);

		Psprite title = new Psprite(25, 40, GoMain.SET2.get("paused-title.png"));
		pauseScene.attachChild(title);

		Psprite mojoMenu = new Psprite(209, 426,
				GoMain.SET2.get("paused-screen-monkey.png"));
		pauseScene.attachChild(mojoMenu);

		Psprite btnPlayMore = new Psprite(48, 153,
				GoMain.SET2.get("play-more-button.png")) {

			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					// Resuming goes through back(), the same path that closes the pause scene
					// elsewhere.
					back();
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		pauseScene.attachChild(btnPlayMore);
		pauseScene.registerTouchArea(btnPlayMore);

		Psprite orGoto = new Psprite(0, 0,
				GoMain.SET2.get("paused-screen-or-goto.png"));
		orGoto.setPosition(
				btnPlayMore.getX() + btnPlayMore.getWidth() / 2
						- orGoto.getWidth() / 2, btnPlayMore.getY()
						+ btnPlayMore.getHeight() + 10);
		pauseScene.attachChild(orGoto);

		Psprite btnMenu = new Psprite(0, 0,
				GoMain.SET2.get("main-menu-button.png")) {

			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					// The menu is installed before unLoad, so the texture is freed only once this
					// scene is no longer the one shown.
					MenuScene.load(context);
					SceneManager.setScene(MenuScene.run());
					unLoad();
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		pauseScene.attachChild(btnMenu);
		btnMenu.setPosition(
				btnPlayMore.getX() + btnPlayMore.getWidth() / 2 - btnMenu.getWidth()
						/ 2, orGoto.getY() + orGoto.getHeight() + 10);
		pauseScene.registerTouchArea(btnMenu);

		// Decorative image at a fixed spot; it is not a touch area.
		Psprite sling = new Psprite(104, 560,
				GoMain.SET1.get("slinghot-rock.png"));
		pauseScene.attachChild(sling);

		isPaused = true;
		return pauseScene;
	}

	// angle
	public static double getAngle(float lx1, float ly1, float lx2, float ly2,
			float rx1, float ry1, float rx2, float ry2) {
		double angle1 = Math.atan2(ly1 - ly2, lx1 - lx2);
		double angle2 = Math.atan2(ry1 - ry2, rx1 - rx2);

		return angle1 - angle2;
	}

	/**
	 * Sets isOver, calls GoMain's ad and reward hooks, builds a result panel with the current and
	 * best scores, and stacks the share overlay on top before returning.
	 */
	private static Scene createGameOverScene() {

		Scene overScene = new Scene();

		isOver = true;

		GoMain.showRevmobAd();
		GoMain.showReward();

		MySprite mSky = new MySprite(0, 0, GoMain.skyRegion);
		overScene.attachChild(mSky);

		Psprite tree = new Psprite(75, 0, GoMain.SET3.get("bg-tree.png"));
		overScene.attachChild(tree);

		Psprite branch = new Psprite(0, 0,
				GoMain.SET1.get("bottom-menu-branch.png"));
		branch.setPosition(480 - branch.getWidth(), 800
				- branch.getHeight() + 30);
		overScene.attachChild(branch);

		Psprite pile = new Psprite(0, 0, GoMain.SET2.get("banana-pile.png"));
		pile.setPosition(
				branch.getX() + branch.getWidth() / 2 - pile.getWidth() / 2,
				branch.getY() + branch.getHeight() - pile.getHeight() - 30);
		overScene.attachChild(pile);

		Psprite mojoMenu = new Psprite(0, 0,
				GoMain.SET2.get("menu-monkey.png"));
		mojoMenu.setPosition(480 - mojoMenu.getWidth(),
				pile.getY() + pile.getHeight() - mojoMenu.getHeight() - 20);
		overScene.attachChild(mojoMenu);

		// The score panel from load, centred horizontally at y 40.
		MySprite bg = new MySprite((480 / 2) - popRegion.getWidth() / 2, 40,
				popRegion);
		overScene.attachChild(bg);

		Psprite scoreField = new Psprite(0, 0,
				GoMain.SET2.get("score-text-field.png"));
		scoreField.setPosition(480 / 2 - scoreField.getWidth() / 2,
				bg.getY() + 80);
		overScene.attachChild(scoreField);

		// Plain Text is enough because the scene is built once, after the score has stopped
		// changing.
		Text scoreText = new Text(0, 0, GoMain.textFont2, "" + GoMain.currentScore);
		scoreText.setScale(1.4f);
		scoreText.setPosition(480 / 2 - scoreText.getWidthScaled() / 2,
				scoreField.getY() + scoreField.getHeight() / 2
						- scoreText.getHeightScaled() / 2);
		overScene.attachChild(scoreText);

		Text highTitle = new Text(0, 0, GoMain.textFont2, "Highest Score");
		highTitle.setScale(1.1f);
		highTitle.setPosition(480 / 2 - highTitle.getWidthScaled() / 2,
				scoreField.getY() + scoreField.getHeight() + 10);
		overScene.attachChild(highTitle);

		Psprite highField = new Psprite(0, 0,
				GoMain.SET2.get("score-text-field.png"));
		highField.setPosition(480 / 2 - highField.getWidth() / 2,
				highTitle.getY() + highTitle.getHeight() + 10);
		overScene.attachChild(highField);

		// bestScore was kept up to date during play by the highscore text's per-frame check.
		Text highText = new Text(0, 0, GoMain.textFont2, "" + GoMain.bestScore);
		highText.setScale(1.4f);
		highText.setPosition(480 / 2 - highText.getWidthScaled() / 2,
				highField.getY() + highField.getHeight() / 2
						- highText.getHeightScaled() / 2);
		overScene.attachChild(highText);

		Psprite btnMenu = new Psprite(0, 0,
				GoMain.SET2.get("main-menu-button.png")) {

			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					MenuScene.load(context);
					SceneManager.setScene(MenuScene.run());
					unLoad();
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		btnMenu.setPosition((480 / 2) - btnMenu.getWidth() / 2,
				highField.getY() + highField.getHeight() + 10);
		overScene.registerTouchArea(btnMenu);
		overScene.attachChild(btnMenu);

		Psprite btnPlayAgain = new Psprite(0, 0,
				GoMain.SET2.get("play-again-button.png")) {

			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					// Play Again opens the mode chooser over this scene; createModesScene sets
					// isModesUp for back().
					modeScene = createModesScene();
					overScene.setChildScene(modeScene, false, true, true);
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		btnPlayAgain.setPosition(480 / 2 - btnPlayAgain.getWidth() / 2,
				btnMenu.getY() + btnMenu.getHeight() + 10);
		overScene.registerTouchArea(btnPlayAgain);
		overScene.attachChild(btnPlayAgain);

		Text title = new Text(0, 0, GoMain.textFont2, "Bananas\nCollected");
		title.setScale(1.1f);
		// Fixed x of 225, drawn just above the score field.
		title.setPosition(225, scoreField.getY()
				- title.getHeightScaled());
		overScene.attachChild(title);

		Psprite banana = new Psprite(0, 0,
				GoMain.SET2.get("score-bananas.png"));
		banana.setFlippedHorizontal(true);
		banana.setPosition(scoreField.getX() - 10, scoreField.getY()
				- banana.getHeight() + 15);
		overScene.attachChild(banana);

		// Shown at once; isBragging is set inside, so back() closes this overlay first.
		bragScene = createBragScene();
		overScene.setChildScene(bragScene, false, true, true);
		return overScene;
	}

	/**
	 * Picks an effect from 1 to 5, pops its icon in at the top-left by scaling it from 0 to 1 over
	 * 0.3 s, applies it, and registers a one-shot timer that removes the icon and, for the timed
	 * effects, undoes them on the update thread.
	 */
	private static void showSuperEffect() {
		int randEffect = MathUtils.random(1, 5);

		// 1 slow, 2 stop, 3 aiming arrow, 4 blow all, 5 extra life
		switch (randEffect) {
		case 1:
			final Psprite icon0 = new Psprite(30, 20,
					GoMain.SET2.get("slow-icon.png"));
			icon0.setScale(0f);
			icon0.registerEntityModifier(new ScaleModifier(0.3f, 0f, 1f));
			scene.attachChild(icon0);

			// Restored after 3 s to the fixed 110 that run uses, not to the speed in force when
			// the bonus began.
			GoMain.speed = 40f;

			scene.registerUpdateHandler(new TimerHandler(3f, false,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							context.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									icon0.detachSelf();
									GoMain.speed = 110f;
								}
							});
						}
					}));
			break;

		case 2:
			final Psprite icon1 = new Psprite(30, 20,
					GoMain.SET2.get("stop-icon.png"));
			icon1.setScale(0f);
			icon1.registerEntityModifier(new ScaleModifier(0.3f, 0f, 1f));
			scene.attachChild(icon1);

			// Rows halt for 3 s, then return to 110.
			GoMain.speed = 0f;

			scene.registerUpdateHandler(new TimerHandler(3f, false,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							context.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									icon1.detachSelf();
									GoMain.speed = 110f;
								}
							});
						}
					}));
			break;

		case 3:
			final Psprite icon2 = new Psprite(30, 20,
					GoMain.SET2.get("target.png"));
			icon2.setScale(0f);
			icon2.registerEntityModifier(new ScaleModifier(0.3f, 0f, 1f));
			scene.attachChild(icon2);

			// The timer only removes the icon; the arrow stays until the next shot hides it.
			lineOfShot2.setVisible(true);

			scene.registerUpdateHandler(new TimerHandler(1f, false,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							context.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									icon2.detachSelf();
								}
							});
						}
					}));
			break;

		case 4:
			final Psprite icon3 = new Psprite(30, 20,
					GoMain.SET2.get("bonus-icon.png"));
			icon3.setScale(0f);
			icon3.registerEntityModifier(new ScaleModifier(0.3f, 0f, 1f));
			scene.attachChild(icon3);

			// Other code reads blowAll during its 2 s window.
			GoMain.blowAll = true;

			scene.registerUpdateHandler(new TimerHandler(2f, false,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							context.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									icon3.detachSelf();
									GoMain.blowAll = false;
								}
							});
						}
					}));
			break;

		case 5:
			final Psprite icon4 = new Psprite(30, 20,
					GoMain.SET2.get("lives-icon.png"));
			icon4.setScale(0f);
			icon4.registerEntityModifier(new ScaleModifier(0.3f, 0f, 1f));
			scene.attachChild(icon4);
			// lifeText notices the higher count on its next frame.
			GoMain.life++;

			scene.registerUpdateHandler(new TimerHandler(1f, false,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							context.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									icon4.detachSelf();
								}
							});
						}
					}));
			break;
		}
	}

	/**
	 * Builds a see-through overlay (background disabled, 30% black rectangle) with two share
	 * buttons and a close cross; it sets isBragging and pauses the game music.
	 */
	private static Scene createBragScene() {

		Scene bragScene = new Scene();
		bragScene.setBackgroundEnabled(false);
		isBragging = true;

		if (GoMain.sGame.isPlaying())
			GoMain.sGame.pause();

		Rectangle blurr = new Rectangle(0, 0, 480, 800);
		blurr.setColor(0, 0, 0, 0.3f);
		bragScene.attachChild(blurr);

		Psprite bg = new Psprite(0, 0, GoMain.SET3.get("bg-modes.png"));
		// Centred horizontally with its top at y 133.
		bg.setPosition(240 - bg.getWidth() / 2, 133);
		bragScene.attachChild(bg);

		Psprite title = new Psprite(0, 0,
				GoMain.SET2.get("social-media-brag-line.png"));
		title.setPosition(
				bg.getX() + bg.getWidth() / 2 - title.getWidth() / 2,
				bg.getY() + 50);
		bragScene.attachChild(title);

		Psprite btnFB = new Psprite(0, 0,
				GoMain.SET2.get("facebook-button.png")) {

			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					setColor(1f, 1f, 1f);
					if (GoMain.soundOn)
						GoMain.sClick.play();
					// Shares only when GoMain reports a connection, then closes the overlay
					// through back(); otherwise it shows GoMain's error.
					if (GoMain.isOnline()) {
						GoMain.shareOnFacebook("I just got a score of "
								+ GoMain.currentScore
								+ " playng Go Bananas!! This games fun, Grab it at http://share-host.example/game");
						back();
					} else {
						GoMain.showError();
					}
				}
				return true;
			}
		};
		// With equal widths w, the two buttons sit symmetrically around x 240 with a gap of w;
		// e.g. w = 100 gives 90-190 and 290-390.
		btnFB.setPosition(240 - btnFB.getWidth() * 1.5f, title.getY() + title.getHeight()
				+ 40);
		bragScene.registerTouchArea(btnFB);
		bragScene.attachChild(btnFB);

		Psprite btnTw = new Psprite(0, 0,
				GoMain.SET2.get("twitter-button.png")) {

			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					setColor(1f, 1f, 1f);
					if (GoMain.soundOn)
						GoMain.sClick.play();
					if (GoMain.isOnline()) {
						GoMain.shareOnTwitter("I just got a score of "
								+ GoMain.currentScore
								+ " playng Go Bananas!! This games fun, Grab it at http://share-host.example/game #gobananasgame");
						back();
					} else {
						GoMain.showError();
					}
				}
				return true;
			}
		};
		btnTw.setPosition(240 + (btnFB.getWidth() * 0.5f), btnFB.getY());
		bragScene.registerTouchArea(btnTw);
		bragScene.attachChild(btnTw);

		Psprite cross = new Psprite(0, 0, GoMain.SET2.get("close-x.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// The cross acts on the touch-down itself, unlike the other buttons, which wait
				// for the lift.
				if (event.isActionDown()) {
					back();
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		cross.setPosition(bg.getX() + bg.getWidth() - cross.getWidth() - 15,
				bg.getY() + 15);
		bragScene.attachChild(cross);

		bragScene.registerTouchArea(cross);

		return bragScene;
	}

	/**
	 * Overlay for choosing the next game; classic reruns this scene, and the other two modes load
	 * their own scenes and then free this one's texture.
	 */
	private static Scene createModesScene() {

		Scene modeScene = new Scene();
		modeScene.setBackgroundEnabled(false);

		Rectangle blurr = new Rectangle(0, 0, 480, 800);
		blurr.setColor(0, 0, 0, 0.3f);
		modeScene.attachChild(blurr);

		Psprite bg = new Psprite(0, 0, GoMain.SET3.get("bg-modes.png"));
		bg.setPosition(240 - bg.getWidth() / 2, 400 - bg.getHeight() / 2);
		modeScene.attachChild(bg);

		Psprite cross = new Psprite(0, 0, GoMain.SET2.get("close-x.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					back();
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		cross.setPosition(bg.getX() + bg.getWidth() - cross.getWidth() - 15,
				bg.getY() + 15);
		modeScene.attachChild(cross);
		modeScene.registerTouchArea(cross);

		Psprite classic = new Psprite(0, 0,
				GoMain.SET2.get("classic-game-button.png")) {

			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					// No load or unLoad here, because the same texture serves the rebuilt classic
					// scene.
					SceneManager.setScene(run());
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		// Centres a stack of three buttons; e.g. with height 80 the top is 400 - 110 - 10 = 280,
		// then 370 and 460.
		classic.setPosition(240 - classic.getWidth() / 2, 400 - (classic.getHeight() * 3
				- 20)
				/ 2 - 10);
		modeScene.attachChild(classic);
		modeScene.registerTouchArea(classic);

		Psprite advanced = new Psprite(0, 0,
				GoMain.SET2.get("advanced-game-button.png")) {

			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					GameAdvancedScene.load(context);
					SceneManager.setScene(GameAdvancedScene.run());
					unLoad();
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		advanced.setPosition(classic.getX(), classic.getY() + classic.getHeight()
				+ 10);
		modeScene.attachChild(advanced);
		modeScene.registerTouchArea(advanced);

		Psprite timer = new Psprite(0, 0,
				GoMain.SET2.get("timer-game-button.png")) {

			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1f, 1f, 1f);
				} else if (down && event.isActionUp()) {
					GameTimerScene.load(context);
					SceneManager.setScene(GameTimerScene.run());
					unLoad();
					setColor(1f, 1f, 1f);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}
				return true;
			}
		};
		timer.setPosition(classic.getX(), advanced.getY() + advanced.getHeight()
				+ 10);
		modeScene.attachChild(timer);
		modeScene.registerTouchArea(timer);

		// Lets back() close this overlay once the share overlay is gone.
		isModesUp = true;

		modeScene.setTouchAreaBindingEnabled(true);

		return modeScene;
	}

}
