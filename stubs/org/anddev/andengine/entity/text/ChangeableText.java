/* Stand-in for AndEngine's (GLES1) ChangeableText: a Text that holds at most maxLength characters. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Text {
	private final int mMaxLength;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pMaxLength) {
		super(pX, pY, pFont, pText, HorizontalAlign.LEFT);
		this.mMaxLength = pMaxLength;
		this.setText(pText);
	}

	public void setText(final String pText) {
		this.updateText(pText.length() > this.mMaxLength ? pText.substring(0, this.mMaxLength) : pText);
	}
}
