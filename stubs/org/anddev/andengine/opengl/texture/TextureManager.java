/* Stand-in for AndEngine's (GLES1) TextureManager: keeps the loaded textures; nothing goes to a GPU. */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
	private final List<Texture> mTextures = new ArrayList<Texture>();

	public void loadTexture(final Texture pTexture) {
		this.mTextures.add(pTexture);
	}
}
