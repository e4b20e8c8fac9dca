/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/** A region cut into pTileColumns by pTileRows equal tiles. */
public class TiledTextureRegion extends TextureRegion {
	public TiledTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		// Tiles dropped; AndEngine keeps columns, rows.
		super(pTexture, pX, pY, pWidth, pHeight);
	}
}
