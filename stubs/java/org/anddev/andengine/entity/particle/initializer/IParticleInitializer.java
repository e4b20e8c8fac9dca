/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.entity.particle.initializer;

/** What a new particle starts with; its settings are kept as given. */
public interface IParticleInitializer {
}
