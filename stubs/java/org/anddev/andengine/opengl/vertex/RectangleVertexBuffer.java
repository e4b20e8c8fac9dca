/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.opengl.vertex;

import java.nio.FloatBuffer;

import org.anddev.andengine.opengl.buffer.BufferObject;

/** The four corners of a quad, x and y each, in triangle-strip order. */
public class RectangleVertexBuffer extends BufferObject {
	private final FloatBuffer mFloatBuffer = FloatBuffer.allocate(8);

	public RectangleVertexBuffer(final int pDrawType, final boolean pManaged) {
	}

	public FloatBuffer getFloatBuffer() {
		return mFloatBuffer;
	}

	public void update(final float pWidth, final float pHeight) {
		putCorners(0, 0, 0, pHeight, pWidth, 0, pWidth, pHeight);
	}

	protected void putCorners(final float... pCoordinates) {
		mFloatBuffer.clear();
		mFloatBuffer.put(pCoordinates);
		mFloatBuffer.flip();
	}
}
