/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.opengl.texture.compressed.pvr;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/** A PVR texture; the subclass provides its data stream, which nothing here decodes. */
public abstract class PVRTexture extends Texture {
	public enum PVRTextureFormat {
		RGBA_8888, RGBA_5551, RGBA_4444, RGB_565, A_8
	}

	public PVRTexture(final PVRTextureFormat pPVRTextureFormat, final TextureOptions pTextureOptions) {
		// Size 0; AndEngine reads the header.
		super(0, 0, pTextureOptions);
	}

	protected abstract InputStream onGetInputStream() throws IOException;

	protected InputStream getInputStream() throws IOException {
		return onGetInputStream();
	}
}
