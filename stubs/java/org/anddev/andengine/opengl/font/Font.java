/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * Measures text as a font of its size with even advances would: the host's graphics layer gives
 * no glyph metrics. The texture, typeface and colour would only serve drawing.
 */
public class Font {
	private final float mSize;

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mSize = pSize;
	}

	public float getStringWidth(final String pText) {
		return pText.length() * mSize * 0.6f;
	}

	public float getLineHeight() {
		return (float) Math.ceil(mSize * 1.2f);
	}
}
