/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.opengl.texture;

public class TextureManager {
	public void loadTexture(final ITexture pTexture) {
		// Loaded at once; AndEngine queues it until the next frame.
		pTexture.setLoadedToHardware(true);
	}

	public void unloadTexture(final ITexture pTexture) {
		pTexture.setLoadedToHardware(false);
	}
}
