/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.entity.particle.modifier;

/** How a particle changes over its life; its settings are kept as given. */
public interface IParticleModifier {
}
