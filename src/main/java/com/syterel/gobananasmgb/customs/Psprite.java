/*
 * A Sprite for images stored trimmed in a texture atlas. The sprite keeps the full image size,
 * while a RectanglePackedVertexBuffer draws only the trimmed region at its offset. The JSON
 * constructors unpack an atlas entry into the full constructor. The flip overrides mirror the
 * region's place within the full size, swapping axes when the atlas stored the region rotated.
 */
package com.syterel.gobananasmgb.customs;

import android.opengl.GLES20;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Psprite extends Sprite {
    
	protected boolean regionRotated;
	protected int regionOffsetX;
	protected int regionOffsetY;
	protected int regionWidth;
	protected int regionHeight;

	public Psprite(final float pX, final float pY, final TextureRegionFactoryJSON.TextureJSONItem json) {
		this(pX, pY, json.width, json.height, json.offsetX, json.offsetY, json.trimWidth, json.trimHeight,
				json.rotated, json.createTextureRegion());
	}

	/**
	 * Builds the region and then uses a deep copy of it, so this sprite holds its own region
	 * object.
	 */
	public Psprite(final float pX, final float pY, final TextureRegionFactoryJSON.TextureJSONItem json, final boolean deepCopy) {
		this(pX, pY, json.width, json.height, json.offsetX, json.offsetY, json.trimWidth, json.trimHeight,
				json.rotated, json.createTextureRegion().deepCopy());
	}

	public Psprite(final float pX, final float pY, final TextureRegionFactoryJSON.TextureJSONItem json, final ITexture pTexture) {
		this(pX, pY, json.width, json.height, json.offsetX, json.offsetY, json.trimWidth,
				json.trimHeight, json.rotated, json.createTextureRegion(pTexture));
	}

	public Psprite(final float pX, final float pY, final float sprWidth, final float sprHeight,
			final int regionOffsetX, final int regionOffsetY, final int regionWidth, final int regionHeight, final boolean regionRotated, final TextureRegion pTexReg) {
		// The region offsets go to the vertex buffer, while sprWidth and sprHeight set the
		// sprite's own size.
		super(pX, pY, sprWidth, sprHeight, pTexReg, new RectanglePackedVertexBuffer(regionOffsetX, regionOffsetY, regionRotated, GLES20.GL_STATIC_DRAW, true));

		this.regionRotated = regionRotated;
		this.regionOffsetX = regionOffsetX;
		this.regionOffsetY = regionOffsetY;
		this.regionWidth = regionWidth;
		this.regionHeight = regionHeight;

		// The region fields are set only after super() returns, so an update made during
		// construction would have read zero sizes. The buffer is therefore rebuilt here with the
		// real region size.
		this.updateVertexBuffer();
	}

	@Override
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		// A region stored rotated in the atlas has its axes swapped, so a horizontal flip is a
		// vertical one on the texture.
		if (this.regionRotated) {
			super.setFlippedVertical(pFlippedHorizontal);
		} else {
			super.setFlippedHorizontal(pFlippedHorizontal);
		}

		// Mirrors the trimmed region within the full width. With width 100, region width 60 and
		// offset 10, the flipped offset is 30, keeping a 10-unit margin on the other side.
		if (pFlippedHorizontal) {
			((RectanglePackedVertexBuffer) this.getVertexBuffer()).setOffsetX(mWidth - this.regionWidth - this.regionOffsetX);
		} else {
			((RectanglePackedVertexBuffer) this.getVertexBuffer()).setOffsetX(this.regionOffsetX);
		}

		this.updateVertexBuffer();
	}

	@Override
	public void setFlippedVertical(final boolean pFlippedVertical) {
		if (this.regionRotated) {
			super.setFlippedHorizontal(pFlippedVertical);
		} else {
			super.setFlippedVertical(pFlippedVertical);
		}

		if (pFlippedVertical) {
			((RectanglePackedVertexBuffer) this.getVertexBuffer()).setOffsetY(mHeight - this.regionHeight - this.regionOffsetY);
		} else {
			((RectanglePackedVertexBuffer) this.getVertexBuffer()).setOffsetY(this.regionOffsetY);
		}
		
		this.updateVertexBuffer();
	}
	
	protected void onUpdateVertexBuffer() {
		// Passes the trimmed size rather than the sprite size, so the drawn quad matches the
		// packed region.
		this.getVertexBuffer().update(this.regionWidth, this.regionHeight);
	}

}
