/*
 * Spawns a short green burst of particles at a point and cleans it up by itself. A first timer
 * stops spawning, and a second detaches the system after its particles are gone. The class keeps
 * no state, so one instance can serve any number of blasts.
 */
package com.syterel.gobananasmgb.customs;

import javax.microedition.khronos.opengles.GL10;

import com.syterel.gobananasmgb.GoMain;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AccelerationInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;

public class SpawnBlast {
	
	public SpawnBlast(){
		
	}
	
	public void getBlast(final float pX, final float pY, final Scene scene){
		// 36 serves as both spawn rates and as the particle cap.
		float pDensity = 36;
		final ParticleSystem blastParticleSystem = new ParticleSystem(new PointParticleEmitter(pX, pY), pDensity, pDensity, (int) pDensity, GoMain.particleRegion.deepCopy());

		// Additive blending, so overlapping particles brighten each other.
		blastParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		blastParticleSystem.addParticleInitializer(new ColorInitializer(0.4f, 0.9f, 0.4f));
		blastParticleSystem.addParticleInitializer(new VelocityInitializer(-32f, 32f, -32f, 32f));
		blastParticleSystem.addParticleInitializer(new AccelerationInitializer(-30f, 30f, -30f, 30f));
		// Scale rises from 1 to 4 over the first 0.1 s of life and falls back to 1 between 0.6 and
		// 0.9 s.
		blastParticleSystem.addParticleModifier(new ScaleModifier(1f, 4f, 0, 0.1f));
		blastParticleSystem.addParticleModifier(new ScaleModifier(4f, 1f, 0.6f, 0.9f));
		// Over each particle's 1-second life, red and blue fade from 0.4 to 0 and green from 0.9
		// to 0.3.
		blastParticleSystem.addParticleModifier(new ColorModifier(0.4f, 0, 0.9f, 0.3f, 0.4f, 0, 0, 1));
		blastParticleSystem.addParticleModifier(new ExpireModifier(1));

		scene.attachChild(blastParticleSystem);
		// stop spawning after a short burst, then remove the system once the particles have expired
		scene.registerUpdateHandler(new TimerHandler(0.2f, false, new ITimerCallback() {
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	// Each timer unregisters itself, so the scene keeps no spent handlers. At 36 per
	        	// second, roughly 7 particles spawn in the 0.2 s window.
	        	scene.unregisterUpdateHandler(pTimerHandler);
				blastParticleSystem.setParticlesSpawnEnabled(false);
				// The 2-second wait is twice the ExpireModifier lifetime.
				scene.registerUpdateHandler(new TimerHandler(2, false, new ITimerCallback() {
			        public void onTimePassed(final TimerHandler pTimerHandler2) {
			        	scene.unregisterUpdateHandler(pTimerHandler2);
				           GoMain.context.runOnUpdateThread(new Runnable() {
				                @Override
				                public void run() {                              
				                blastParticleSystem.detachSelf();
				            }
			            });	  
	        		}
				}));	
        		}
			}));
		
    }
}
