/*
 * A slingshot rock that rides with the sling until shot. shoot then sends it along a timed path to
 * a target point while it spins, and showRandomCollisionEffect replaces that path with a random
 * bounce. A quarter-size collider rectangle follows the rock's centre and rotation every frame.
 * addToScene attaches both and lists the rock in GoMain.rocks. Leaving the bounds, or calling
 * discard, removes it from that list and detaches both pieces on the update thread.
 */
package com.syterel.gobananasmgb.customs;

import com.syterel.gobananasmgb.GoMain;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;

public class Rock {
	
	/**
	 * Holds the flight path from shoot; showRandomCollisionEffect unregisters it before adding a
	 * bounce.
	 */
	private PathModifier rockDir;
	/**
	 * Spins from -360 to 360 degrees over 3 seconds and loops, once shoot registers it.
	 */
	final LoopEntityModifier rotate = new LoopEntityModifier(new RotationModifier(3, -360 ,360));
	private boolean finished = false;
	private boolean thrown = false;
	private Psprite rock;
	private float initX, initY;
	private Rectangle rockCollider;

	
	public Rock(final float pX, float pY, final Rectangle sling, Psprite slingY){		
		TextureRegionFactoryJSON.TextureJSONItem cur;
		cur = GoMain.SET2.get("rock.png");
		

		rock = new Psprite(pX, pY, cur) {

            protected void onManagedUpdate(final float pSecondsElapsed) {
            	// until thrown, the rock follows the sling
            	if(!thrown){
            		setPosition(sling.getX() + 213, sling.getY() + 10);
            	}
            	
                // Outside x -50..500 or y -50..820 the rock is done. The removal runs on the
                // update thread, so the scene and the rocks list are not changed during an update
                // pass.
                if (getX()>500 || getX()<-50 || getY()<-50 || getY()>820) {
                    finished = true;
                    GoMain.context.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                        GoMain.rocks.remove(Rock.this);
                		rockCollider.detachSelf();
                        rock.detachSelf();
                       }
                    });
                }
                super.onManagedUpdate(pSecondsElapsed);


            }

		};
		// The shot starts horizontally centred on slingY and level with sling, not from the rock's
		// current position.
		initX = (slingY.getX() + (slingY.getWidthScaled()/2)) - rock.getWidth()/2;
		initY = sling.getY();
		rock.setPosition(sling.getX() + (sling.getWidthScaled()/2) - (rock.getWidth()/2), sling.getY() + 10);
		rock.setVisible(false);
		// The collider is a quarter of the rock's width and height, and its constructor position
		// is replaced on its first update.
		rockCollider = new Rectangle(rock.getX()+(rock.getWidth()/4),rock.getY()+(rock.getHeight()/4), rock.getWidth()/4, rock.getHeight()/4){
			protected void onManagedUpdate(final float pSecondsElapsed) {
				// Re-centres on the rock each frame: a 40-wide rock at x 100 with a 10-wide
				// collider puts the collider at x 115.
				setPosition((rock.getX()+(rock.getWidth()/2)) - (getWidth()/2), (rock.getY()+(rock.getHeight()/2)) - (getHeight()/2));
				setRotation(rock.getRotation());
                super.onManagedUpdate(pSecondsElapsed);
            }
		};

		rockCollider.setVisible(false);
		
		// Skewing pivots on the bottom middle; shoot sets the skew back to 0.
		rock.setSkewCenter(rock.getWidth()/2, rock.getHeight());
	}

	public void addToScene(Scene scene){
		// The rock is inserted at child index 1, while the collider is appended at the end.
		scene.attachChild(rock, 1);
		scene.attachChild(rockCollider);
		GoMain.rocks.add(this);
	}

	public Psprite getObject(){
		return rock;
	}

	public Psprite getCollider() {
		return rock;
	}

	public void showRandomCollisionEffect() {
		// Draws 1 to 7. Each path lasts 1 second and starts from where the rock is now.
		int randType = MathUtils.random(1, 7);
		rock.unregisterEntityModifier(rockDir);
		float pX = rock.getX();
		float pY = rock.getY();
		PathModifier rockDir1 = new PathModifier(1, new PathModifier.Path(2).to(pX, pY).to(pX + 50, pY - 600));
		PathModifier rockDir2 = new PathModifier(1, new PathModifier.Path(2).to(pX, pY).to(pX - 50, pY - 600));
		PathModifier rockDir3 = new PathModifier(1, new PathModifier.Path(2).to(pX, pY).to(pX, pY - 600));
		PathModifier rockDir4;
		PathModifier rockDir5;
		PathModifier rockDir6;
		// In the Game2 scene options 4 to 6 also fly 600 upward, with a narrower 30 drift.
		// Elsewhere they drop 700 downward with a 200 drift.
		if (GoMain.sceneName == "Game2") {
			rockDir4 = new PathModifier(1, new PathModifier.Path(2).to(pX, pY).to(pX + 30, pY - 600));
			rockDir5 = new PathModifier(1, new PathModifier.Path(2).to(pX, pY).to(pX - 30, pY - 600));
			rockDir6 = new PathModifier(1, new PathModifier.Path(2).to(pX, pY).to(pX, pY - 600));
		} else {
			rockDir4 = new PathModifier(1, new PathModifier.Path(2).to(pX, pY).to(pX + 200, pY + 700));
			rockDir5 = new PathModifier(1, new PathModifier.Path(2).to(pX, pY).to(pX - 200, pY + 700));
			rockDir6 = new PathModifier(1, new PathModifier.Path(2).to(pX, pY).to(pX, pY + 700));
		}
		switch (randType) {
		case 1:
			rock.registerEntityModifier(rockDir1);
			break;
		case 2:
			rock.registerEntityModifier(rockDir2);
			break;
		case 3:
			rock.registerEntityModifier(rockDir3);
			break;
		case 4:
			rock.registerEntityModifier(rockDir4);
			break;
		case 5:
			rock.registerEntityModifier(rockDir5);
			break;
		case 6:
			rock.registerEntityModifier(rockDir6);
			break;
		// Only 7 lands here; it picks rockDir5, giving it two chances in seven.
		default:
			rock.registerEntityModifier(rockDir5);
        }

	}
	
	/**
	 * The path runs from initX, initY to pX, pY, and its duration comes from force: 35 gives 1
	 * second and 15 gives 1.2.
	 */
	public void shoot(float force, float startX, float startY, float pX, float pY){
		float pSec = 0;
		thrown = true;
		rock.setVisible(true); 
		rock.setSkewX(0);
		// stronger pulls give a shorter flight time
		if(force >= 40){
			pSec = 0.9f;
		} else if(force >= 30 && force < 40){
			pSec = 1f;
		} else if(force >= 20 && force < 30){
			pSec = 1.1f;
		} else {
			pSec = 1.2f;
		}
		rockDir = new PathModifier(pSec, new PathModifier.Path(2).to(initX, initY).to(pX, pY)); 
		rock.registerEntityModifier(rockDir);
		rock.registerEntityModifier(rotate);

	}
	
	/**
	 * Removes the rock the same way leaving the bounds does, but without setting finished.
	 */
	public void discard(){
	     GoMain.context.runOnUpdateThread(new Runnable() {
             @Override
             public void run() {                              
            	  	GoMain.rocks.remove(Rock.this);
    				rockCollider.detachSelf();
    				rock.detachSelf();
             }
         });
    }

}
