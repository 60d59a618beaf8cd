/* Stand-in for AndEngine's (GLES1) TextureOptions: filtering has no effect, nothing is drawn. */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
}
