/*
 * Checks how Psprite lays out a trimmed sheet frame, plain and rotated, under flips, by reading
 * its quad corners back from the vertex buffer.
 */
package com.syterel.gobananasmgb.customs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PspriteTest {

	// a 100 x 80 image trimmed to 60 x 50 at offset 10, 20
	private static TextureRegionFactoryJSON.TextureJSONItem frame(boolean rotated) {
		// The one-frame sheet is built from a JSON string, so no asset file is needed.
		String json = "{\"meta\":{\"image\":\"a.png\",\"format\":\"RGBA8888\",\"size\":{\"w\":256,\"h\":256}},"
				+ "\"frames\":[{\"filename\":\"f.png\",\"rotated\":" + rotated + ",\"trimmed\":true,"
				+ "\"frame\":{\"x\":4,\"y\":6,\"w\":60,\"h\":50},\"spriteSourceSize\":{\"x\":10,\"y\":20,\"w\":60,\"h\":50},"
				+ "\"sourceSize\":{\"w\":100,\"h\":80}}]}";
		return new TextureRegionFactoryJSON(RuntimeEnvironment.getApplication(), json).get("f.png");
	}

	/**
	 * Corners come as x, y pairs; duplicate reads them without moving the buffer's own position.
	 */
	private static float[] corners(Psprite sprite) {
		FloatBuffer buffer = sprite.getVertexBuffer().getFloatBuffer();
		float[] corners = new float[buffer.remaining()];
		buffer.duplicate().get(corners);
		return corners;
	}

	@Test
	public void aTrimmedRegionSitsAtItsOffsetAndFlipsMirrorTheOffset() {
		Psprite sprite = new Psprite(0, 0, frame(false));
		// The sprite takes the untrimmed 100 x 80 size while the quad covers only the 60 x 50
		// region at 10,20: x 10..70, y 20..70.
		assertEquals(100, sprite.getWidth(), 0);
		assertEquals(80, sprite.getHeight(), 0);
		assertArrayEquals(new float[] { 10, 20, 10, 70, 70, 20, 70, 70 }, corners(sprite), 0);

		// 100 - 60 - 10 = 30 across, 80 - 50 - 20 = 10 down
		sprite.setFlippedHorizontal(true);
		assertArrayEquals(new float[] { 30, 20, 30, 70, 90, 20, 90, 70 }, corners(sprite), 0);
		sprite.setFlippedVertical(true);
		assertArrayEquals(new float[] { 30, 10, 30, 60, 90, 10, 90, 60 }, corners(sprite), 0);
		assertTrue(sprite.getTextureRegion().isFlippedHorizontal());
		assertTrue(sprite.getTextureRegion().isFlippedVertical());

		sprite.setFlippedHorizontal(false);
		sprite.setFlippedVertical(false);
		assertArrayEquals(new float[] { 10, 20, 10, 70, 70, 20, 70, 70 }, corners(sprite), 0);
	}

	@Test
	public void aRotatedRegionIsTurnedBackAndFlipsOnTheOtherAxis() {
		TextureRegionFactoryJSON.TextureJSONItem item = frame(true);
		Psprite sprite = new Psprite(0, 0, item);
		// the atlas holds it 50 wide and 60 high
		assertEquals(50, sprite.getTextureRegion().getWidth());
		assertEquals(60, sprite.getTextureRegion().getHeight());
		// Same rectangle, with corners in the rotated order: bottom-left, bottom-right, top-left,
		// top-right.
		assertArrayEquals(new float[] { 10, 70, 70, 70, 10, 20, 70, 20 }, corners(sprite), 0);

		// As the atlas holds it turned, a horizontal flip of the sprite flips the region
		// vertically; the x offset still moves to 30.
		sprite.setFlippedHorizontal(true);
		assertTrue(sprite.getTextureRegion().isFlippedVertical());
		assertFalse(sprite.getTextureRegion().isFlippedHorizontal());
		assertArrayEquals(new float[] { 30, 70, 90, 70, 30, 20, 90, 20 }, corners(sprite), 0);
	}
}
