package com.syterel.gobananasmgb.customs;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite for a plain region that is not on a sheet: backgrounds, the score panel, info masks.
 */
public class MySprite extends Sprite {

	/**
	 * Adds nothing to Sprite; all arguments pass through unchanged.
	 */
	public MySprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
}
