/*
 * Lays out a row of eight randomly chosen fruits stepping rightward from a start point, and tracks
 * the row with two invisible 2x2 marker rectangles that drift left at the game speed. The
 * constructor adds each fruit to the scene straight away, but the markers are attached only by
 * addToScene. That call must therefore come before getEndX or isCheckPointReched report moving
 * values. Each marker re-reads GoMain.speed every frame and detaches itself once it leaves the
 * left or vertical bounds.
 */
package com.syterel.gobananasmgb.customs;

import com.syterel.gobananasmgb.GoMain;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;

public class FruitRowLeft {

	private float posX;
	/**
	 * lastFruit sits 70 units past the eighth fruit and reports where the row ends, while
	 * checkPoint sits on the sixth fruit.
	 */
	private Rectangle lastFruit, checkPoint;
	private Fruit thisFruit;
	private PhysicsHandler lfHandler, cfHandler;
	
	public FruitRowLeft(float pX, float pY, Scene scene){
		posX = pX;
		for(int i=1;i<9;i++){
			
			// Values 1 to 5: 2, 3 and 4 give Banana variants 1 to 3, while 1 and 5 both give Coco,
			// so Coco turns up two times in five. Every fruit here takes -1 as its last argument,
			// where FruitRowSuper passes 1.
			int randType = MathUtils.random(1, 5);
			
	        switch (randType) {
	        case 1:
	        	Coco cCoco = new Coco(posX, pY, -1);
	        	cCoco.addToScene(scene);
	        	thisFruit = cCoco;
	        	break;
	        case 2:
	        	Banana cBanana = new Banana(posX, pY, 1, -1);
	        	cBanana.addToScene(scene);
	        	thisFruit = cBanana;
	        	break;
	        case 3:
	        	Banana cBanana2 = new Banana(posX, pY, 2, -1);
	        	cBanana2.addToScene(scene);
	        	thisFruit = cBanana2;
	        	break;
	        case 4:
	        	Banana cBanana3 = new Banana(posX, pY, 3, -1);
	        	cBanana3.addToScene(scene);
	        	thisFruit = cBanana3;
	        	break;
	        default:
	        	Coco cCoco2 = new Coco(posX, pY, -1);
	        	cCoco2.addToScene(scene);
	        	thisFruit = cCoco2;
	        	break;
	        }
			
			if(i==8){
				lastFruit = new Rectangle(70f + thisFruit.getX(), pY, 2, 2){
					// Keeps the speed last applied, so the handler's velocity is reset only when
					// GoMain.speed changes, for example from 100 to 120 partway through the row.
					float speed = -GoMain.speed;
			    	
					protected void onManagedUpdate(final float pSecondsElapsed) {
		                     
		                     // The handler is assigned only after this rectangle is built, so this
		                     // check skips any update that runs before then.
		                     if(lfHandler != null){
		                    	 if(speed != -GoMain.speed){
		                    		 speed = -GoMain.speed;
		                    		 lfHandler.setVelocityX(speed);
		                    	 }
		                     }
		                     
		                     // Past x -100 or outside y -50..820 the detach is queued on the
		                     // update thread, so the scene's children are not changed during this
		                     // update pass.
		                     if (getX()<-100 || getY()<-50 || getY()>820) {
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
				lfHandler.setVelocityX(-GoMain.speed);
			} else if(i==6){
				// The checkpoint takes the sixth fruit's x with no offset; at that step posX is pX
				// + 450.
				checkPoint = new Rectangle(thisFruit.getX(), pY, 2, 2){
					float speed = -GoMain.speed;
			    	
					protected void onManagedUpdate(final float pSecondsElapsed) {
		                     
		                     if(cfHandler != null){
		                    	 if(speed != -GoMain.speed){
		                    		 speed = -GoMain.speed;
		                    		 cfHandler.setVelocityX(speed);
		                    	 }
		                     }
		                     
		                     if (getX()<-100 || getY()<-50 || getY()>820) {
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
			    cfHandler.setVelocityX(-GoMain.speed);		
			}
			
		     // The step is skipped on the last pass, so posX ends at pX + 630, the eighth fruit's
		     // slot.
		     if(i<8){
		    	 posX+=90f;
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
	 * True once the checkpoint has drifted left of x 480; a checkpoint created at 600 gets there
	 * after moving 120 units.
	 */
	public boolean isCheckPointReched(){
		if(checkPoint.getX() < 480) {
			return true;
		}
		return false;
	}
}
