/* Stand-in for AndEngine's (GLES1) Texture: an atlas that images would be placed in; nothing is uploaded. */
package org.anddev.andengine.opengl.texture;

public class Texture {
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}
