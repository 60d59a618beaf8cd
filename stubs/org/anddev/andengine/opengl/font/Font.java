/*
 * Stand-in for AndEngine's (GLES1) Font: measures a text's width with android.graphics.Paint in the
 * font's typeface and size. No glyphs are drawn into its texture.
 */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class Font {
	private final Paint mPaint = new Paint();

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntialias, final int pColor) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntialias);
		this.mPaint.setColor(pColor);
	}

	public float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}

	/** A line is as tall as the font's size. */
	public float getLineHeight() {
		return this.mPaint.getTextSize();
	}
}
