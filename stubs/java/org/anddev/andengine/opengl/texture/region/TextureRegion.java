/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.ITexture;

/** A rectangle of a texture, which may be shown flipped. */
public class TextureRegion {
	private final ITexture mTexture;
	private final int mX, mY, mWidth, mHeight;
	private final BufferObject mTextureBuffer = new BufferObject();
	private boolean mFlippedHorizontal, mFlippedVertical;

	public TextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public ITexture getTexture() {
		return mTexture;
	}

	public int getTextureX() {
		return mX;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public BufferObject getTextureBuffer() {
		return mTextureBuffer;
	}

	public boolean isFlippedHorizontal() {
		return mFlippedHorizontal;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		mFlippedHorizontal = pFlippedHorizontal;
	}

	public boolean isFlippedVertical() {
		return mFlippedVertical;
	}

	public void setFlippedVertical(final boolean pFlippedVertical) {
		mFlippedVertical = pFlippedVertical;
	}

	/** A region of its own over the same rectangle, so flipping one leaves the other. */
	public TextureRegion deepCopy() {
		final TextureRegion copy = new TextureRegion(mTexture, mX, mY, mWidth, mHeight);
		copy.mFlippedHorizontal = mFlippedHorizontal;
		copy.mFlippedVertical = mFlippedVertical;
		return copy;
	}
}
