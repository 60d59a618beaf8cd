/*
 * Shows a full-screen help picture picked from the device locale, with a red caption that grows
 * into view at the bottom. Pressing Back or Menu returns to the Menu activity. AndEngine's
 * BaseGameActivity calls onLoadEngine, onLoadResources and onLoadScene in that order, so the
 * engine exists before textures are loaded, and the font is ready before the caption is built. The
 * activity finishes itself on stop, so it is never resumed from the background.
 */
package com.games.safebox;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

public class Help extends BaseGameActivity {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 720;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;

	/**
	 * The 1024x1024 background texture holds the help picture at its origin; the 256x256 font
	 * texture holds the glyphs drawn by mFont.
	 */
	private Texture mBackgroundTexture;
	private Texture mFontTexture;

	private TextureRegion mBackgroundTextureRegion;
	
	private Font mFont;

	private Text mPressKeyText;
	
	/**
	 * Finishing on every stop means leaving the app drops this screen, and the only way back to it
	 * is from Menu.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	public void onLoadComplete() {
	}
	
	/**
	 * A key-down on Back or Menu opens Menu and finishes this activity. A key-down on Home, volume
	 * or mute is passed to the superclass, and its result is returned. Every other key, and any
	 * key-up, returns true, so it is consumed without effect.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean ret=true;
		if((pKeyCode == KeyEvent.KEYCODE_BACK || pKeyCode==KeyEvent.KEYCODE_MENU)&&  pEvent.getAction() == KeyEvent.ACTION_DOWN) {			
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Menu.class);
			startActivity(intent);
			finish();

		}
		else if ((pKeyCode == KeyEvent.KEYCODE_HOME || pKeyCode==KeyEvent.KEYCODE_VOLUME_UP ||pKeyCode==KeyEvent.KEYCODE_VOLUME_DOWN || pKeyCode==KeyEvent.KEYCODE_MUTE ) &&  pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			ret= super.onKeyDown(pKeyCode,pEvent);
		}
		return ret;

	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);		
		this.mEngine = new Engine(engineOptions);
		return this.mEngine;
	}
	
	@Override
	public void onLoadResources() {
		// Locale strings look like "ja_JP", and they are matched as substrings. Spanish is tested
		// first, then Japanese, and anything else uses the default gfx folder.
		String lang = Locale.getDefault().toString();
		this.mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR);
		this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE);
				
		this.mBackgroundTexture = new Texture(1024, 1024, TextureOptions.BILINEAR);
		
		if (lang.contains("es"))
			this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "gfx-es/help.jpg", 0, 0);
		else if(lang.contains("ja"))
			this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "gfx-ja/help.jpg", 0, 0);
		else
			this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "gfx/help.jpg", 0, 0);

		// Only the background texture is loaded here; the font texture is loaded in onLoadScene,
		// just before the caption uses it.
		this.mEngine.getTextureManager().loadTexture(this.mBackgroundTexture);

	}

	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene(1);

		scene.setBackground(new SpriteBackground(new Sprite(0, 0, this.mBackgroundTextureRegion)));
		
		// The font texture and font must be registered before the Text below is created, because
		// the Text takes its size and glyphs from mFont.
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);
				
		this.mPressKeyText = new Text(0, 0, this.mFont, getResources().getString(R.string.presskey), HorizontalAlign.CENTER);
		this.mPressKeyText.setScale(1);
		this.mPressKeyText.setColor(0.8f, 0, 0);
		// The caption is centred horizontally: for a width of 200, x = (480 - 200) * 0.5 = 140.
		// The y of 720 - 32 = 688 places it on the bottom 32 pixels.
		this.mPressKeyText.setPosition((Help.CAMERA_WIDTH - this.mPressKeyText.getWidth()) * 0.5f, Help.CAMERA_HEIGHT - 32);
		// The modifier animates the scale from 0.1 to 0.9 over 3 seconds, replacing the scale of 1
		// set above.
		this.mPressKeyText.registerEntityModifier(new ScaleModifier(3, 0.1f, 0.9f));
		scene.attachChild(this.mPressKeyText);

		return scene;
	}
}
