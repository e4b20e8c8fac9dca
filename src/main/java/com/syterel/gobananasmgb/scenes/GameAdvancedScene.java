/*
 * Runs the advanced game mode as an AndEngine scene whose state is all static. run() resets the
 * shared counters in GoMain, lays out the HUD, the two vines and the slingshot, and registers an
 * update handler that keeps two endless lines of fruit rows coming. A hidden rectangle over the
 * slingshot turns a drag into a pull: it creates a Rock on the first downward move and shoots it
 * on release toward a target point whose x comes from getAngle. Whenever GoMain.superHit reaches
 * 10, a short random power-up fires. Pause, game-over, share and mode-choice screens are built on
 * demand as modal child scenes, and back() moves between them using the isPaused, isOver,
 * isBragging and isModesUp flags. load() must run before run(), because the game-over popup draws
 * popRegion.
 */
package com.syterel.gobananasmgb.scenes;

import android.content.Context;

import com.syterel.gobananasmgb.GoMain;
import com.syterel.gobananasmgb.customs.FruitRow;
import com.syterel.gobananasmgb.customs.FruitRowLeft;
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

public class GameAdvancedScene {
	
	/**
	 * Activity stored by load(). It is used for shared preferences, for queuing work on the update
	 * thread and for loading the next scene.
	 */
	static BaseFragmentGameActivity context;
	
	/**
	 * Background of the game-over popup. It is created in load() and released in unLoad().
	 */
	private static TextureRegion popRegion;
	private static BitmapTextureAtlas popTexture;
	
	/**
	 * back() reads these flags to decide which overlay is on top. newHigh keeps the applause from
	 * playing more than once per game.
	 */
	private static boolean isPaused, isBragging, isOver, newHigh;
	/**
	 * spawnRow and rowFirst drive the upper vine, spawnRowSecond and rowSecond the lower one.
	 * rowFirst true means row1 is the newest row on its vine.
	 */
	private static boolean rowFirst, rowSecond, spawnRow, spawnRowSecond;
	private static Scene scene, modeScene, pauseScene, gameOverScene, bragScene;
	
	/**
	 * Each vine holds two row references. A new row replaces whichever of the pair is older.
	 */
	private static FruitRow row1, row2;
	private static Psprite lineOfShot2;
	private static FruitRowLeft row3, row4;
	private static Rectangle slingInvisible;
	/**
	 * True from a touch-down near the sling arms until the next touch-up. The arm update hooks
	 * stretch the arms only while it is set.
	 */
	private static boolean fGrabbed;
	/**
	 * Derived from the pull depth on every drag move. Both arm hooks read scaleL.
	 */
	private static float scale, scaleL, scaleR;
	
	// first Row Start X
	private static float startX;
	// second Row Start X
	private static float startX2;
	
	/**
	 * Set while the mode-choice overlay is open over the game-over screen, so back() knows to
	 * close it.
	 */
	private static boolean isModesUp;

	/**
	 * All state is static, so instances of this class carry nothing.
	 */
	public GameAdvancedScene() {	}
	
	/**
	 * Must be called before run() so that the game-over popup has its texture region.
	 */
	public static void load(BaseFragmentGameActivity context) {
		GameAdvancedScene.context = context;
		
		// texture atlas objects
		popTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The popup image is placed at the atlas origin. The atlas is 512 by 512, so the image
		// must fit within that size.
		popRegion =  MyTextureRegionFactory.createFromAsset(popTexture, context, "bgs/bg-scores.png", 0, 0);
		// The atlas has to be loaded into the texture manager before any sprite using popRegion is
		// drawn.
		SceneManager.loadTexture(popTexture);
	}
	
	/**
	 * The menu and mode buttons call this only after the next scene has been set, so this mode's
	 * texture is dropped once another scene has taken over.
	 */
	public static void unLoad() {
		BufferObjectManager.getActiveInstance().unloadBufferObject(popRegion.getTextureBuffer());
		SceneManager.unloadTexture(popTexture);
	}
	
	/**
	 * Builds a fresh scene each time it is called and resets every static flag that the previous
	 * game may have left set. This is why the "play again" button can call it again directly.
	 */
	public static Scene run() {
		scene = new Scene();
		GoMain.sceneName = "Game2";
		
		isPaused = false;
		isBragging = false;
		
		// spawn the fruits
		spawnRow = true;
		spawnRowSecond = true;
		rowFirst = false;
		rowSecond = false;
		
		newHigh = false;
		isOver = false;
		fGrabbed = false;
		
		// initial speed
		GoMain.speed = 80f;
		GoMain.superHit = 0;
		GoMain.blowAll = false;
		
		// first Row Start X
		startX = 480;
		row1 = null;
		row2 = null;
		// second Row Start X
		startX2 = 0;
		row3 = null;
		row4 = null;
		
		// initial score
		GoMain.currentScore = 0;
		
		// initial life
		GoMain.life = 3;
		
		// get the previous best score from shared prefereces
		GoMain.settings = context.getSharedPreferences("DataFile", Context.MODE_PRIVATE);
		// Falls back to 0 when no best score has been stored under "best2".
		GoMain.bestScore = GoMain.settings.getInt("best2", 0);
		
		if (GoMain.rocks != null) {
			if (GoMain.rocks.size() > 0) {
				GoMain.rocks.clear();
			}
		}
		// The old list is emptied and then replaced, so rocks from an earlier game are not carried
		// into this one.
		GoMain.rocks = new ArrayList<Rock>();
		
		
		MySprite mBg = new MySprite(0, 0, GoMain.bgGameRegion);
		scene.attachChild(mBg);
		
		// no stored best score yet, so the first score is not announced as a new high
		if (GoMain.bestScore == 0) {
			newHigh = true;
		}
		
		// Best Score text field
		
		ChangeableText highScore = new ChangeableText(0, 0, GoMain.textFont2, "Highscore: 0123456789", "Highscore: 0123456789".length()) {
			// Runs every frame. As soon as the live score passes the best, the best is raised and
			// committed to preferences right away, so it is kept even if the app closes mid-game.
			// The applause plays only on the first crossing, because newHigh is then set; it is
			// already set when the stored best was 0.
			protected void onManagedUpdate(float pSecondsElapsed) {
				// change the high score if exceeded
				if (GoMain.currentScore > GoMain.bestScore) {
					GoMain.bestScore = GoMain.currentScore;
					GoMain.settings = context.getSharedPreferences("DataFile", Context.MODE_PRIVATE);
					GoMain.editor = GoMain.settings.edit();
					GoMain.editor.putInt("best2", GoMain.bestScore);
					GoMain.editor.commit();
					
					if (newHigh == false) {
						newHigh = true;
						if (GoMain.soundOn) {
							GoMain.sApplause.play();
						}
					}
				}	
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		
		// The text is set once here. The per-frame hook updates GoMain.bestScore and preferences,
		// but does not change this text.
		highScore.setText("Highscore: " + GoMain.bestScore);
		highScore.setScale(1.1f);
		// Centres the scaled text on x 480/1.7, about 282.
		highScore.setPosition(480 / 1.7f - highScore.getWidthScaled()/2 , 10);
		scene.attachChild(highScore, 1);
		
		// Current Score Text Field
		final Psprite scoreField = new Psprite(0, 0, GoMain.SET2.get("score-text-field.png"));
		// Centred on x 480/1.8, about 267, and placed 10 below the best-score text.
		scoreField.setPosition(480 / 1.8f - scoreField.getWidth()/2, highScore.getY() + highScore.getHeight() + 10);
		scene.attachChild(scoreField, 1);
		
		// Score Text
		final ChangeableText scoreText = new ChangeableText(0, 0, GoMain.textFont2, "0123456789", "0123456789".length()) {
			// Caches the last score shown, so the text is reset and re-centred only on frames
			// where the score actually changed.
			private int tempScore = GoMain.currentScore;
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (tempScore != GoMain.currentScore) {
					tempScore = GoMain.currentScore;
					setText("" + GoMain.currentScore);
					// Re-centres inside the field, because the width grows with the number of
					// digits.
					setPosition(scoreField.getX() + scoreField.getWidth()/2 - getWidthScaled()/2, scoreField.getY() + 20);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		scoreText.setText("" + GoMain.currentScore);
		scoreText.setScale(1.3f);
		scoreText.setPosition(scoreField.getX() + scoreField.getWidth()/2 - scoreText.getWidthScaled()/2, scoreField.getY() + 20);
		scene.attachChild(scoreText, 2);
		
		// Score Banana
		final Psprite scoreBanana = new Psprite(0, 0, GoMain.SET2.get("score-bananas.png"));
		scoreBanana.setPosition(scoreField.getX() - scoreBanana.getWidth() + 30, scoreField.getY() - 10);
		scene.attachChild(scoreBanana, 2);
		
		// Monkey Lives Icon
		final Psprite mojoLivesIcon = new Psprite(0, 0, GoMain.SET2.get("monkey-lives-icon.png"));
		// Bottom-left corner, 20 above the bottom of the 800-high layout.
		mojoLivesIcon.setPosition(30, 800 - mojoLivesIcon.getHeight() - 20);
		scene.attachChild(mojoLivesIcon, 1);
		
		// lives Text
		final ChangeableText lifeText = new ChangeableText(0, 0, GoMain.textFont, "0123456789", "0123456789".length()) {
			private int tempScore = GoMain.life;
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (tempScore != GoMain.life) {
					if (GoMain.life > 0) {
						tempScore = GoMain.life;
						setText("" + GoMain.life);
					}
					else {
						// game over
						gameOverScene = createGameOverScene();
						scene.setChildScene(gameOverScene, false, true, true);
					}
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		lifeText.setText("" + GoMain.life);
		lifeText.setScale(1.6f);
		lifeText.setPosition(mojoLivesIcon.getX() + 10, mojoLivesIcon.getY() + mojoLivesIcon.getHeight() - lifeText.getHeight() - 10);
		scene.attachChild(lifeText, 2);
		
		// vines
		final Psprite vine = new Psprite(0, 115, GoMain.SET2.get("vine.png"));
		scene.attachChild(vine);
		final Psprite vine2 = new Psprite(0, 233, GoMain.SET2.get("vine.png"));
		scene.attachChild(vine2);
		
		// slingshot branch
		Psprite slingBranch = new Psprite(0, 0, GoMain.SET2.get("slingshot-branch.png"));
		// Centred on x 240, half of the 480-wide layout, and raised 55 above the bottom.
		slingBranch.setPosition(240 - slingBranch.getWidth()/2, 800 - slingBranch.getHeight() - 55);
		scene.attachChild(slingBranch);
		
		// slingshot Y
		final Psprite slingY = new Psprite(0, 0, GoMain.SET2.get("slingshot-Y.png"));
		// The Y sits on top of the branch and overlaps it by 20.
		slingY.setPosition(240 - slingY.getWidth()/2, slingBranch.getY() - slingY.getHeight() + 20);
		scene.attachChild(slingY);
		
		
		// Reset for the new game, since these statics survive from the previous run.
		scale = 1;
		scaleL = 1;
		scaleR = 1;
		
		// slingshot Left Arm
		final Psprite slingLeft = new Psprite(0, 0, GoMain.SET2.get("sling-new2.png"), true) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (fGrabbed) {
					this.setScaleY(scaleL/1.05f);
					}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		slingLeft.setPosition(slingY.getX() + 3, slingY.getY() + 5);
		// Scaling and rotating about the top-left corner keeps the arm anchored where it hangs
		// from the Y, so stretching extends it downward.
		slingLeft.setScaleCenter(0, 0);
		slingLeft.setRotationCenter(0, 0);
		slingLeft.setSkewCenter(slingLeft.getWidth(), 0);
		slingLeft.setVisible(false);
		scene.attachChild(slingLeft);
		
		// Resting left arm, shown whenever no pull is in progress. It uses the same position as
		// the stretched arm so that swapping between them is seamless.
		final Psprite slingLeft2 = new Psprite(0, 0, GoMain.SET2.get("sling-new.png"), true);
		slingLeft2.setPosition(slingLeft);
		scene.attachChild(slingLeft2);
		
		// slingshot Right Arm
		final Psprite slingRight = new Psprite(0, 0, GoMain.SET2.get("sling-new2.png"), true) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (fGrabbed) {
					this.setScaleY(scaleL/1.05f);
					}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		slingRight.setFlippedHorizontal(true);
		slingRight.setPosition(slingY.getX() + slingY.getWidth() - slingRight.getWidth() - 5, slingY.getY() + 5);
		// Anchors at the top-right corner, mirroring the left arm's top-left anchor.
		slingRight.setScaleCenter(slingRight.getWidth(), 0);
		slingRight.setRotationCenter(slingRight.getWidth(), 0);
		slingRight.setSkewCenter(0, 0);
		slingRight.setVisible(false);
		scene.attachChild(slingRight);
		
		final Psprite slingRight2 = new Psprite(0, 0, GoMain.SET2.get("sling-new.png"), true);
		slingRight2.setFlippedHorizontal(true);
		slingRight2.setPosition(slingRight);
		scene.attachChild(slingRight2);
		
		// small rectangle for line of shot
		final Rectangle lineOfShot = new Rectangle(224, -100, 32, 32);
		lineOfShot.setColor(1, 0, 0);
		scene.attachChild(lineOfShot);
		
		// line of the shot image
		lineOfShot2 = new Psprite(224, 300, GoMain.SET2.get("arrow.png"));
		lineOfShot2.setVisible(false);
		scene.attachChild(lineOfShot2);
		
		// Invisible slingshot
		slingInvisible = new Rectangle(slingLeft.getX() - 200, slingLeft.getY(), 400, slingLeft.getHeight() + 40) {			
			private float shiftX;
			private float shiftY;
			private float newX, newY;
			private float force;
			private Rock rock;
			private boolean addRock = true;
			private float angleChange = 0f;
			
			// Rest position and drag limits. Because the width is 400, x may move 80 either way
			// from initialX, and y may go from minPosY to 30 below it.
			final float initialX = this.getX();
			final float minPosY = this.getY();
			final float maxPosY = minPosY + this.getHeight() + 30;
			final float minPosX = this.getX() - 80;
			final float maxPosX = this.getX() + this.getWidth() + 80;
			final float pointY = minPosY + 10;
			
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
			};
			
	        @Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	                switch (pSceneTouchEvent.getAction()) {
	                
		            // ===========================================================
		            // onTouchDown
		            // ===========================================================
		                	
	                	
	                        case TouchEvent.ACTION_DOWN:
	                        	// A grab counts only if the touch falls within a 40-pixel margin
	                        	// around the arms' box. The shift is recorded for every down
	                        	// anyway, but the move and up cases ignore touches when fGrabbed
	                        	// is false.
	                        	float touchX = pSceneTouchEvent.getX();
	                        	float touchY = pSceneTouchEvent.getY();
	                        	if (touchX > slingLeft.getX() -40
	                        			&& touchX < slingRight.getX() + slingRight.getWidth() + 40
	                        			&& touchY > slingLeft.getY() - 40
	                        			&& touchY < slingLeft.getY() + slingLeft.getHeight() + 40) {
	                        				fGrabbed = true;
	                        	}
	                        	// Offset of the finger from the rectangle's corner. Dragging then
	                        	// moves the rectangle by the finger's movement instead of jumping
	                        	// its corner to the finger.
	                        	shiftX = pSceneTouchEvent.getX() - getX();
								shiftY = pSceneTouchEvent.getY() - getY();
	                                break;
	                                
	                                
	                    // ===========================================================
		                // onTouchUp
		                // ===========================================================
	                        case TouchEvent.ACTION_UP:
	                        	if (fGrabbed) {
	                        		// check if rock hasn't been removed yet
	                        		if (!addRock && rock != null) {
	                        			// shoot the rock
	                        			if (getY() > minPosY + 5) {
			                        		// check the angle
			                        		angleChange = (float)getAngle(	slingY.getX() + slingY.getWidth()/2, slingY.getY(),	slingY.getX() + slingY.getWidth()/2, slingY.getY() + 10,
			                        				slingY.getX() + slingY.getWidth()/2, slingY.getY(), rock.getObject().getX() + rock.getObject().getWidth()/2, rock.getObject().getY() + rock.getObject().getHeight()/2);
			
			                        		angleChange = (float) Math.toDegrees(angleChange);
			                        		// A rock up and to the right of the pivot gives about
			                        		// -225 degrees after atan2 wraps, and such values are
			                        		// replaced with 30.
			                        		if (angleChange < -80) {
			                        			angleChange = 30;
			                        		}
			                        		
			                        		// the angled line 
			                        		if (angleChange > 5f) {
			                        			lineOfShot.setPosition(250 - angleChange*6.5f, lineOfShot.getY());
			                        		}
			                        		else if (angleChange < -5f) {
			                        			lineOfShot.setPosition(250 - angleChange*6.5f, lineOfShot.getY());
			                        		} else {
			                        			lineOfShot.setPosition(240, lineOfShot.getY());
			                        		}
			                        		// Hiding the arrow after a shot means the target
			                        		// power-up covers only the next shot.
			                        		if (lineOfShot2.isVisible()) {
			                        			lineOfShot2.setVisible(false);
			                        		}
			                        		// shoot the rock with the pulled force towards the line of shot
			                        		rock.shoot(force, rock.getObject().getX(), rock.getObject().getY(), lineOfShot.getX(), lineOfShot.getY());
	                        			}
	                        			else {
	                        				rock.discard();
	                        			}
		                        		// Clears the per-pull state so that the next pull creates
		                        		// a new rock.
		                        		addRock = true;
		                        		rock = null;
		                        		angleChange = 0;
	                        		}
	                        		
	                        		// The sling returns to rest on every release that followed a
	                        		// grab, whether or not a rock was shot.
	                        		fGrabbed = false;
	                        		setPosition(initialX, minPosY);
	                        		scale = 1;
	                        		scaleL = 1f;
	                        		scaleR = 1f;
	                        		slingLeft.setScale(1);
	                        		slingRight.setScale(1);
	                        		slingLeft.setSkewX(0);
	                        		slingRight.setSkewX(0);
	                        		// Swaps the stretched arms back out for the resting ones.
	                        		slingLeft2.setVisible(true);
	                        		slingRight2.setVisible(true);
	                        		slingLeft.setVisible(false);
	                        		slingRight.setVisible(false);
	                        	}
	                        	break;
	                                
	                        // onTouchMove
		                    // ===========================================================	        
	                        case TouchEvent.ACTION_MOVE:
	                        	if (fGrabbed) {
	                        		// if you are using y pos of invisible sling to reflect angles, put force calculation here
	                        		force = getY() - minPosY;
	                        		
	                        		// The first move with a positive force shows the stretched
	                        		// arms and creates the rock. addRock then stays false, so only
	                        		// one rock is created per pull.
	                        		if (addRock && force > 0) {
	                        			slingLeft.setVisible(true);
	                        			slingRight.setVisible(true);
	                        			slingLeft2.setVisible(false);
	                        			slingRight2.setVisible(false);
	                        			addRock = false;
	                        			// create a new rock
	                        			rock = new Rock(0,0, this, slingY);
	                        			rock.addToScene(scene);
	                        			if (GoMain.soundOn) {
	                        				GoMain.sSling.play();
	                        			}
	                        		}
	                        		
	                    			// rest of the box drag functionality
	                        		newX = pSceneTouchEvent.getX() - shiftX;
									newY = pSceneTouchEvent.getY() - shiftY;
									
									
									// If the new x falls outside the horizontal limits, nothing
									// moves and the scale is left unchanged.
									if (newX >= minPosX && newX+this.getWidth() <=maxPosX) {
										// Inside the vertical limits both coordinates move.
										// Otherwise y stays where it was while x still follows, so
										// sideways aiming continues at the pull limit.
										if (newY >= minPosY && newY+this.getHeight() <= maxPosY) {
											setPosition(newX, newY);
											// Skew follows the sideways offset. Moving 70 to the
											// right gives a skew of 1, and the 80-pixel limit caps
											// it near 1.14.
											slingLeft.setSkewX((newX-initialX)/70);
											slingRight.setSkewX((newX-initialX)/70);
										}
										else {
											newY = getY();
											setPosition(newX, newY);
											slingLeft.setSkewX((newX-initialX)/70);
											slingRight.setSkewX((newX-initialX)/70);
										}
										// A pull of 30 gives scale 1.6 and scaleL 1.6 + 0.53 =
										// 2.13, so each arm's Y scale becomes about 2.03.
										scale = 1 + (newY - minPosY)/50;
										scaleL = scale + scale/3;
										scaleR = scale + scale/3;
										
										// check the angle
										if (rock != null && lineOfShot2.isVisible()) {
											angleChange = (float)getAngle(	slingY.getX() + slingY.getWidth()/2, slingY.getY(),	slingY.getX() + slingY.getWidth()/2, slingY.getY() + 10,
							                        				slingY.getX() + slingY.getWidth()/2, slingY.getY(), rock.getObject().getX() + rock.getObject().getWidth()/2, rock.getObject().getY() + rock.getObject().getHeight()/2);

											angleChange = (float) Math.toDegrees(angleChange);
											if (angleChange < -80) {
												angleChange = 30;
											}
											
											// the angled line 
											if (angleChange > 5f) {
												lineOfShot2.setPosition(250 - angleChange*4, lineOfShot2.getY());
											}
											else if (angleChange < -5f) {
												lineOfShot2.setPosition(250 - angleChange*4.5f, lineOfShot2.getY());
											} else {
												lineOfShot2.setPosition(224, lineOfShot2.getY());
											}
										}
									}
	                        	}
	                                
	                        // The move case falls through to here, which only breaks.
	                        default:
	                                break;
	                }

	                return true;
	        }


		};
		// The rectangle stays invisible; it serves only as a touch surface.
		slingInvisible.setVisible(false);
		scene.attachChild(slingInvisible);
		scene.registerTouchArea(slingInvisible);
		
		// Pause Button
		final Psprite btnPause = new Psprite(0,0, GoMain.SET2.get("pause-button.png")) {
			private boolean down = false;

			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (event.isActionDown()) {
						setColor(0.7f, 0.7f, 0.7f);
						down = true;
					}
					else if (event.isActionMove()) {
						setColor(1, 1, 1);
					}
					else {
						if (down) {
							if (event.isActionUp()) {
								// code for pausing
								pauseScene = createPauseScene();
								scene.setChildScene(pauseScene, false, true, true);
								setColor(1, 1, 1);
								down = false;
								
								if (GoMain.soundOn) {
									GoMain.sClick.play();
								}
								return true;
							}
						}
						else {
							return true;
						}
					}
					return true;    	
			}
		};
		// Bottom-right corner, 30 in from the right and 20 up from the bottom.
		btnPause.setPosition(480-btnPause.getWidth()-30, 800-btnPause.getHeight()-20);
		scene.attachChild(btnPause, 1);
		scene.registerTouchArea(btnPause);
		
		// update Handler for spawning fruit
		scene.registerUpdateHandler(new IUpdateHandler(){
			public void reset() {}
			
			public void onUpdate(final float pSecondsElapsed) {
				// spawn the first set of Fruit Rows
				if (spawnRow) {
					// On the first pass row2 is null, so row1 starts at x 480. After that, each
					// new row starts at the end x of the other row, and the two references take
					// turns being replaced.
					if (!rowFirst) {
						// reposition the start position relative to the last position
						if (row2 != null) {
							startX = row2.getEndX();
						}
						row1 = new FruitRow(startX, vine.getY(), scene);
						row1.addToScene(scene);
						rowFirst = true;
					} else {
						// reposition the start position relative to the last position
						startX = row1.getEndX();
						row2 = new FruitRow(startX, vine.getY(), scene);
						row2.addToScene(scene);
						rowFirst = false;
					}
					spawnRow = false;
				}
				// Polls the newest row on the vine. Once it reaches its checkpoint, the next frame
				// spawns the following row.
				if (rowFirst) {
					if (row1.isCheckPointReched()) {
						spawnRow = true;
					}
				} else {
					if (row2.isCheckPointReched()) {
						spawnRow = true;
					}
				}
				
				// spawn the second set of Fruit Rows
				if (spawnRowSecond) {
					// Same alternation as the upper vine, but it starts from x 0 and uses
					// FruitRowLeft.
					if (!rowSecond) {
						// reposition the start position relative to the last position
						if (row4 != null) {
							startX2 = row4.getEndX();
						}
						row3 = new FruitRowLeft(startX2, vine2.getY(), scene);
						row3.addToScene(scene);
						rowSecond = true;
					} else {
						// reposition the start position relative to the last position
						startX2 = row3.getEndX();
						row4 = new FruitRowLeft(startX2, vine2.getY(), scene);
						row4.addToScene(scene);
						rowSecond = false;
					}
					spawnRowSecond = false;
				}
				if (rowSecond) {
					if (row3.isCheckPointReched()) {
						spawnRowSecond = true;
					}
				} else {
					if (row4.isCheckPointReched()) {
						spawnRowSecond = true;
					}
				}
				
				// check for superhit
				if (GoMain.superHit == 10) {
					GoMain.superHit = 0;
					showSuperEffect();
				}
			}
		});
		// Starts the game music if it is enabled and not already playing, and pauses the menu
		// music.
		if (GoMain.musicOn && !GoMain.sGame.isPlaying())
		GoMain.sGame.play();
		if(GoMain.sMain.isPlaying())
		GoMain.sMain.pause();
		
		// With binding enabled, move and up events go to the area that received the down, so the
		// sling still gets its release when the finger leaves the rectangle.
		scene.setTouchAreaBindingEnabled(true);
		
		return scene;
	}
	
	/**
	 * Without an open overlay, this opens the pause screen. While paused, it closes the pause
	 * screen and resumes music. After game over, it closes whichever of the share or mode overlays
	 * is up, and otherwise does nothing.
	 */
	public static void back() {
		if (!isPaused && !isOver) {
			pauseScene = createPauseScene();
			scene.setChildScene(pauseScene, false, true, true);
		}
		else if (isPaused) {
			// Scene.back() detaches this overlay from the game scene, which lets the game update
			// again.
			pauseScene.back();
			isPaused = false;
			
			if (GoMain.musicOn && !GoMain.sGame.isPlaying()) {
				GoMain.sGame.play();
			}
		}
		// game over, get back game over scene
		else if (isOver) {
			if (isBragging) {
				bragScene.back();
				isBragging = false;
			}
			else if (isModesUp) {
				modeScene.back();
				isModesUp = false;
			}
		}
		
	}
	
	/**
	 * Pauses the game music and sets isPaused, so that back() knows the next press should close
	 * this screen.
	 */
	private static Scene createPauseScene() {
		final Scene pauseScene = new Scene();
		
		if (GoMain.sGame.isPlaying()) {
			GoMain.sGame.pause();
		}
		// show revmob ad
		GoMain.showRevmobAd();
		
		// background sky
		MySprite mSky = new MySprite(0, 0, GoMain.skyRegion);
		pauseScene.attachChild(mSky);
		
		// main branch that holds the tree
		Psprite tree = new Psprite(75, 0, GoMain.SET3.get("bg-tree.png"));
		pauseScene.attachChild(tree);
		
		// menu title
		Psprite title = new Psprite(25, 40, GoMain.SET2.get("paused-title.png"));
		pauseScene.attachChild(title);
		// menu mojo
		Psprite mojoMenu = new Psprite(209, 426, GoMain.SET2.get("paused-screen-monkey.png"));
		pauseScene.attachChild(mojoMenu);
		
		// Calls back(), which closes this pause screen and resumes music because isPaused is set.
		Psprite btnPlayMore = new Psprite(48, 153, GoMain.SET2.get("play-more-button.png")) {
			private boolean down = false;

			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (event.isActionDown()) {
						setColor(0.7f, 0.7f, 0.7f);
						down = true;
					}
					else if (event.isActionMove()) {
						setColor(1, 1, 1);
					}
					else {
						if (down) {
							if (event.isActionUp()) {
								back();
								setColor(1, 1, 1);
								down = false;
								if (GoMain.soundOn) {
									GoMain.sClick.play();
								}
								return true;
							}
						}
						else {
							return true;
						}
					}
					return true;    	
			}
		};
		pauseScene.attachChild(btnPlayMore);
		pauseScene.registerTouchArea(btnPlayMore);
		// or goto text
		Psprite orGoto = new Psprite(0, 0, GoMain.SET2.get("paused-screen-or-goto.png"));
		orGoto.setPosition(btnPlayMore.getX() + btnPlayMore.getWidth()/2 - orGoto.getWidth()/2, btnPlayMore.getY() + btnPlayMore.getHeight() + 10);
		pauseScene.attachChild(orGoto);
		
		// main menu button
		Psprite btnMenu = new Psprite(0, 0, GoMain.SET2.get("main-menu-button.png")) {
			private boolean down = false;

			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// switch scenes on mainmenu
					if (event.isActionDown()) {
						setColor(0.7f, 0.7f, 0.7f);
						down = true;
					}
					else if (event.isActionMove()) {
						setColor(1, 1, 1);
					}
					else {
						if (down) {
							if (event.isActionUp()) {
								// Loads and shows the menu first, then frees this mode's texture.
								MenuScene.load(context);
								SceneManager.setScene(MenuScene.run());
								unLoad();
								setColor(1, 1, 1);
								down = false;
								if (GoMain.soundOn) {
									GoMain.sClick.play();
								}
								return true;
							}
						}
						else {
							return true;
						}
					}
					return true;    	
			}
		};
		pauseScene.attachChild(btnMenu);
		btnMenu.setPosition(btnPlayMore.getX() + btnPlayMore.getWidth()/2 - btnMenu.getWidth()/2, orGoto.getY() + orGoto.getHeight() + 10);
		pauseScene.registerTouchArea(btnMenu);
		
		// sling Pile Icon
		Psprite sling = new Psprite(104, 560, GoMain.SET1.get("slinghot-rock.png"));
		pauseScene.attachChild(sling);
		
		isPaused = true;
		
		return pauseScene;
	}
	
	/**
	 * Each atan2 gives the direction from the second point of a line to its first. The result is
	 * their difference in radians, not normalised, so it can range beyond plus or minus pi. For
	 * example, a downward line gives -pi/2, and a line pointing down and to the left gives -pi/4,
	 * for a difference of -pi/4.
	 */
	public static double getAngle(float lx1, float ly1, float lx2, float ly2,
		    float rx1, float ry1, float rx2, float ry2)
		{
		    double angle1 = Math.atan2(ly1 - ly2, lx1 - lx2);
		    double angle2 = Math.atan2(ry1 - ry2, rx1 - rx2);
		    		    
		    return (angle1 - angle2);
		}	
	
	private static Scene createGameOverScene() {
		final Scene overScene = new Scene();
		// Set first so that back() will not open the pause screen over the game-over screen.
		isOver = true;
		// show revmob ad
		GoMain.showRevmobAd();
		
		
		// background sky
		MySprite mSky = new MySprite(0, 0, GoMain.skyRegion);
		overScene.attachChild(mSky);
		
		// main branch that holds the tree
		Psprite tree = new Psprite(75, 0, GoMain.SET3.get("bg-tree.png"));
		overScene.attachChild(tree);
		
		// menu branch at the bottom
		final Psprite branch = new Psprite(0, 0, GoMain.SET1.get("bottom-menu-branch.png"));
		branch.setPosition(480 - branch.getWidth(), 800 - branch.getHeight() + 30);
		overScene.attachChild(branch);
		
		// banana pile
		Psprite pile = new Psprite(0, 0, GoMain.SET2.get("banana-pile.png"));
		pile.setPosition(branch.getX() + branch.getWidth()/2 - pile.getWidth()/2, branch.getY() + branch.getHeight() - pile.getHeight() - 30);
		overScene.attachChild(pile);
		
		// Monkey menu - in between the views
		Psprite mojoMenu = new Psprite(0, 0, GoMain.SET2.get("menu-monkey.png"));
		mojoMenu.setPosition(480 - mojoMenu.getWidth(), pile.getY() + pile.getHeight() - mojoMenu.getHeight() - 20);
		overScene.attachChild(mojoMenu);
		
		// popup background
		MySprite bg = new MySprite(240 - popRegion.getWidth()/2, 40, popRegion);
		overScene.attachChild(bg);
		
		// current score text field
		Psprite scoreField = new Psprite(0, 0, GoMain.SET2.get("score-text-field.png"));
		scoreField.setPosition(240 - scoreField.getWidth()/2, bg.getY() + 80);
		overScene.attachChild(scoreField);
		
		// score text
		Text scoreText = new Text(0, 0, GoMain.textFont2, "" + GoMain.currentScore);
		scoreText.setScale(1.4f);
		scoreText.setPosition(240 - scoreText.getWidthScaled()/2, scoreField.getY() + scoreField.getHeight()/2 - scoreText.getHeightScaled()/2);
		overScene.attachChild(scoreText);
		
		// highest score text field
		Text highTitle = new Text(0, 0, GoMain.textFont2, "Highest Score");
		highTitle.setScale(1.1f);
		highTitle.setPosition(240 - highTitle.getWidthScaled()/2, scoreField.getY() + scoreField.getHeight() + 10);
		overScene.attachChild(highTitle);
		
		// highest score field
		Psprite highField = new Psprite(0, 0, GoMain.SET2.get("score-text-field.png"));
		highField.setPosition(240 - highField.getWidth()/2, highTitle.getY() + highTitle.getHeight() + 10);
		overScene.attachChild(highField);
		
		// highest score text
		Text highText = new Text(0, 0, GoMain.textFont2, "" + GoMain.bestScore);
		highText.setScale(1.4f);
		highText.setPosition(240 - highText.getWidthScaled()/2, highField.getY() + highField.getHeight()/2 - highText.getHeightScaled()/2);
		overScene.attachChild(highText);
		
		// main menu button
		Psprite btnMenu = new Psprite(0, 0, GoMain.SET2.get("main-menu-button.png")) {
			private boolean down = false;

			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// switch scenes on mainmenu
					if (event.isActionDown()) {
						setColor(0.7f, 0.7f, 0.7f);
						down = true;
					}
					else if (event.isActionMove()) {
						setColor(1, 1, 1);
					}
					else {
						if (down) {
							if (event.isActionUp()) {
								MenuScene.load(context);
								SceneManager.setScene(MenuScene.run());
								unLoad();
								setColor(1, 1, 1);
								down = false;
								if (GoMain.soundOn) {
									GoMain.sClick.play();
								}
								return true;
							}
						}
						else {
							return true;
						}
					}
					return true;    	
			}
		};
		btnMenu.setPosition(240 - btnMenu.getWidth()/2, highField.getY() + highField.getHeight() + 10);
		overScene.registerTouchArea(btnMenu);
		overScene.attachChild(btnMenu);
		
		// Play Again Button
		Psprite btnPlayAgain = new Psprite(0, 0, GoMain.SET2.get("play-again-button.png")) {
			private boolean down = false;

			 public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (event.isActionDown()) {
						setColor(0.7f, 0.7f, 0.7f);
						down = true;
					}
					else if (event.isActionMove()) {
						setColor(1, 1, 1);
					}
					else {
						if (down) {
							if (event.isActionUp()) {
								// Opens the mode-choice overlay on top of the game-over screen,
								// not on top of the game scene.
								modeScene = createModesScene();
								overScene.setChildScene(modeScene, false, true, true);
						
								setColor(1, 1, 1);
								down = false;
								if (GoMain.soundOn) {
									GoMain.sClick.play();
								}
								return true;
							}
						}
						else {
							return true;
						}
					}
					return true;    	
			}
		};
		btnPlayAgain.setPosition(240 - btnPlayAgain.getWidth()/2, btnMenu.getY() + btnMenu.getHeight() + 10);
		overScene.registerTouchArea(btnPlayAgain);
		overScene.attachChild(btnPlayAgain);
		
		// title Text
		Text title = new Text(0, 0, GoMain.textFont2, "Bananas\nCollected");
		title.setScale(1.1f);
		title.setPosition(225, scoreField.getY() - title.getHeightScaled());
		overScene.attachChild(title);
		
		// Score Banana
		Psprite banana = new Psprite(0, 0, GoMain.SET2.get("score-bananas.png"));
		banana.setFlippedHorizontal(true);
		banana.setPosition(scoreField.getX() - 10, scoreField.getY() - banana.getHeight() + 15);
		overScene.attachChild(banana);
		
		// The share overlay opens immediately over the game-over screen. isBragging is set inside
		// createBragScene.
		bragScene = createBragScene();
		overScene.setChildScene(bragScene, false, true, true);
		
		return overScene;
	}
	
	/**
	 * Picks a random effect number from 1 to 5, and the switch handles each of those. Each case
	 * pops in an icon, scaling it from 0 to 1 over 0.3 seconds, applies its effect and registers a
	 * one-shot timer that ends it. The timers detach icons through runOnUpdateThread, so the
	 * scene's child list is not changed while the engine iterates it.
	 */
	private static void showSuperEffect() {
		int randEffect = MathUtils.random(1, 5);
		switch (randEffect) {
			case 1:
				final Psprite icon = new Psprite(30, 20, GoMain.SET2.get("slow-icon.png"));
				icon.setScale(0);
				icon.registerEntityModifier(new ScaleModifier(.3f, 0, 1));
				scene.attachChild(icon);
				
				// Slows the rows to 30 for 3 seconds and then sets the speed back to 80.
				GoMain.speed = 30;
				scene.registerUpdateHandler(new TimerHandler(3, false, new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						context.runOnUpdateThread(new Runnable() {
							public void run() {
							icon.detachSelf();
							GoMain.speed = 80;
							}
						});
					}
				})); 
				break;
				
			case 2:
				final Psprite icon2 = new Psprite(30, 20, GoMain.SET2.get("stop-icon.png"));
				icon2.setScale(0);
				icon2.registerEntityModifier(new ScaleModifier(.3f, 0, 1));
				scene.attachChild(icon2);
				
				// Stops the rows for 3 seconds, then restores a speed of 80.
				GoMain.speed = 0;
				scene.registerUpdateHandler(new TimerHandler(3, false, new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						context.runOnUpdateThread(new Runnable() {
							public void run() {
							icon2.detachSelf();
							GoMain.speed = 80;
							}
						});
					}
				})); 
				break;
				
			case 3:
				final Psprite icon3 = new Psprite(30, 20, GoMain.SET2.get("target.png"));
				icon3.setScale(0);
				icon3.registerEntityModifier(new ScaleModifier(.3f, 0, 1));
				scene.attachChild(icon3);
				
				// The arrow stays shown until the next shot hides it. Only the icon is removed
				// after 1 second.
				lineOfShot2.setVisible(true);
				scene.registerUpdateHandler(new TimerHandler(1, false, new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						context.runOnUpdateThread(new Runnable() {
							public void run() {
							icon3.detachSelf();
							}
						});
					}
				})); 
				break;
				
			case 4:
				final Psprite icon4 = new Psprite(30, 20, GoMain.SET2.get("bonus-icon.png"));
				icon4.setScale(0);
				icon4.registerEntityModifier(new ScaleModifier(.3f, 0, 1));
				scene.attachChild(icon4);
				
				// Sets blowAll for 2 seconds.
				GoMain.blowAll = true;
				scene.registerUpdateHandler(new TimerHandler(2, false, new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						context.runOnUpdateThread(new Runnable() {
							public void run() {
							icon4.detachSelf();
							GoMain.blowAll = false;
							}
						});
					}
				})); 
				break;
				
			case 5:
				final Psprite icon5 = new Psprite(30, 20, GoMain.SET2.get("lives-icon.png"));
				icon5.setScale(0);
				icon5.registerEntityModifier(new ScaleModifier(.3f, 0, 1));
				scene.attachChild(icon5);
				
				// Adds a life. The lives text picks up the change on its next frame.
				GoMain.life++;
				scene.registerUpdateHandler(new TimerHandler(1, false, new ITimerCallback() {
					public void onTimePassed(TimerHandler pTimerHandler) {
						context.runOnUpdateThread(new Runnable() {
							public void run() {
							icon5.detachSelf();
							}
						});
					}
				})); 
				break;
		}
		
	}
	
	/**
	 * No background is drawn, so the game-over screen stays visible under a black rectangle at 30
	 * percent alpha.
	 */
	private static Scene createBragScene() {
		final Scene bragScene = new Scene();
		// set background false
		bragScene.setBackgroundEnabled(false);
		isBragging = true;
		if (GoMain.sGame.isPlaying()) {
			GoMain.sGame.pause();
		}
		// background blurr
		Rectangle blurr = new Rectangle(0, 0, 480, 800);
		blurr.setColor(0, 0, 0, 0.3f);
		bragScene.attachChild(blurr);
		
		// background of menu
		Psprite bg = new Psprite(0, 0, GoMain.SET3.get("bg-modes.png"));
		bg.setPosition(240 - bg.getWidth()/2, 133);
		bragScene.attachChild(bg);
		// social-media-brag-line.png
		Psprite title = new Psprite(0, 0, GoMain.SET2.get("social-media-brag-line.png"));
		title.setPosition(bg.getX() + bg.getWidth()/2 - title.getWidth()/2, bg.getY() + 50);
		bragScene.attachChild(title);
		
		// Facebook Button
		Psprite btnFB = new Psprite(0, 0, GoMain.SET2.get("facebook-button.png")) {
			private boolean down = false;

			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (event.isActionDown()) {
						setColor(0.7f, 0.7f, 0.7f);
						down = true;
					}
					else if (event.isActionMove()) {
						setColor(1, 1, 1);
					}
					else {
						if (down) {
							if (event.isActionUp()) {
								setColor(1, 1, 1);
								if (GoMain.soundOn)
								GoMain.sClick.play();
								// Shares only when online. On success it calls back(), which,
								// since isOver and isBragging are set, closes this overlay.
								if (GoMain.isOnline()) {
									GoMain.shareOnFacebook("I just got a score of " + GoMain.currentScore
											+ " playng Go Bananas!! This games fun, Grab it at http://appmaker.example/play");
									back();
								}
								else {
									GoMain.showError();
								}
								return true;
							}
						}
						else {
							return true;
						}
					}
					return true;    	
			}
		};
		// The Facebook button ends half a button width left of x 240, and the Twitter button
		// starts half a width right of it. With equal widths, this leaves a one-button gap centred
		// on the screen.
		btnFB.setPosition(240 - btnFB.getWidth()*1.5f, title.getY() + title.getHeight() + 40);
		bragScene.registerTouchArea(btnFB);
		bragScene.attachChild(btnFB);
		
		// Twitter Button
		Psprite btnTw = new Psprite(0, 0, GoMain.SET2.get("twitter-button.png")) {
			private boolean down = false;

			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (event.isActionDown()) {
						setColor(0.7f, 0.7f, 0.7f);
						down = true;
					}
					else if (event.isActionMove()) {
						setColor(1, 1, 1);
					}
					else {
						if (down) {
							if (event.isActionUp()) {
								setColor(1, 1, 1);
								if (GoMain.soundOn)
								GoMain.sClick.play();
								if (GoMain.isOnline()) {
								GoMain.shareOnTwitter("I just got a score of " + GoMain.currentScore
										+ " playng Go Bananas!! This games fun, Grab it at http://appmaker.example/play #gobananasgame");
								back();
								}
								else {
									GoMain.showError();
								}
								return true;
							}
						}
						else {
							return true;
						}
					}
					return true;    	
			}
		};
		btnTw.setPosition(btnFB.getWidth()*0.5f + 240, btnFB.getY());
		bragScene.registerTouchArea(btnTw);
		bragScene.attachChild(btnTw);
		
		// Closes on touch-down with no press feedback, unlike the other buttons.
		Psprite cross = new Psprite(0, 0, GoMain.SET2.get("close-x.png")) {
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					back();
					if (GoMain.soundOn) {
						GoMain.sClick.play();
					}
				}
				return true;
			}
		};
		cross.setPosition(bg.getX() + bg.getWidth() - cross.getWidth() - 15, bg.getY() + 15);
		bragScene.attachChild(cross);
		bragScene.registerTouchArea(cross);
		
		return bragScene;
	}
	
	/**
	 * The overlay is centred on the 480 by 800 layout. Its buttons restart this mode or switch to
	 * another one.
	 */
	private static Scene createModesScene() {
		final Scene modeScene = new Scene();
		// set background false
		modeScene.setBackgroundEnabled(false);
		
		// background blurr
		Rectangle blurr = new Rectangle(0, 0, 480, 800);
		blurr.setColor(0, 0, 0, 0.3f);
		modeScene.attachChild(blurr);
		
		// background of menu
		Psprite bg = new Psprite(0, 0, GoMain.SET3.get("bg-modes.png"));
		bg.setPosition(240 - bg.getWidth()/2, 400 - bg.getHeight()/2);
		modeScene.attachChild(bg);
		
		Psprite cross = new Psprite(0, 0, GoMain.SET2.get("close-x.png")) {
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					back();
					if (GoMain.soundOn) {
						GoMain.sClick.play();
					}
				}
				return true;
			}
		};
		cross.setPosition(bg.getX() + bg.getWidth() - cross.getWidth() - 15, bg.getY() + 15);
		modeScene.attachChild(cross);
		modeScene.registerTouchArea(cross);
		
		// Classic Button
		Psprite classic = new Psprite(0, 0, GoMain.SET2.get("classic-game-button.png")) {
			private boolean down = false;
	
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (event.isActionDown()) {
						setColor(0.7f, 0.7f, 0.7f);
						down = true;
					}
					else if (event.isActionMove()) {
						setColor(1, 1, 1);
					}
					else {
						if (down) {
							if (event.isActionUp()) {
								GameClassicScene.load(context);
								SceneManager.setScene(GameClassicScene.run());
								unLoad();
								setColor(1, 1, 1);
								down = false;
								if (GoMain.soundOn) {
									GoMain.sClick.play();
								}
								return true;
							}
						}
						else {
							return true;
						}
					}
					return true;    	
			}
		};
		// Stacks the three buttons, each 10 apart, around y 400. With a height of 100, classic
		// starts at 250, advanced at 360 and timer at 470.
		classic.setPosition(240 - classic.getWidth()/2, 400 - (classic.getHeight()*3-20)/2 - 10);
		modeScene.attachChild(classic);
		modeScene.registerTouchArea(classic);
		
		// Advanced Button
		Psprite advanced = new Psprite(0, 0, GoMain.SET2.get("advanced-game-button.png")) {
		private boolean down = false;
		
		public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					setColor(0.7f, 0.7f, 0.7f);
					down = true;
				}
				else if (event.isActionMove()) {
					setColor(1, 1, 1);
				}
				else {
					if (down) {
						if (event.isActionUp()) {
							// Restarts this mode without load() or unLoad(), because its texture
							// is still loaded. run() resets the game flags.
							SceneManager.setScene(GameAdvancedScene.run());
							setColor(1, 1, 1);
							down = false;
							if (GoMain.soundOn) {
								GoMain.sClick.play();
							}
							return true;
						}
					}
					else {
						return true;
					}
				}
				return true;    	
		}
		};
		advanced.setPosition(classic.getX(), classic.getY() + classic.getHeight() + 10);
		modeScene.attachChild(advanced);
		modeScene.registerTouchArea(advanced);
		
		// Timer Button
		Psprite timer = new Psprite(0, 0, GoMain.SET2.get("timer-game-button.png")) {
			private boolean down = false;
		
			public boolean onAreaTouched(TouchEvent event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (event.isActionDown()) {
						setColor(0.7f, 0.7f, 0.7f);
						down = true;
					}
					else if (event.isActionMove()) {
						setColor(1, 1, 1);
					}
					else {
						if (down) {
							if (event.isActionUp()) {
								GameTimerScene.load(context);
								SceneManager.setScene(GameTimerScene.run());
								unLoad();
								setColor(1, 1, 1);
								down = false;
								if (GoMain.soundOn) {
									GoMain.sClick.play();
								}
								return true;
							}
						}
						else {
							return true;
						}
					}
					return true;    	
			}
		};
		timer.setPosition(classic.getX(), advanced.getY() + advanced.getHeight() + 10);
		modeScene.attachChild(timer);
		modeScene.registerTouchArea(timer);
		
		// back() reads this flag to close this overlay.
		isModesUp = true;
		// Binding keeps each press on the button where it began until the finger is released.
		modeScene.setTouchAreaBindingEnabled(true);
		
		return modeScene;
	}
	
}
