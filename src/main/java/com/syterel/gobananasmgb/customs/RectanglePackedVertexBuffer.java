package com.syterel.gobananasmgb.customs;

import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

/**
 * Quad of a trimmed sheet region: the region's own size, placed at its offset inside the untrimmed
 * sprite. A region the packer stored turned a quarter clockwise gets its corners in the order that
 * turns the texture a quarter back.
 */
public class RectanglePackedVertexBuffer extends RectangleVertexBuffer {

	private float offsetX, offsetY;
	private final boolean rotated;

	public RectanglePackedVertexBuffer(int offsetX, int offsetY, boolean rotated, int drawType, boolean managed) {
		super(drawType, managed);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.rotated = rotated;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	@Override
	public void update(float width, float height) {
		// With offset 10, 20 and size 60 x 50, x runs 10..70 and y runs 20..70.
		final float x1 = offsetX, y1 = offsetY, x2 = offsetX + width, y2 = offsetY + height;
		if (rotated) {
			// The texture's top-left corner holds the image's bottom-left one.
			putCorners(x1, y2, x2, y2, x1, y1, x2, y1);
		} else {
			// Unrotated order: top-left, bottom-left, top-right, bottom-right.
			putCorners(x1, y1, x1, y2, x2, y1, x2, y2);
		}
	}
}
