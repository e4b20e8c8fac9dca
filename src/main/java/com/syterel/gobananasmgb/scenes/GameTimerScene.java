/*
 * Runs the 60-second timed round of the slingshot game, plus its pause, game-over, share and
 * mode-picker overlays. load must come first because it loads the score-panel texture that the
 * game-over panel draws. run then resets the shared static state, builds the HUD, the sling and
 * its drag area, and registers three update handlers: a one-second countdown, a speed ramp and a
 * fruit-row spawner. Every overlay is attached as a child scene. The isPaused, isOver, isBragging
 * and isModesUp flags record which overlay is open, and back uses them to close the right one.
 */
package com.syterel.gobananasmgb.scenes;

import android.content.Context;

import com.syterel.gobananasmgb.GoMain;
import com.syterel.gobananasmgb.customs.FruitRow;
import com.syterel.gobananasmgb.customs.FruitRowSuper;
import com.syterel.gobananasmgb.customs.MySprite;
import com.syterel.gobananasmgb.customs.MyTextureRegionFactory;
import com.syterel.gobananasmgb.customs.Psprite;
import com.syterel.gobananasmgb.customs.Rock;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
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

/**
 * All state is static and shared by the scene builders and touch callbacks, so only one timed
 * round can exist at a time; run resets every flag at the start of each round.
 */
public class GameTimerScene {

	private static Scene scene, gameOverScene, pauseScene, bragScene,
			modeScene;
	/**
	 * fGrabbed is true only between a touch-down inside the grab band around the sling and the
	 * next touch-up; the sling sprites stretch only while it is set. rowFirst tells whether row1
	 * or row2 was spawned most recently.
	 */
	private static boolean isPaused, isOver, rowFirst, isBragging, fGrabbed,
			newHigh, isModesUp, spawnRow, startTimer;
	private static BitmapTextureAtlas popTexture;
	private static TextureRegion popRegion;
	/**
	 * Stretch factors written by the drag area on each move and read by the sling sprites'
	 * updates; all three return to 1 on release.
	 */
	private static float scale, scaleL, scaleR, startX;
	private static BaseFragmentGameActivity context;
	private static FruitRow row1;
	private static FruitRowSuper row2;
	private static Rectangle slingInvisible;
	/**
	 * Seconds remaining. It starts at 60 and drops by one each second, and reaching -1 ends the
	 * round.
	 */
	public static int timeLeft;
	

	/**
	 * Stores the activity for later preference and scene calls, then loads the score-panel
	 * background into its own 512x512 atlas. It must run before run(), since the game-over panel
	 * is built from popRegion.
	 */
	public static void load(BaseFragmentGameActivity context) {
		GameTimerScene.context = context;

		popTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		popRegion = MyTextureRegionFactory.createFromAsset(popTexture, context,
				"bgs/bg-scores.png", 0, 0);

		SceneManager.loadTexture(popTexture);
	}

	/**
	 * Frees popRegion's vertex buffer and then its atlas; it is called after another mode's scene
	 * has already been set, so this scene's panel is no longer needed.
	 */
	public static void unLoad() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(
				popRegion.getTextureBuffer());
		SceneManager.unloadTexture(popTexture);
	}

	/**
	 * Builds a fresh round: every call replaces the scene object, resets the score, life count,
	 * speed and timer, and rereads the timed-mode best score stored under "best3".
	 */
	public static Scene run() {
		scene = new Scene();

		GoMain.sceneName = "Game3";

		isPaused = false;
		isBragging = false;
		spawnRow = true;
		rowFirst = false;
		newHigh = false;
		isOver = false;
		fGrabbed = false;
		startTimer = false;
		GoMain.speed = 90;
		GoMain.superHit = 0;
		GoMain.blowAll = false;
		timeLeft = 60;
		startX = 480;
		row1 = null;
		row2 = null;

		GoMain.currentScore = 0;
		GoMain.life = 4;
		
		GoMain.settings = context.getSharedPreferences("DataFile", Context.MODE_PRIVATE);
		GoMain.bestScore = GoMain.settings.getInt("best3", 0);

		if (GoMain.rocks != null && GoMain.rocks.size() > 0)
			GoMain.rocks.clear();

		GoMain.rocks = new ArrayList<>();

		MySprite mBg = new MySprite(0, 0, GoMain.bgGameRegion);
		scene.attachChild(mBg);
		
		// The placeholder text sizes the ChangeableText buffer so that the longest expected score
		// fits; the real value is set right after.
		final ChangeableText highScore = new ChangeableText(83, 10, GoMain.textFont2,
				"Highscore: 0123456789", "Highscore: 0123456789".length()) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		highScore.setText("Highscore: " + GoMain.bestScore);
		highScore.setScale(1.1f);
		scene.attachChild(highScore,1);

		final Psprite scoreField = new Psprite(0, 0,
				GoMain.SET2.get("score-text-field.png"));

		scoreField.setPosition(48,
				highScore.getY() + highScore.getHeight() + 10);

		scene.attachChild(scoreField,1);
		
		// The score is polled on every frame and redrawn only when it changes, then re-centred on
		// the field. Centring uses the scaled width, so a longer number moves left by half its
		// extra width.
		final ChangeableText scoreText = new ChangeableText(0, 0, GoMain.textFont2, "0123456789", "0123456789".length()) {
			private int tempScore = GoMain.currentScore;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(tempScore != GoMain.currentScore) {
					tempScore = GoMain.currentScore;
					setText("" + GoMain.currentScore);
					setPosition(scoreField.getX()+scoreField.getWidth()/2 - getWidthScaled()/2,scoreField.getY()+18);
				}
				
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		scoreText.setText("" + GoMain.currentScore);
		
		scoreText.setScale(1.3f);
		scoreText.setPosition(scoreField.getX()+scoreField.getWidth()/2 - scoreText.getWidthScaled()/2,scoreField.getY()+18);
		
		scene.attachChild(scoreText,2);
		
		final Psprite scoreBanana = new Psprite(0,0, GoMain.SET2.get("score-bananas.png"));
		scoreBanana.setPosition(scoreField.getX()-scoreBanana.getWidth()+30, scoreField.getY()-10);
		scene.attachChild(scoreBanana,2);
		
		final Text timerText = new Text(335, 10, GoMain.textFont2,
				"Time Left");
		
		timerText.setScale(1.1f);

		scene.attachChild(timerText,1);

		final Psprite timeField = new Psprite(0, 0,
				GoMain.SET2.get("score-text-field.png"));
		
		timeField.setScaleX(.7f);
		timeField.setPosition(282, timerText.getY() + timerText.getHeight() + 10);
		scene.attachChild(timeField,1);
		
		// Shows the countdown as mm:ss. The text is updated only after the first one-second tick
		// has set startTimer, and only when timeLeft has changed since the last frame.
		final ChangeableText timer = new ChangeableText(0, 0, GoMain.textFont2, "0123456789", "0123456789".length()) {
			private int tempTime = timeLeft;
			private int mMin, mSec;
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Trace: tempTime starts at 60 and the label shows "1:00". After the first tick
				// timeLeft is 59 and startTimer is true, so the label becomes "00:59". The 0 value
				// shows "00:00", and the next tick, -1, takes the game-over branch.
				if(tempTime != timeLeft && startTimer) {
					tempTime = timeLeft;
					if(tempTime >= 0) {
						// Splits seconds into minutes and remainder, for example 75 gives mMin 1
						// and mSec 15, and 60 gives 1 and 0.
						if(tempTime % 60 == 0) {
							mMin = (tempTime/60);
							mSec = 0;
						}else if (tempTime % 60 < 0) {
							mMin = 0;
							mSec = tempTime;
						}
						else {
							mMin = (tempTime/60);
							mSec = tempTime - (mMin*60);
						}		
						
						// Zero-pads each part to two digits, so 5 seconds becomes "00:05".
						if(mMin < 10) {
							if(mSec < 10)
								setText("0"+mMin+":"+"0"+mSec);
							else
								setText("0"+mMin+":"+mSec);
						}else {
							if(mSec < 10)
								setText(mMin+":"+"0"+mSec);
							else
								setText(mMin+":"+mSec);
						}
						
						setPosition(timeField.getX()+timeField.getWidthScaled()/2,timeField.getY()+18);
					}else {
						// This runs once: tempTime is updated before the check, and the game-over
						// scene is a modal-update child that stops this scene's timers.
						gameOverScene = createGameOverScene();
						// The child is drawn over the round but takes all updates and touches, so
						// the countdown, speed ramp and spawner stop while it is shown.
						scene.setChildScene(gameOverScene, false, true, true);
					}
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		timer.setText("1:00");
		timer.setScale(1.3f);
		timer.setPosition(timeField.getX()+timeField.getWidthScaled()/2+15,timeField.getY()+20);
		scene.attachChild(timer,2);
		
		// Fires once per second while the round scene is updating. Because a pause overlay blocks
		// updates, the countdown freezes while paused.
		scene.registerUpdateHandler(new TimerHandler(1.0f, true,new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			timeLeft -= 1;
			if(!startTimer) {
				startTimer = true;
			}
		}}));
		
		// Raises fruit speed by 10 every 4 seconds, up to a cap of 200. From 90 this takes 11
		// steps, so the cap is reached about 44 seconds into the round.
		scene.registerUpdateHandler(new TimerHandler(4.0f, true, new ITimerCallback() {		
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(GoMain.speed < 200)
					GoMain.speed += 10;
			}
		}));

		final Psprite vine = new Psprite(0, 115, GoMain.SET2.get("vine.png"));
		scene.attachChild(vine);

		final Psprite slingBranch = new Psprite(0, 0,
				GoMain.SET2.get("slingshot-branch.png"));
		slingBranch.setPosition(240 - slingBranch.getWidth() / 2, 800
				- slingBranch.getHeight() - 55);
		scene.attachChild(slingBranch);

		final Psprite slingY = new Psprite(0, 0,
				GoMain.SET2.get("slingshot-Y.png"));
		slingY.setPosition(240 - slingY.getWidth() / 2, slingBranch.getY()
				- slingY.getHeight() + 20);
		scene.attachChild(slingY);

		scale = 1;
		scaleL = 1;
		scaleR = 1;

		// Stretched left sling band, shown only while a rock is loaded. Its scale, rotation and
		// skew centres are set below so that stretching pivots from the top-left corner.
		final Psprite slingLeft = new Psprite(0, 0,
				GoMain.SET2.get("sling-new2.png"), true) {

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				if (fGrabbed)
					this.setScaleY(scaleL / 1.05f);

				super.onManagedUpdate(pSecondsElapsed);
			}

		};
		slingLeft
				.setPosition(slingY.getX() + 3, slingY.getY() + 5);
		slingLeft.setScaleCenter(0f, 0f);
		slingLeft.setRotationCenter(0f, 0f);
		slingLeft.setSkewCenter(slingLeft.getWidth(), 0f);
		slingLeft.setVisible(false);
		scene.attachChild(slingLeft);

		// Relaxed left band, shown whenever the stretched one is hidden; the two are swapped when
		// a rock is loaded and when it is released.
		final Psprite slingLeft2 = new Psprite(0, 0,
				GoMain.SET2.get("sling-new.png"), true);
		slingLeft2.setPosition(slingLeft);
		scene.attachChild(slingLeft2);

		// Mirrored right band. Its scale and rotation centre is its top-right corner, so it
		// stretches symmetrically with the left band.
		final Psprite slingRight = new Psprite(0, 0,
				GoMain.SET2.get("sling-new2.png"), true) {

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				if (fGrabbed)
					this.setScaleY(scaleL / 1.05f);

				super.onManagedUpdate(pSecondsElapsed);
			}

		};
		slingRight.setFlippedHorizontal(true);
		slingRight.setPosition(slingY.getX() + slingY.getWidth()
				- slingRight.getWidth() - 5, slingY.getY() + 5);
		slingRight.setScaleCenter(slingRight.getWidth(), 0f);
		slingRight.setRotationCenter(slingRight.getWidth(), 0f);
		slingRight.setSkewCenter(0f, 0f);
		slingRight.setVisible(false);
		scene.attachChild(slingRight);

		final Psprite slingRight2 = new Psprite(0, 0,
				GoMain.SET2.get("sling-new.png"), true);
		slingRight2.setFlippedHorizontal(true);
		slingRight2.setPosition(slingRight);
		scene.attachChild(slingRight2);

		// Red aim marker placed above the top of the screen. On release its x is set from the pull
		// angle, and the rock is shot toward its position.
		final Rectangle lineOfShot = new Rectangle(224, -100, 32, 32);
		lineOfShot.setColor(1, 0, 0);
		scene.attachChild(lineOfShot);

		// Invisible drag area that the player pulls to stretch the sling
		slingInvisible = new Rectangle(slingLeft.getX() - 200,
				slingLeft.getY(), 400, slingLeft.getHeight() + 40) {

			// The limits are captured once, from the rectangle's starting place. The top edge may
			// move down from minPosY by at most 30 px (maxPosY allows height plus 30), and
			// sideways by at most 80 px either way.
			final float initialX = this.getX();
			final float minPosY = this.getY();
			final float maxPosY = this.minPosY + this.getHeight() + 30;
			final float minPosX = this.getX() - 80;
			final float maxPosX = this.getX() + this.getWidth() + 80;
			final float pointY = this.minPosY + 10;
			private boolean addRock = true;
			private float shiftX, shiftY, newX, newY, angleChange, force;
			private Rock rock;

			{
				angleChange = 0;
			}

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
			}

			@Override
			public boolean onAreaTouched(TouchEvent sceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (sceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					final float touchX = sceneTouchEvent.getX();
					final float touchY = sceneTouchEvent.getY();
					// A grab counts only if it lands within 40 px of the band around both sling
					// sprites. A touch elsewhere on the wide drag rectangle still records the
					// offsets but does not grab.
					if (((touchX > slingLeft.getX() - 40) && (touchX < slingRight
							.getX() + slingRight.getWidth() + 40))
							&& ((touchY > slingLeft.getY() - 40) && (touchY < slingLeft
									.getY() + slingLeft.getHeight() + 40)))
						fGrabbed = true;
					// Offsets from the rectangle's corner to the finger, so later moves keep that
					// same relative spot under the finger instead of jumping the corner to it.
					this.shiftX = sceneTouchEvent.getX() - this.getX();
					this.shiftY = sceneTouchEvent.getY() - this.getY();

					break;
				case TouchEvent.ACTION_UP:
					if (fGrabbed) {
						
						// A release with no rock loaded, such as a grab that never moved down,
						// skips the shot and only resets the sling.
						if(addRock || rock == null) {
							
						}else {
							// A shot needs the rectangle to be more than 5 px below its rest
							// position; a smaller pull discards the loaded rock instead.
							if (this.getY() > this.minPosY + 5) {
								// Compares the vertical line down from the top-centre of the Y
								// with the line from that point to the rock's centre. A rock
								// straight below gives 0°. A rock 20 px right and 20 px below
								// gives -90 - (-135) = 45°.
								angleChange = (float)getAngle(slingY.getX() + slingY.getWidth()/2,slingY.getY(), slingY.getX() + slingY.getWidth()/2,slingY.getY() + 10, 
										slingY.getX() + slingY.getWidth()/2,slingY.getY(), rock.getObject().getX() + rock.getObject().getWidth()/2, rock.getObject().getY() + rock.getObject().getHeight()/2);	
								
								angleChange = (float)Math.toDegrees(angleChange);
									
								// Angles under -80° are replaced with 30°, which keeps the marker
								// within the +5 branch.
								if(angleChange < -80)
									angleChange = 30;
								
								// Maps the angle to the marker's x at 6.5 px per degree, mirrored,
								// so a pull to the right aims left. For 45° the x is 250 - 292.5 =
								// -42.5, and for -45° it is 542.5. Between -5° and 5° the marker
								// snaps to 240.
								if(angleChange > 5)
									lineOfShot.setPosition(250 - angleChange*6.5f, lineOfShot.getY());
								else if(angleChange < -5)
									lineOfShot.setPosition(250 - angleChange*6.5f, lineOfShot.getY());
								else
									
									lineOfShot.setPosition(240, lineOfShot.getY());		
								
								// force is the downward pull measured on the last move before
								// release, in pixels, from 0 to 30.
								rock.shoot(force,rock.getObject().getX(),rock.getObject().getY(),lineOfShot.getX(),lineOfShot.getY());
								
							
								addRock = true;
								rock = null;
								angleChange = 0;
							}
							else {
								rock.discard();
								addRock = true;
								rock = null;
								angleChange = 0;
							}
						}
						
						// Whether or not a rock was fired, the drag area returns to its rest
						// position and both bands return to their relaxed, unskewed state.
						fGrabbed = false;
						this.setPosition(initialX, minPosY);

						scale = 1;
						scaleL = 1;
						scaleR = 1;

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

				case TouchEvent.ACTION_MOVE:
					if (fGrabbed) {
						// Measured from the rectangle's current position, before this move is
						// applied. The rock therefore appears on the first move after the
						// rectangle has already moved below its rest line.
						force = this.getY() - this.minPosY;

						// addRock stays false until release, so each pull loads exactly one rock,
						// and swapping to the stretched bands happens at the same moment.
						if (addRock && force > 0) {

							slingLeft.setVisible(true);
							slingRight.setVisible(true);

							slingLeft2.setVisible(false);
							slingRight2.setVisible(false);
							addRock = false;

							rock = new Rock(0, 0, this, slingY);
							rock.addToScene(scene);
							if (GoMain.soundOn)
								GoMain.sSling.play();
						}

						newX = sceneTouchEvent.getX() - shiftX;
						newY = sceneTouchEvent.getY() - shiftY;

						// A move that would carry the rectangle more than 80 px sideways is
						// ignored entirely: no position, skew or scale change for that event.
						if (newX < this.minPosX
								|| newX + this.getWidth() > this.maxPosX) {

						} else {
							// When the vertical position is out of range, only the horizontal move
							// is applied and y stays where it was. Skew grows by 1 per 70 px of
							// sideways shift, up to about 1.14 at 80 px.
							if (newY < this.minPosY
									|| newY + this.getHeight() > this.maxPosY) {
								newY = this.getY();
								this.setPosition(newX, newY);
								slingLeft
										.setSkewX((newX - this.initialX) / 70);
								slingRight
										.setSkewX((newX - this.initialX) / 70);

							} else {
								this.setPosition(newX, newY);
								slingLeft
										.setSkewX((newX - this.initialX) / 70);
								slingRight
										.setSkewX((newX - this.initialX) / 70);

							}
							
							// The stretch grows with the downward pull. At 30 px (the limit),
							// scale is 1.6 and scaleL is 1.6 + 0.53 = 2.13, which the band sprites
							// divide by 1.05.
							scale = 1 + ((newY - minPosY)/50);
							scaleL = scale + scale / 3;
							scaleR = scale + scale / 3;
						}
					}
					break;
				}
				return true;
			}
		};
		slingInvisible.setVisible(false);
		scene.attachChild(slingInvisible);
		scene.registerTouchArea(slingInvisible);

		final Psprite btnPause = new Psprite(0, 0,
				GoMain.SET2.get("pause-button.png")) {
			// The press state makes the pause open only on a release that followed a press on this
			// button; any move clears the dimmed look.
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					pauseScene = createPauseScene();
					scene.setChildScene(pauseScene, false, true, true);
					setColor(1, 1, 1);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}

				return true;
			}

		};
		btnPause.setPosition(480 - btnPause.getWidth() - 30,
				800 - btnPause.getHeight() - 20);
		scene.attachChild(btnPause,1);
		scene.registerTouchArea(btnPause);
		
		// Keeps exactly one live row being watched: the first update spawns a FruitRow at x 480,
		// and each later row is placed at the previous row's end x. When the newest row reports
		// its checkpoint, the next row of the other type is spawned on the following frame.
		scene.registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if(spawnRow) {
					// Rows alternate between FruitRow and FruitRowSuper. row1 is never null when
					// rowFirst is true, because the spawn that sets rowFirst runs earlier in the
					// same update.
					if(!rowFirst) {
						if(row2 != null)
							startX = row2.getEndX();
						row1 = new FruitRow(startX,vine.getY(), scene);
						row1.addToScene(scene);
						rowFirst = true;
					}else {
						startX = row1.getEndX();
						row2 = new FruitRowSuper(startX,vine.getY(), scene);
						row2.addToScene(scene);
						rowFirst = false;
					}
					spawnRow = false;
				}
				if(rowFirst) {
					if(row1.isCheckPointReched())
						spawnRow = true;
				}else {
					if(row2.isCheckPointReched())
						spawnRow = true;
				}
			}
		});

		// Switches from menu music to game music, starting game music only if music is enabled and
		// it is not already playing.
		if (GoMain.musicOn && !GoMain.sGame.isPlaying())
			GoMain.sGame.play();
		if (GoMain.sMain.isPlaying())
			GoMain.sMain.pause();
		
		// Binding keeps move and up events going to the area that got the down event, so dragging
		// continues even after the finger leaves the moving drag rectangle.
		scene.setTouchAreaBindingEnabled(true);
		
		return scene;
	}

	/**
	 * Closes the top overlay in priority order. During play it opens the pause screen. While
	 * paused it closes the pause screen and resumes music. After game over it closes the share
	 * panel first, then the mode picker, and otherwise does nothing. The overlay buttons call it
	 * as well.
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
	 * Pauses game music, shows an ad and sets isPaused. Because the overlay blocks updates, the
	 * countdown and spawner are frozen until back() closes it.
	 */
	private static Scene createPauseScene() {
		Scene pauseScene = new Scene();

		if (GoMain.sGame.isPlaying())
			GoMain.sGame.pause();

		GoMain.showRevmobAd();

		final MySprite mSky = new MySprite(0, 0, GoMain.skyRegion);
		pauseScene.attachChild(mSky);

		final Psprite tree = new Psprite(75, 0,
				GoMain.SET3.get("bg-tree.png"));

		pauseScene.attachChild(tree);

		// /Paused
		final Psprite title = new Psprite(25, 40, GoMain.SET2
				.get("paused-title.png"));
		pauseScene.attachChild(title);

		final Psprite mojoMenu = new Psprite(209, 426, GoMain.SET2
				.get("paused-screen-monkey.png"));
		pauseScene.attachChild(mojoMenu);

		// //Play More Button
		final Psprite btnPlayMore = new Psprite(48, 153, GoMain.SET2
				.get("play-more-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					// Resuming goes through back(), which clears isPaused and restarts music.
					back();
					setColor(1, 1, 1);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}

				return true;
			}
		};

		pauseScene.attachChild(btnPlayMore);
		pauseScene.registerTouchArea(btnPlayMore);

		// ///or goto...
		final Psprite orGoto = new Psprite(0, 0, GoMain.SET2
				.get("paused-screen-or-goto.png"));
		orGoto.setPosition(btnPlayMore.getX() + btnPlayMore.getWidth() / 2
				- orGoto.getWidth() / 2,
				btnPlayMore.getY() + btnPlayMore.getHeight() + 10);
		pauseScene.attachChild(orGoto);

		// ///Main menu
		final Psprite btnMenu = new Psprite(0, 0,
				GoMain.SET2.get("main-menu-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					// The menu scene is loaded and shown before this scene's panel texture is
					// freed.
					MenuScene.load(context);
					SceneManager.setScene(MenuScene.run());
					unLoad();
					setColor(1, 1, 1);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}

				return true;
			}
		};

		pauseScene.attachChild(btnMenu);
		btnMenu.setPosition(btnPlayMore.getX() + btnPlayMore.getWidth() / 2
				- btnMenu.getWidth() / 2,
				orGoto.getY() + orGoto.getHeight() + 10);

		pauseScene.registerTouchArea(btnMenu);

		final Psprite sling = new Psprite(104, 560, GoMain.SET1
				.get("slinghot-rock.png"));
		pauseScene.attachChild(sling);

		isPaused = true;
		return pauseScene;
	}
	
	/**
	 * Returns the direction angle of the first line minus that of the second, in radians, using
	 * atan2 on each line's start minus its end. The result can range from -2π to 2π.
	 */
	public static double getAngle(float lx1, float ly1, float lx2, float ly2, float rx1, float ry1, float rx2, float ry2) {
	    double angle1 = Math.atan2(ly1 - ly2, lx1 - lx2);
	    double angle2 = Math.atan2(ry1 - ry2, rx1 - rx2);
	    return angle1 - angle2;
	}

	/**
	 * Sets isOver, shows an ad and builds the results panel. The share panel opens on top of it
	 * straight away.
	 */
	private static Scene createGameOverScene() {
		Scene overScene = new Scene();
		isOver = true;

		GoMain.showRevmobAd();
		
		// A new best is stored under "best3" before the texts are built, so the "Highest Score"
		// field already shows the new value.
		if (GoMain.currentScore > GoMain.bestScore) {
			GoMain.bestScore = GoMain.currentScore;
			GoMain.settings = context.getSharedPreferences("DataFile", Context.MODE_PRIVATE);
			GoMain.editor = GoMain.settings.edit();
			GoMain.editor.putInt("best3", GoMain.bestScore);
			GoMain.editor.commit();
		}

		final MySprite mSky = new MySprite(0, 0, GoMain.skyRegion);
		overScene.attachChild(mSky);

		final Psprite tree = new Psprite(75, 0, GoMain.SET3.get("bg-tree.png"));
		overScene.attachChild(tree);

		// //Bottom Tree Limb
		final Psprite branch = new Psprite(0, 0, GoMain.SET1
				.get("bottom-menu-branch.png"));
		branch.setPosition(480 - branch.getWidth(),
				800 - branch.getHeight() + 30);
		overScene.attachChild(branch);

		// ///Banana pile
		final Psprite pile = new Psprite(0, 0,
				GoMain.SET2.get("banana-pile.png"));
		pile.setPosition(branch.getX() + branch.getWidth() / 2
				- pile.getWidth() / 2, branch.getY() + branch.getHeight()
				- pile.getHeight() - 30);
		overScene.attachChild(pile);

		final Psprite mojoMenu = new Psprite(0, 0, GoMain.SET2
				.get("menu-monkey.png"));
		mojoMenu.setPosition(480 - mojoMenu.getWidth(),
				pile.getY() + pile.getHeight() - mojoMenu.getHeight() - 20);
		overScene.attachChild(mojoMenu);

		final MySprite bg = new MySprite(240
				- popRegion.getWidth() / 2, 40, popRegion);

		overScene.attachChild(bg);

		// ///////SCORE
		final Psprite scoreField = new Psprite(0, 0, GoMain.SET2
				.get("score-text-field.png"));

		scoreField.setPosition(240 - scoreField.getWidth() / 2,
				bg.getY() + 80);
		overScene.attachChild(scoreField);

		final Text scoreText = new Text(0, 0, GoMain.textFont2,
				"" + GoMain.currentScore);
		scoreText.setScale(1.4f);
		scoreText.setPosition(240 - scoreText.getWidthScaled()
				/ 2, scoreField.getY() + scoreField.getHeight() / 2
				- scoreText.getHeightScaled() / 2);
		overScene.attachChild(scoreText);

		final Text highTitle = new Text(0, 0, GoMain.textFont2,
				"Highest Score");
		highTitle.setScale(1.1f);
		highTitle.setPosition(240
				- highTitle.getWidthScaled() / 2, scoreField.getY()
				+ scoreField.getHeight() + 10);
		overScene.attachChild(highTitle);

		final Psprite highField = new Psprite(0, 0, GoMain.SET2
				.get("score-text-field.png"));
		highField.setPosition(240 - highField.getWidth() / 2,
				highTitle.getY() + highTitle.getHeight() + 10);
		overScene.attachChild(highField);

		final Text highText = new Text(0, 0, GoMain.textFont2,
				"" + GoMain.bestScore);
		highText.setScale(1.4f);
		highText.setPosition(240 - highText.getWidthScaled()
				/ 2, highField.getY() + highField.getHeight() / 2
				- highText.getHeightScaled() / 2);
		overScene.attachChild(highText);

		// ///Main Menu
		final Psprite btnMenu = new Psprite(0, 0,
				GoMain.SET2.get("main-menu-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					MenuScene.load(context);
					SceneManager.setScene(MenuScene.run());
					unLoad();
					setColor(1, 1, 1);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}

				return true;
			}
		};
		btnMenu.setPosition(240 - btnMenu.getWidth() / 2,
				highField.getY() + highField.getHeight() + 10);
		overScene.registerTouchArea(btnMenu);
		overScene.attachChild(btnMenu);

		// //Play Button
		final Psprite btnPlayAgain = new Psprite(0, 0, GoMain.SET2
				.get("play-again-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					// The mode picker is attached as a child of the results scene, and back()
					// closes it through the isModesUp flag.
					modeScene = createModesScene();
					overScene.setChildScene(modeScene, false, true, true);
					setColor(1, 1, 1);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}

				return true;
			}
		};
		btnPlayAgain.setPosition(240
				- btnPlayAgain.getWidth() / 2, btnMenu.getY()
				+ btnMenu.getHeight() + 10);
		overScene.registerTouchArea(btnPlayAgain);
		overScene.attachChild(btnPlayAgain);

		final Text title = new Text(0, 0, GoMain.textFont2, "Bananas\nCollected");
		title.setScale(1.1f);
		title.setPosition(225, scoreField.getY() - title.getHeightScaled());
		overScene.attachChild(title);
		
		final Psprite banana = new Psprite(0,0, GoMain.SET2.get("score-bananas.png"));
		banana.setFlippedHorizontal(true);
		banana.setPosition(scoreField.getX() - 10, scoreField.getY()-banana.getHeight()+15);
		overScene.attachChild(banana);

		bragScene = createBragScene();
		overScene.setChildScene(bragScene, false, true, true);

		return overScene;
	}

	/**
	 * Dimmed share panel offering Facebook and Twitter posts of the current score; it pauses game
	 * music and sets isBragging so back() closes it first.
	 */
	private static Scene createBragScene() {
		Scene bragScene = new Scene();
		bragScene.setBackgroundEnabled(false);
		isBragging = true;
		if (GoMain.sGame.isPlaying())
			GoMain.sGame.pause();

		Rectangle blurr = new Rectangle(0, 0, 480, 800);
		blurr.setColor(0, 0, 0, .3f);
		bragScene.attachChild(blurr);

		final Psprite bg = new Psprite(0, 0, GoMain.SET3
				.get("bg-modes.png"));
		bg.setPosition(240 - bg.getWidth() / 2, 133);
		bragScene.attachChild(bg);

		final Psprite title = new Psprite(0, 0, GoMain.SET2
				.get("social-media-brag-line.png"));
		title.setPosition(bg.getX() + bg.getWidth() / 2 - title.getWidth() / 2,
				bg.getY() + 50);
		bragScene.attachChild(title);

		final Psprite btnFB = new Psprite(0, 0, GoMain.SET2
				.get("facebook-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					setColor(1, 1, 1);
					if (GoMain.soundOn)
						GoMain.sClick.play();

					// Sharing is attempted only when online, and the panel closes after a share.
					// Offline, an error is shown and the panel stays open.
					if (GoMain.isOnline()) {
						GoMain.shareOnFacebook("I just got a score of "
								+ GoMain.currentScore
								+ " playng Go Bananas!! This games fun, Grab it at http://studio.example/play");
						back();
					} else {
						GoMain.showError();
					}

				}

				return true;
			}
		};

		btnFB.setPosition(240 - btnFB.getWidth() * 1.5f,
				title.getY() + title.getHeight() + 40);
		bragScene.registerTouchArea(btnFB);
		bragScene.attachChild(btnFB);

		final Psprite btnTw = new Psprite(0, 0, GoMain.SET2
				.get("twitter-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					setColor(1, 1, 1);
					if (GoMain.soundOn)
						GoMain.sClick.play();

					if (GoMain.isOnline()) {
						GoMain.shareOnTwitter("I just got a score of "
								+ GoMain.currentScore
								+ " playng Go Bananas!! This games fun, Grab it at http://studio.example/play #gobananasgame");
						back();
					} else {
						GoMain.showError();
					}
				}

				return true;
			}
		};

		btnTw.setPosition(btnFB.getWidth() * .5f + 240,
				btnFB.getY());
		bragScene.registerTouchArea(btnTw);
		bragScene.attachChild(btnTw);

		final Psprite cross = new Psprite(0, 0, GoMain.SET2
				.get("close-x.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Closes on touch-down rather than on release, unlike the other buttons.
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
	 * Dimmed panel with three stacked buttons for choosing the next mode. The top button is placed
	 * so that the stack of three, with its gaps, sits around the vertical middle of the screen.
	 */
	private static Scene createModesScene() {
		Scene modeScene = new Scene();
		modeScene.setBackgroundEnabled(false);

		Rectangle blurr = new Rectangle(0, 0, 480, 800);
		blurr.setColor(0, 0, 0, .3f);
		modeScene.attachChild(blurr);

		final Psprite bg = new Psprite(0, 0, GoMain.SET3
				.get("bg-modes.png"));
		bg.setPosition(240 - bg.getWidth() / 2,
				400 - bg.getHeight() / 2);
		modeScene.attachChild(bg);

		final Psprite cross = new Psprite(0, 0, GoMain.SET2
				.get("close-x.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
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

		final Psprite classic = new Psprite(0, 0, GoMain.SET2
				.get("classic-game-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					// Other modes load their own assets, take over the scene, and then this mode's
					// panel texture is freed.
					GameClassicScene.load(context);
					SceneManager.setScene(GameClassicScene.run());
					unLoad();
					setColor(1, 1, 1);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}

				return true;
			}
		};

		classic.setPosition(240 - classic.getWidth() / 2,
				400 - ((classic.getHeight() * 3) - 20) / 2 - 10);

		modeScene.attachChild(classic);
		modeScene.registerTouchArea(classic);

		final Psprite advanced = new Psprite(0, 0, GoMain.SET2
				.get("advanced-game-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					GameAdvancedScene.load(context);
					SceneManager.setScene(GameAdvancedScene.run());
					unLoad();
					setColor(1, 1, 1);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}

				return true;
			}
		};

		advanced.setPosition(classic.getX(),
				classic.getY() + classic.getHeight() + 10);
		modeScene.attachChild(advanced);
		modeScene.registerTouchArea(advanced);

		final Psprite timer = new Psprite(0, 0, GoMain.SET2
				.get("timer-game-button.png")) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent event,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(.7f, .7f, .7f);
					down = true;
				} else if (event.isActionMove()) {
					setColor(1, 1, 1);
				} else if (down && event.isActionUp()) {
					// Replaying the timed mode only rebuilds the round. load and unLoad are
					// skipped because the panel texture loaded earlier is still in use.
					SceneManager.setScene(GameTimerScene.run());
					setColor(1, 1, 1);
					down = false;
					if (GoMain.soundOn)
						GoMain.sClick.play();
				}

				return true;
			}
		};

		timer.setPosition(classic.getX(), advanced.getY() + advanced.getHeight() + 10);
		modeScene.attachChild(timer);
		modeScene.registerTouchArea(timer);

		isModesUp = true;
		
		modeScene.setTouchAreaBindingEnabled(true);
		
		return modeScene;

	}

}
