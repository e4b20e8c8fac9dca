/*
 * Moves a pin across the scene with a fruit hanging under it, and adds time when the fruit strikes
 * a rock. The pin's physics handler moves it sideways at GoMain.speed times side. Each frame the
 * fruit copies the pin's position and, inside its x range, checks GoMain.rocks. A hit sets the
 * shared finished flag, starts the scatter effect on this object and the rock, and adds 5 to
 * GameTimerScene.timeLeft. Each sprite detaches itself through runOnUpdateThread once it leaves
 * the bounds.
 */
package com.syterel.gobananasmgb.customs;

import com.syterel.gobananasmgb.GoMain;
import com.syterel.gobananasmgb.scenes.GameTimerScene;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;

public class SuperFruit extends Fruit {
	private Psprite pin;
	private Psprite coco;
	private PhysicsHandler pinHandler;
	private PhysicsHandler cocoHandler;
	private Scene scene;
	/**
	 * Shared by both sprites: once true, the pin ignores speed changes, the fruit stops tracking
	 * the pin and checking rocks, and leaving the bounds removes each sprite.
	 */
	private boolean finished = false;
	/**
	 * Set by the fruit each frame when its x lies strictly between 10 and 470; rock checks run
	 * only then.
	 */
	private boolean inRange;
	/**
	 * Each sprite needs its own modifier; one loop of RotationModifier(1, -360, 360) turns 720
	 * degrees in one second.
	 */
	final LoopEntityModifier rotate = new LoopEntityModifier(
			new RotationModifier(1, -360.0f, 360.0f));
	final LoopEntityModifier pinRotate = new LoopEntityModifier(
			new RotationModifier(1, -360.0f, 360.0f));

	public SuperFruit(final float pX, final float pY, final int side) {
		inRange = false;

		pin = new Psprite(pX, pY - 5,
				GoMain.SET2.get("drawpin.png"), true) {

			float speed = GoMain.speed * side;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Picks up a changed global speed in flight, but only until finished, so the
				// collision velocities are not overwritten.
				if (pinHandler != null && !finished
						&& speed != GoMain.speed * side) {
					speed = GoMain.speed * side;
					pinHandler.setVelocityX(speed);
				}
				if (finished
						&& (getX() > 500 
								|| getX() < -150 || getY() < -50
								|| getY() > 820))

				{
					GoMain.context.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							pin.detachSelf();

						}
					});
				} else if (!finished) {
					// Passing the far edge in its direction of travel without a hit detaches the
					// pin and marks the object finished.
					if (side < 0 && getX() < -200) {
						GoMain.context.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								pin.detachSelf();
								finished = true;

							}
						});
					} else if (side > 0 && getX() > 500) {
						GoMain.context.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								pin.detachSelf();
								finished = true;

							}
						});
					}
				}
				super.onManagedUpdate(pSecondsElapsed);
			}

		};

		
		pinHandler = new PhysicsHandler(pin);
		pin.registerUpdateHandler(pinHandler);
		pinHandler.setVelocityX(GoMain.speed * side);
		// Pivot a third of the way down the pin, so the collision spin turns around a point near
		// its head.
		pin.setRotationCenter(pin.getWidth() / 2, pin.getHeight() / 3);
		// The start position assumes a 40-pixel-wide fruit; onManagedUpdate re-centres it using
		// the real width.
		coco = new Psprite(pin.getX() + pin.getWidth() / 2 - (40 / 2),
				pin.getY() + pin.getHeight() - 5,
				GoMain.SET2.get("super-fruit.png"), true) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (getX() > 10 && getX() < 470) {
					inRange = true;
				} else {
					inRange = false;
				}
				if (!finished) {
					// the fruit hangs below the pin while it is still flying
					setPosition(pin.getX() + pin.getWidth() / 2
							- getWidth() / 2, pin.getY() + pin.getHeight() - 5);

					if (inRange) {

						// Only the first overlapping rock counts, and finished then stops every
						// later check, so each fruit adds time once.
						for (int i = 0; i < GoMain.rocks.size(); i++) {
							Rock rock = GoMain.rocks.get(i);
							if (collidesWith(rock.getCollider())) {
								finished = true;
								SuperFruit.this.showRandomCollisionEffect();
								rock.showRandomCollisionEffect();
								GameTimerScene.timeLeft += 5;
								break;
							}
						}

					}
				}

				if (finished
						&& (getX() > 500
								|| getX() < -150 || getY() < -50
								|| getY() > 820))

				{
					GoMain.context.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							coco.detachSelf();

						}
					});
				} else if (!finished) {
					if (side < 0 && getX() < -200) {
						GoMain.context.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								coco.detachSelf();
								finished = true;

							}
						});
					} else if (side > 0 && getX() > 500) {
						GoMain.context.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								coco.detachSelf();
								finished = true;

							}
						});
					}
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		cocoHandler = new PhysicsHandler(coco);
		coco.registerUpdateHandler(cocoHandler);

	}

	@Override
	public float getX() {
		return pin.getX() + pin.getWidth() / 2;
	}

	@Override
	public void addToScene(Scene scene) {
		this.scene = scene;
		scene.attachChild(pin);
		scene.attachChild(coco);
	}

	public void showRandomCollisionEffect() {
		// Four reactions: in cases 1 and 3 the pin flies up spinning while the fruit falls right
		// or left at 300; in case 2 and the default the pin tilts 40 or -40 degrees and only the
		// fruit flies up.
		int randType = MathUtils.random(1, 4);
		switch (randType) {
		case 1:
			pinHandler.setVelocityX(0);
			pinHandler.setVelocityY(-400);
			pin.registerEntityModifier(pinRotate);

			cocoHandler.setVelocityX(300);
			cocoHandler.setVelocityY(400);
			break;
		case 2:
			pin.setRotation(40);
			cocoHandler.setVelocityX(0);
			cocoHandler.setVelocityY(-400);
			break;
		case 3:
			pinHandler.setVelocityX(0);
			pinHandler.setVelocityY(-400);
			pin.registerEntityModifier(pinRotate);

			cocoHandler.setVelocityX(-300);
			cocoHandler.setVelocityY(400);
			break;
		default:
			pin.setRotation(-40);
			cocoHandler.setVelocityX(0);
			cocoHandler.setVelocityY(-400);
			break;
		}

		// The pin turns the same way with its own modifier in cases 1 and 3.
		coco.registerEntityModifier(rotate);
	}
}
