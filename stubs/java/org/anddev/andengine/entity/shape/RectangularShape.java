/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.entity.shape;

import android.opengl.GLES20;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

/**
 * An entity with a size, a quad and touch handling. Rotation and scale turn about its centre
 * unless told otherwise; its bounds are the scaled rectangle (rotation is left out).
 */
public abstract class RectangularShape extends Entity {
	protected float mWidth, mHeight;
	private final RectangleVertexBuffer mRectangleVertexBuffer;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mRectangleVertexBuffer = pRectangleVertexBuffer;
		setRotationCenter(pWidth / 2, pHeight / 2);
		setScaleCenter(pWidth / 2, pHeight / 2);
		updateVertexBuffer();
	}

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		this(pX, pY, pWidth, pHeight, new RectangleVertexBuffer(GLES20.GL_STATIC_DRAW, true));
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return mWidth * mScaleX;
	}

	public float getHeightScaled() {
		return mHeight * mScaleY;
	}

	protected void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		updateVertexBuffer();
	}

	public RectangleVertexBuffer getVertexBuffer() {
		return mRectangleVertexBuffer;
	}

	protected void updateVertexBuffer() {
		onUpdateVertexBuffer();
	}

	protected void onUpdateVertexBuffer() {
		mRectangleVertexBuffer.update(mWidth, mHeight);
	}

	/**
	 * Ignored: AndEngine keeps the pair as the blend used to draw the shape, and this stub draws
	 * nothing.
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	private float left() {
		return mX + mScaleCenterX * (1 - mScaleX);
	}

	private float top() {
		return mY + mScaleCenterY * (1 - mScaleY);
	}

	public boolean contains(final float pX, final float pY) {
		return pX >= left() && pX <= left() + getWidthScaled() && pY >= top() && pY <= top() + getHeightScaled();
	}

	public boolean collidesWith(final RectangularShape pOther) {
		return left() < pOther.left() + pOther.getWidthScaled() && pOther.left() < left() + getWidthScaled()
				&& top() < pOther.top() + pOther.getHeightScaled() && pOther.top() < top() + getHeightScaled();
	}

	/** Called for touches on this shape once it is a scene's touch area; true takes the touch. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
