/*
 * Builds one hanging banana from two sprites. A pin slides sideways at the shared game speed times
 * side, and a banana sprite is placed under the pin on every frame until the banana is finished.
 * While its x lies strictly between 5 and 475, the banana checks the shared rock list. The first
 * rock it touches adds points, raises the hit streak and throws both sprites with a random effect.
 * Both sprites share the finished flag, so after a hit or an exit the banana stops following the
 * pin and each sprite removes itself once it leaves the screen.
 */
package com.syterel.gobananasmgb.customs;

import com.syterel.gobananasmgb.GoMain;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;

public class Banana extends Fruit
{
	final LoopEntityModifier rotate = new LoopEntityModifier(new RotationModifier(1, -360, 360));
	final LoopEntityModifier pinRotate = new LoopEntityModifier(new RotationModifier(1, -360, 360));
	private boolean finished = false;
	private boolean inRange = false;
	private float bananaX = 0;
	private Psprite pin;
	private Psprite banana;
	private PhysicsHandler pinHandler, bananaHandler;

	public Banana(float pX, float pY, final int type, final int side)
	{
		String texture;
		if (type == 1)
		{
			texture = "1-banana.png";
		} else
		{
			if (type == 2)
			{
				texture = "2-banana.png";
			} else
			{
				texture = "4-banana.png";
			}
		}
		pin = new Psprite(pX, pY - 5, GoMain.SET2.get("drawpin.png"), true)
		{
			// Cached velocity, compared each frame with GoMain.speed times side. A change in the
			// shared speed is pushed to the pin's physics handler only when the two differ.
			float speed = GoMain.speed * side;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed)
			{
				if (pinHandler != null)
				{
					if (speed != GoMain.speed * side)
					{
						speed = GoMain.speed * side;
						pinHandler.setVelocityX(speed);
					}
				}
				// Once finished, a sprite is dropped only after it leaves the box x -150..500, y
				// -50..820. The detach is queued with runOnUpdateThread rather than done inside
				// the entity's own update.
				if (finished && (getX() > 500 || getX() < -150 || getY() < -50 || getY() > 820))
				{
					GoMain.context.runOnUpdateThread(new Runnable()
					{
						@Override
						public void run()
						{
							pin.detachSelf();
						}
					});
				} else if (!finished)
				{
					// An unfinished sprite is removed only at the edge it moves toward: below -200
					// for leftward rows and above 500 for rightward rows. Removing it also marks
					// the banana finished.
					if (side < 0 && getX() < -200)
					{
						GoMain.context.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								pin.detachSelf();
								finished = true;
							}
						});
					} else if (side > 0 && getX() > 500)
					{
						GoMain.context.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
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
		/*
		 * Banana
		 */
		banana = new Psprite(pin.getX() + pin.getWidth() / 2 - bananaX, pin.getY() + pin.getHeight(), GoMain.SET2.get(texture), true)
		{
			@Override
			protected void onManagedUpdate(float pSecondsElapsed)
			{
				// This getX is the banana sprite's own x, not the pin centre that Banana.getX
				// reports.
				if (getX() > 5 && getX() < 475)
					inRange = true;
				else
					inRange = false;
				if (!finished)
				{

					// Follows the pin. bananaX, set at the end of the constructor, moves the
					// banana left of the pin centre, and the 5 pixel lift tucks it under the pin.
					setPosition(pin.getX() + pin.getWidth() / 2 - bananaX, pin.getY() + pin.getHeight() - 5);
					if (inRange)
					{
						for (int i = 0; i < GoMain.rocks.size(); i++)
						{

							Rock rock = GoMain.rocks.get(i);
							// Stops at the first rock hit. finished is set at once, so later
							// frames skip the check and a banana is never scored twice.
							if (collidesWith(rock.getCollider()))
							{
								SetScore(type);
								finished = true;
								showRandomCollisionEffect();
								rock.showRandomCollisionEffect();
								GoMain.superHit++;
								System.out.println("Super Hit= " + GoMain.superHit);
								break;
							}
						}
					}
				}

				if (finished && (getX() > 500 || getX() < -150 || getY() < -50 || getY() > 820))
				{
					GoMain.context.runOnUpdateThread(new Runnable()
					{
						@Override
						public void run()
						{
							banana.detachSelf();
						}
					});
				} else if (!finished)
				{
					if (side < 0 && getX() < -200)
					{
						GoMain.context.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								banana.detachSelf();
								finished = true;
							}
						});
					} else if (side > 0 && getX() > 500)
					{
						GoMain.context.runOnUpdateThread(new Runnable()
						{
							@Override
							public void run()
							{
								banana.detachSelf();
								finished = true;
							}
						});
					}
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		bananaHandler = new PhysicsHandler(banana);
		banana.registerUpdateHandler(bananaHandler);
		// Values 1 to 3 mirror the banana, and the offset is then measured from its right edge.
		// For example, a flipped type 1 banana 60 pixels wide gets bananaX 34 instead of 26.
		int rand = MathUtils.random(1, 6);
		if (rand <= 3)
		{
			banana.setFlippedHorizontal(true);
			if (type == 1)
				bananaX = banana.getWidth() - 26;
			else if (type == 2)
				bananaX = banana.getWidth() - 30;
			else
				bananaX = banana.getWidth() - 22;
		} else
		{
			if (type == 1)
				bananaX = 26;
			else if (type == 2)
				bananaX = 30;
			else
				bananaX = 22;
		}

	}

	@Override
	public float getX()
	{
		// Reports the pin's horizontal centre; FruitRow places its markers at this x.
		return pin.getX() + pin.getWidth() / 2;
	}

	@Override
	public void addToScene(Scene scene)
	{
		scene.attachChild(pin);
		scene.attachChild(banana);
	}

	/**
	 * Picks one of five throw patterns by setting new velocities on the pin and banana handlers,
	 * then spins or tilts the pin. Every pattern ends by giving the banana the looping rotation.
	 */
	public void showRandomCollisionEffect()
	{
		int randType = MathUtils.random(1, 5);

		switch (randType)
		{
			case 1:
				pinHandler.setVelocityX(0);
				pinHandler.setVelocityY(-400);
				pin.registerEntityModifier(pinRotate);

				bananaHandler.setVelocityX(250);
				bananaHandler.setVelocityY(400);
				break;

			case 2:
				pinHandler.setVelocityX(-230);
				pinHandler.setVelocityY(-400);
				pin.registerEntityModifier(pinRotate);

				bananaHandler.setVelocityX(0);
				bananaHandler.setVelocityY(-400);
				break;

			case 3:
				pinHandler.setVelocityX(230);
				pinHandler.setVelocityY(400);
				pin.registerEntityModifier(pinRotate);

				bananaHandler.setVelocityX(-250);
				bananaHandler.setVelocityY(400);
				break;

			case 4:
				pin.setRotation(40);
				bananaHandler.setVelocityX(0);
				bananaHandler.setVelocityY(400);
				break;

			// Reached only for the value 5.
			default:
				pin.setRotation(-40);
				bananaHandler.setVelocityX(0);
				bananaHandler.setVelocityY(-400);
				break;
		}
		banana.registerEntityModifier(rotate);

	}

	/**
	 * Points per type: type 1 scores 1 and type 2 scores 2. Any other type, including the 3 that
	 * FruitRow passes, scores 3.
	 */
	private void SetScore(int type)
	{
		if (type == 1)
			GoMain.currentScore += 1;
		else if (type == 2)
			GoMain.currentScore += 2;
		else
			GoMain.currentScore += 3;

	}

}
