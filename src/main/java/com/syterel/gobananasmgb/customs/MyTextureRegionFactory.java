package com.syterel.gobananasmgb.customs;

import android.content.Context;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Places a loose image, such as bgs/bg-scores.png, on an atlas; the path is taken from the same
 * asset folder as the sheets' images (TextureRegionFactoryJSON.setPath).
 */
public class MyTextureRegionFactory {

	/**
	 * pAssetPath is relative to the sheets' folder. With setPath("gfx/"), "bgs/bg-scores.png"
	 * reads gfx/bgs/bg-scores.png.
	 */
	public static TextureRegion createFromAsset(BitmapTextureAtlas pTextureAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTextureAtlas, pContext,
				TextureRegionFactoryJSON.getPath() + pAssetPath, pX, pY);
	}
}
