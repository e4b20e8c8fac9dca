/*
 * Builds a row of eight fruits that extends leftward from one step behind a start point, with a
 * chance of a SuperFruit in the third and fourth-from-last slots. The row is tracked by two
 * invisible 2x2 markers moving right at the game speed. Fruit choice also depends on GoMain.speed:
 * above set thresholds some banana outcomes become Coco. Fruits join the scene as they are made,
 * while the markers are attached only by addToScene, which callers must invoke before reading
 * getEndX or isCheckPointReched. Each marker follows speed changes every frame and detaches once
 * past x 500 or outside y -50..820.
 */
package com.syterel.gobananasmgb.customs;

import com.syterel.gobananasmgb.GoMain;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;

public class FruitRowSuper {

	private float posX;
	private Fruit thisFruit;
	private Rectangle lastFruit, checkPoint;
	private PhysicsHandler lfHandler, cfHandler;
	
	public FruitRowSuper(float pX, float pY, Scene scene){
		// Starting one step back puts the first fruit at pX - 90 and, after seven further steps,
		// the eighth at pX - 720.
		posX = pX - 90f;
		for(int i=1;i<9;i++){
			
			// Draws 1 to 10, and the same draw serves both the special slots and the ordinary
			// switch.
			int randType = MathUtils.random(1, 10);
			
			// In slots 3 and 7 a draw of 6 or 9, two chances in ten, gives a SuperFruit. Otherwise
			// the slot gets Banana variant 2 while speed is under 115, and Coco from 115 up.
			if(i == 3 || i == 7){
				if(randType == 9 || randType == 6){
					SuperFruit sFruit = new SuperFruit(posX, pY, 1);
					sFruit.addToScene(scene);
					thisFruit = sFruit;
				} else {
					if(GoMain.speed < 115){
						Banana bAmigo = new Banana(posX, pY, 2, 1);
						bAmigo.addToScene(scene);
						thisFruit = bAmigo;
					}else{
						Coco cAmigo = new Coco(posX, pY, 1);
						cAmigo.addToScene(scene);
						thisFruit = cAmigo;
					}
				}
				
			} else {
		        // Draws 1, 8 and 9 give Coco, the last two through default. 2 and 7 give Banana
		        // variant 1, 3 and 10 variant 2, and 5 variant 3. Draw 4 gives variant 3 and draw
		        // 6 variant 2 while speed is under 110, and Coco otherwise. At speed 110 or more
		        // Coco therefore comes up five times in ten.
		        switch (randType) {
		        case 1:
		        	Coco cCoco = new Coco(posX, pY, 1);
		        	cCoco.addToScene(scene);
		        	thisFruit = cCoco;
		        	break;
		        case 2:
		        	Banana cBanana = new Banana(posX, pY, 1, 1);
		        	cBanana.addToScene(scene);
		        	thisFruit = cBanana;
		        	break;
		        case 3:
		        	Banana cBanana2 = new Banana(posX, pY, 2, 1);
		        	cBanana2.addToScene(scene);
		        	thisFruit = cBanana2;
		        	break;
		        case 4:
		        	if(GoMain.speed < 110){
		        		Banana cBanana3 = new Banana(posX, pY, 3, 1);
		        		cBanana3.addToScene(scene);
		        		thisFruit = cBanana3;
		        	}else{
		        		Coco cCoco2 = new Coco(posX, pY, 1);
		        		cCoco2.addToScene(scene);
		        		thisFruit = cCoco2;
		        	}
		        	break;
		        case 5:
		        	Banana cBanana4 = new Banana(posX, pY, 3, 1);
		        	cBanana4.addToScene(scene);
		        	thisFruit = cBanana4;
		        	break;
		        case 10:
		        	Banana cBanana5 = new Banana(posX, pY, 2, 1);
		        	cBanana5.addToScene(scene);
		        	thisFruit = cBanana5;
		        	break;
		        case 6:
		        	if(GoMain.speed < 110){
		        		Banana cBanana6 = new Banana(posX, pY, 2, 1);
		        		cBanana6.addToScene(scene);
		        		thisFruit = cBanana6;
		        	}else{
		        		Coco cCoco3 = new Coco(posX, pY, 1);
		        		cCoco3.addToScene(scene);
		        		thisFruit = cCoco3;
		        	}
		        	break;
		        case 7:
		        	Banana cBanana7 = new Banana(posX, pY, 1, 1);
		        	cBanana7.addToScene(scene);
		        	thisFruit = cBanana7;
		        	break;
		        default:
		        	Coco cCoco4 = new Coco(posX, pY, 1);
		        	cCoco4.addToScene(scene);
		        	thisFruit = cCoco4;
		        	break;
		        }
			}
			
	        // Unlike FruitRowLeft, the end marker sits exactly on the eighth fruit, with no extra
	        // gap.
	        if(i == 8){
					lastFruit = new Rectangle(thisFruit.getX(), pY, 2, 2){
					// Velocity is positive here, so these markers move right, the opposite way to
					// FruitRowLeft's.
					float speed = GoMain.speed;
			    	
					protected void onManagedUpdate(final float pSecondsElapsed) {
		                     
		                     if(lfHandler != null){
		                    	 if(speed != GoMain.speed){
		                    		 speed = GoMain.speed;
		                    		 lfHandler.setVelocityX(speed);
		                    	 }
		                     }
		                     
		                     // Only the right edge at 500 is checked on x, matching the rightward
		                     // motion.
		                     if (getX()>500 || getY()<-50 || getY()>820) {
		                         GoMain.context.runOnUpdateThread(new Runnable() {
		                             @Override
		                             public void run() {                              
		                              lastFruit.detachSelf();
		                            }
		                         });
		                     }
		                     super.onManagedUpdate(pSecondsElapsed);
		            }
				};
				lastFruit.setVisible(false);
	            lfHandler = new PhysicsHandler(lastFruit); 
	            lastFruit.registerUpdateHandler(lfHandler);
				lfHandler.setVelocityX(GoMain.speed);
	        } else if(i==6){
	        	// The checkpoint takes the sixth fruit's x, which at this step is posX = pX - 540.
	        	checkPoint = new Rectangle(thisFruit.getX(), pY, 2, 2){
					float speed = GoMain.speed;
			    	
					protected void onManagedUpdate(final float pSecondsElapsed) {
		                     
		                     if(cfHandler != null){
		                    	 if(speed != GoMain.speed){
		                    		 speed = GoMain.speed;
		                    		 cfHandler.setVelocityX(speed);
		                    	 }
		                     }
		                     
		                     if (getX()>500 || getY()<-50 || getY()>820) {
		                         GoMain.context.runOnUpdateThread(new Runnable() {
		                             @Override
		                             public void run() {                              
		                              checkPoint.detachSelf();
		                            }
		                         });
		                     }
		                     super.onManagedUpdate(pSecondsElapsed);
		            }
				};
				checkPoint.setVisible(false);
				cfHandler = new PhysicsHandler(checkPoint); 
				checkPoint.registerUpdateHandler(cfHandler);
			    cfHandler.setVelocityX(GoMain.speed);		
	        }
	        
			 // No step follows the eighth fruit, so posX is left at the last fruit's slot.
			 if(i<8){
				 posX-=90f;
			 }
		}		
	}
	
	public void addToScene(Scene scene){
		scene.attachChild(checkPoint);
		scene.attachChild(lastFruit);
	}
	
	public float getEndX(){
		return lastFruit.getX();
	}

	/**
	 * True once the checkpoint's x exceeds -50. With pX 0, a checkpoint starting at -540 must
	 * travel 490 units before this turns true.
	 */
	public boolean isCheckPointReched() {
		if ((checkPoint.getX() + 50) > 0) {
			return true;
		}
		return false;
	}
	
}
