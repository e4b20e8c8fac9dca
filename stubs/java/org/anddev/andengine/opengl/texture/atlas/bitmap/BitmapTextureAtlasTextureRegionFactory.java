/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	/** A region at pX, pY of the atlas, as large as the image at pAssetPath in the assets. */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			// A missing asset throws here; AndEngine logs it instead.
			throw new IllegalArgumentException("No image asset " + pAssetPath, e);
		}
		return new TextureRegion(pBitmapTextureAtlas, pX, pY, options.outWidth, options.outHeight);
	}
}
