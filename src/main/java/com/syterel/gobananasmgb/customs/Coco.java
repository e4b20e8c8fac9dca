/*
 * Builds one hanging bomb from three sprites: a pin moving at the shared speed times side, a bomb
 * kept under the pin, and a pulsing flame that trails the bomb. While the bomb is unfinished and
 * in range, touching any rock in the shared list explodes it. The explosion spawns a blast at the
 * bomb centre, costs a life, resets the hit streak and, in the Game3 scene, removes ten points.
 * When the shared blowAll flag is set, every unfinished in-range bomb explodes without those
 * penalties. Blasts go into the scene saved by addToScene, so the bomb must be attached before it
 * can collide.
 */
package com.syterel.gobananasmgb.customs;

import com.syterel.gobananasmgb.GoMain;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;

public class Coco extends Fruit {
	final LoopEntityModifier rotate = new LoopEntityModifier(
			new RotationModifier(1, -360, 360));
	final LoopEntityModifier pinRotate = new LoopEntityModifier(
			new RotationModifier(1, -360, 360));
	private boolean finished = false;
	private boolean inRange = false;
	private Psprite pin, coco, flame;
	private PhysicsHandler pinHandler, cocoHandler;
	/**
	 * Set only by addToScene; the update callback attaches blasts to this scene.
	 */
	private Scene scene;

	public Coco(float pX, float pY, final int side) {
		float flameOffset = 0;
		int randSide = MathUtils.random(1, 6);
		final SpawnBlast blast = new SpawnBlast();
		/*
		 * Pin
		 */
		pin = new Psprite(pX, pY - 5, GoMain.SET2.get("drawpin.png"), true)
		{
			float speed = GoMain.speed * side;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (pinHandler != null) {
					// The speed sync stops once the bomb is finished, so the pin keeps the throw
					// velocity that the collision effect gave it.
					if (!finished) {
						if (speed != GoMain.speed * side) {
							speed = GoMain.speed * side;
							pinHandler.setVelocityX(speed);
						}
					}
				}
				if (finished
						&& (getX() > 500 || getX() < -150
								|| getY() < -50 || getY() > 820)) {
					GoMain.context.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							pin.detachSelf();
						}
					});
				} else if (!finished) {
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
		// The pivot sits at a third of the pin's height, so the 40 degree tilt in the collision
		// effect swings about a point near the top of the pin.
		pin.setRotationCenter(pin.getWidth() / 2, pin.getHeight() / 3);
		/*
		 * Coco
		 */
		coco = new Psprite(pin.getX() + pin.getWidth() / 2 - 20, pin.getY()
				+ pin.getHeight() - 5, GoMain.SET2
				.get("bomb-no-flame.png"), true)
		{
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (getX() > 5 && getX() < 475)
					inRange = true;
				else
					inRange = false;
				if (!finished) {
					// Centres the bomb under the pin on every frame, so the starting 20 pixel
					// offset matters only before the first update.
					setPosition(pin.getX() + pin.getWidth() / 2 - getWidth() / 2, pin.getY()
							+ pin.getHeight() - 5);
					if (inRange) {
						for (int i = 0; i < GoMain.rocks.size(); i++) {

							Rock rock = GoMain.rocks.get(i);
							if (collidesWith(rock.getCollider())) {
								finished = true;
								// The flame is hidden here but stays attached until the bomb
								// sprite detaches.
								flame.setVisible(false);
								blast.getBlast(getX() + getWidth() / 2, getY()
										+ getHeight() / 2, scene);
								showRandomCollisionEffect();
								rock.showRandomCollisionEffect();
								GoMain.life--;
								GoMain.superHit = 0;
								if (GoMain.soundOn)
									GoMain.sBlast.play();
								if (GoMain.sceneName == "Game3") {
									// The penalty is clamped at zero: a score of 7 becomes 0, and
									// a score of 15 becomes 5.
									if (GoMain.currentScore - 10 < 0) {
										GoMain.currentScore = 0;
									} else {
										GoMain.currentScore -= 10;
									}
								}
								break;
							}
						}
					}
					// Runs after the rock loop and is guarded by !finished, so a bomb that hit a
					// rock this frame is not blasted a second time.
					if (GoMain.blowAll) {
						if (inRange && !finished) {
							finished = true;
							flame.setVisible(false);
							blast.getBlast(getX() + getWidth() / 2, getY()
									+ getHeight() / 2, scene);
							showRandomCollisionEffect();
							if (GoMain.soundOn)
								GoMain.sBlast.play();
						}
					}
				}
				// A finished bomb is removed once it leaves the box x -150..500, y -50..820. An
				// unfinished bomb is removed past the edge it moves toward.
				if (finished
						&& (getX() > 500 || getX() < -150
								|| getY() < -50 || getY() > 820)) {
					GoMain.context.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// The flame goes together with the bomb because it has no exit check
							// of its own.
							flame.detachSelf();
							coco.detachSelf();
						}
					});
				} else if (!finished) {
					if (side < 0 && getX() < -200) {
						GoMain.context.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// The flame leaves the scene with the bomb, hit or not.
								flame.detachSelf();
								coco.detachSelf();
								finished = true;
							}
						});
					} else if (side > 0 && getX() > 500) {
						GoMain.context.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								flame.detachSelf();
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
		// Values 1 to 3 mirror the bomb image and move the flame 30 pixels to the right with it.
		if (randSide <= 3) {
			coco.setFlippedHorizontal(true);
			flameOffset = 30;
		}
		// Copied into a final local so the anonymous flame class can read it.
		final float flameOffsetX = flameOffset;
		flame = new Psprite(coco.getX() + flameOffset, 10 + coco.getY(), GoMain.SET2.get("bomb-flame.png"), true)
		{
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Repositioned from the bomb every frame, 10 pixels below its top, so the flame
				// follows the bomb through the throw effects too.
				setPosition(coco.getX() + flameOffsetX, coco.getY() + 10);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		// Pulses the flame's scale from 1.2 down to 0.6 and back, 0.3 seconds each way, without
		// end.
		flame.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new ScaleModifier(.3f, 1.2f, .6f),
						new ScaleModifier(.3f, .6f, 1.2f))));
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
		scene.attachChild(flame);
	}

	/**
	 * Picks a throw pattern. Patterns 1 and 3 send the pin upward spinning and throw the bomb
	 * sideways at 300 in opposite directions; pattern 2 tilts the pin and sends the bomb upward.
	 * The bomb always gets the looping spin.
	 */
	public void showRandomCollisionEffect() {
		int randType = MathUtils.random(1, 3);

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
		coco.registerEntityModifier(rotate);
	}

}
