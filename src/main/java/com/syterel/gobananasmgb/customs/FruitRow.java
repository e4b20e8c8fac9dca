/*
 * Spawns a row of eight random fruits, 90 pixels apart and running left from pX - 90. All of them
 * move right at the game speed and are added to the scene straight away. Two invisible 2x2
 * rectangles start at the pin centres of the seventh and eighth fruits and move at the same speed,
 * so they track the row without holding the fruits. addToScene attaches these markers, and the
 * markers move only after that call.
 */
package com.syterel.gobananasmgb.customs;

import com.syterel.gobananasmgb.GoMain;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;

public class FruitRow {
	private float posX;
	private Rectangle lastFruit, checkPoint;
	private Fruit thisFruit;
	private PhysicsHandler lfHandler, cfHandler;
	public FruitRow(float pX, float pY, Scene scene) {

		posX = pX - 90;
		
		for (int i = 1; i < 9; i++) {
			// Values 1 and 5 give a bomb; values 2 to 4 give a banana of type 1 to 3.
			int randType = MathUtils.random(1, 5);
			switch (randType) {
			case 1:
				Coco coco = new Coco(posX, pY, 1);
				coco.addToScene(scene);
				thisFruit = coco;
				break;
			case 2:
				Banana banana = new Banana(posX, pY, 1, 1);
				banana.addToScene(scene);
				thisFruit = banana;
				break;
			case 3:
				Banana banana1 = new Banana(posX, pY, 2, 1);
				banana1.addToScene(scene);
				thisFruit = banana1;
				break;
			case 4:
				Banana banana2 = new Banana(posX, pY, 3, 1);
				banana2.addToScene(scene);
				thisFruit = banana2;
				break;
			default:
				Coco coco1 = new Coco(posX, pY, 1);
				coco1.addToScene(scene);
				thisFruit = coco1;
				break;
			}
			// Invisible markers at the last and second-to-last fruit
			if (i == 8) {
				lastFruit = new Rectangle(thisFruit.getX(), pY, 2, 2) {
					float speed = GoMain.speed;
					@Override
					protected void onManagedUpdate(float pSecondsElapsed) {
						// Reads the shared speed again each frame so the marker keeps pace with
						// the pins, which sync in the same way.
						if (lfHandler != null && speed != GoMain.speed) {

							speed = GoMain.speed;
							lfHandler.setVelocityX(speed);
						}
						if (getX() > 500 || getY() < -50
								|| getY() > 820)
							GoMain.context.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									lastFruit.detachSelf();
								}
							});
						super.onManagedUpdate(pSecondsElapsed);
					}
				};
				lastFruit.setVisible(false);
				lfHandler = new PhysicsHandler(lastFruit);
				lastFruit.registerUpdateHandler(lfHandler);
				lfHandler.setVelocityX(GoMain.speed);
			} else {
				if (i == 7) {
					checkPoint = new Rectangle(thisFruit.getX(), pY, 2, 2) {
						float speed = GoMain.speed;
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							if (cfHandler != null && speed != GoMain.speed) {

								speed = GoMain.speed;
								cfHandler.setVelocityX(speed);
							}
							if (getX() > 500 || getY() < -50
									|| getY() > 820)
								GoMain.context.runOnUpdateThread(new Runnable() {

									@Override
									public void run() {
										checkPoint.detachSelf();
									}
								});

							super.onManagedUpdate(pSecondsElapsed);
						}
					};
					checkPoint.setVisible(false);
					cfHandler = new PhysicsHandler(checkPoint);
					checkPoint.registerUpdateHandler(cfHandler);
					cfHandler.setVelocityX(GoMain.speed);
				}
			}
			// With pX 400 the fruits sit at 310, 220 and so on down to -320. The step is skipped
			// on the eighth pass, so posX ends at the last fruit.
			if (i < 8) {
				posX -= 90;
			}
		}
	}

	public void addToScene(Scene scene) {
		scene.attachChild(checkPoint);
		scene.attachChild(lastFruit);
	}

	/**
	 * Current x of the eighth-fruit marker, the trailing end of the row.
	 */
	public float getEndX() {
		return lastFruit.getX();
	}

	public boolean isCheckPointReched() {
		// True once the seventh fruit's marker has passed x = 0.
		return checkPoint.getX() > 0;
	}
}
