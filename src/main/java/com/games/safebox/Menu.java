/*
 * Runs the main menu: an AndEngine scene with the title, five touchable entries (start, skill,
 * sound toggle, help, quit) and the selected-skill label, with an ad banner laid over the bottom
 * of the game view. Menu choices are kept in static fields of Main: the level list, the chosen
 * level and the sound flag. The game and this screen read them directly. On the very first run, a
 * SharedPreferences flag sends the player to Help once. A static Handler and a static context let
 * any code show a toast through MakeToast.
 */
package com.games.safebox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

public class Menu extends BaseGameActivity {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 720;
	
	// Vertical position of the first menu entry; the others follow every 64 px
	private static final int MENUOFFSTART = 320;
	// Vertical position of the selected skill text
	private static final int MENUOFFSKILL = 128;
	
	// ===========================================================
	// Fields
	// ===========================================================
		
	private Camera mCamera;

	private Texture mBackgroundTexture;
	private Texture mFontTexture;

	private TextureRegion mBackgroundTextureRegion;

	private Font mFont;
	/**
	 * Kept as a field so the skill entry's touch handler can rewrite and re-centre it after the
	 * scene is built.
	 */
	private ChangeableText mSkillText; 
	
	//Sound
	private Sound sfx_numberSet, sfx_failcombination;
	//Ad banner
	private AdView adView;

	/**
	 * The application context, set in onLoadComplete. MakeToast needs it to be set before the
	 * handler runs.
	 */
	private static Context myCxt;

	/**
	 * Replaces the default content view with a FrameLayout. It stacks the render surface and the
	 * ad banner, and both fill the window.
	 */
	@Override
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);
		
		final FrameLayout.LayoutParams frameLayoutLayoutParams = 
			new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, 
					FrameLayout.LayoutParams.FILL_PARENT);
		
		// A smart banner, which matches the screen width.
		this.adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
	
		
		this.adView.refreshDrawableState();
		this.adView.setVisibility(View.VISIBLE);
	
		final FrameLayout.LayoutParams adViewLayoutParams = 
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
										 FrameLayout.LayoutParams.WRAP_CONTENT, 
										 Gravity.BOTTOM | 
										 Gravity.CENTER_HORIZONTAL);
		
		AdRequest adr = new AdRequest();
		// Requests from the emulator are marked as test requests.
		adr.addTestDevice(AdRequest.TEST_EMULATOR);
 
		this.adView.loadAd(adr);
		
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// This uses mEngine, so onLoadEngine must already have run.
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		
		final FrameLayout.LayoutParams surfaceViewLayoutParams = 
			new FrameLayout.LayoutParams(super.createSurfaceViewLayoutParams());
		
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		// The banner is added after the surface, so it is drawn on top of the game. Its gravity
		// anchors it at the bottom centre.
		frameLayout.addView(this.adView, adViewLayoutParams);
		
		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}
	@Override
	public void onLoadComplete() {
		myCxt = getApplicationContext();
	}

	
	// Create toast from Handles
	private static String message;
	/**
	 * Stores the text in the static message field and posts message 0. The text is read when the
	 * handler runs, so two calls made before it runs both show the later text.
	 */
	public static void MakeToast(String Msg){
		message = Msg;
		Handles.sendEmptyMessage(0);
		
	}
	
	/**
	 * Runs handleMessage on the looper of the thread that created it. Only what == 0 shows a short
	 * toast, using myCxt and the stored message.
	 */
	static Handler Handles = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(myCxt,message, Toast.LENGTH_SHORT).show();			
			}
		}
	};

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);		
		// Sound must be enabled before the engine is built, or SoundFactory cannot create the
		// effects used by the touch handlers.
		engineOptions.setNeedsSound(true);
		
		this.mEngine = new Engine(engineOptions);

		return this.mEngine;
	}
	
	@Override
	public void onLoadResources() {

		try {
			//SOUND
			this.sfx_numberSet = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/setnumber.mp3");
			this.sfx_numberSet .setLooping(false);
			
			this.sfx_failcombination = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/failcombination.mp3");
			this.sfx_failcombination.setLooping(false);		
		} catch (final IOException e) {}
		
		
		this.mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR);
		this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE);
		
		this.mBackgroundTexture = new Texture(1024, 1024, TextureOptions.BILINEAR);
		this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "gfx/fondo.jpg", 0, 0);

		this.mEngine.getTextureManager().loadTexture(this.mBackgroundTexture);

	}

	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back, Home or End Call on key-down ends the whole process. Every other event goes to the
		// superclass, and true is returned no matter what the superclass returns.
		if ((pKeyCode == KeyEvent.KEYCODE_BACK || pKeyCode == KeyEvent.KEYCODE_HOME ||pKeyCode==KeyEvent.KEYCODE_ENDCALL) &&  pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// Salir
			System.exit(0);				
		}		

		super.onKeyDown(pKeyCode,pEvent);
		return true;

	}

	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene(1);
		
		// The level list is read once from resources into Main. The chosen level starts as the
		// first entry.
		if (Main.levels == null)	Main.levels = getResources().getStringArray(R.array.skillmode);
		if ( Main.leveluser == "") Main.leveluser = Main.levels[0];
		
		scene.setBackground(new SpriteBackground(new Sprite(0, 0, this.mBackgroundTextureRegion)));
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);
		
		//Background Options Rectangle
		final Rectangle menupanel = new Rectangle(64, 300, 352, 380);
		// This panel spans x 64–416 and y 300–680, behind the five entries at y 320, 384, 448, 512
		// and 576. The alpha of 0.4 keeps the background visible.
		menupanel.setColor(0, 0, 0);
		menupanel.setAlpha(0.4f);
				
		scene.attachChild(menupanel);
		
		//Background Options Rectangle
		final Rectangle skillmode = new Rectangle(64, 112, 352, 64);
		// This strip covers y 112–176, behind the skill label drawn at y 128.
		skillmode.setColor(0, 0, 0);
		skillmode.setAlpha(0.4f);
				
		scene.attachChild(skillmode);
		
		final Text mTitleText = new Text(0, 0, this.mFont, getString(R.string.tittle), HorizontalAlign.CENTER);
		
		mTitleText.setScale(0.1f);
		mTitleText.setColor(1, 0.8f, 0);
		// The title is centred at y 32, and the modifier grows it from 0.1 to 1.5 over 1.5
		// seconds.
		mTitleText.setPosition((Menu.CAMERA_WIDTH - mTitleText.getWidth()) * 0.5f, 32);
		mTitleText.registerEntityModifier(new ScaleModifier(1.5f, 0.1f, 1.5f));
		scene.attachChild(mTitleText);
		
				
		//Acepting Key
		
		final Text mStartKeyText = new Text(0, 0, this.mFont, getResources().getStringArray(R.array.menu)[0], HorizontalAlign.CENTER){
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            	// Only ACTION_DOWN acts, so one tap starts the game once. It plays the click if
            	// sound is on, highlights the entry, opens Main and finishes the menu.
            	if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_DOWN) return false;
            	if (Main.soundgame) Menu.this.sfx_numberSet.play();
            	this.setColor(1, 1, 0);
            	this.setScale(1.15f);
            	
            	Intent intent = new Intent();
				intent.setClass(getApplicationContext(), Main.class);
				startActivity(intent);
				finish();
                   
                   return false;
            }
        };
		// Each entry starts at scale 0.1 and grows to 0.75 over one second. Each is registered as
		// a touch area, or its handler would never be called.
		mStartKeyText.setScale(0.1f);
		mStartKeyText.setPosition((Menu.CAMERA_WIDTH - mStartKeyText.getWidth()) * 0.5f, MENUOFFSTART); 
		mStartKeyText.registerEntityModifier(new ScaleModifier(1, 0.1f, 0.75f));
		scene.attachChild(mStartKeyText);		
		scene.registerTouchArea(mStartKeyText); 
		
		//Skill Key
		final Text mSkillKeyText = new Text(0, 0, this.mFont, getResources().getStringArray(R.array.menu)[1], HorizontalAlign.CENTER){
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            	if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_DOWN) return false;
            	if (Main.soundgame) Menu.this.sfx_numberSet.play();

            	// Cycles levels[0] to [1], [1] to [2], and [2] back to [0]. Any value that matches
            	// neither of the first two entries falls back to levels[0].
            	if (Main.leveluser==Main.levels[0])
            		Main.leveluser=Main.levels[1];
            	else if (Main.leveluser==Main.levels[1])
            		Main.leveluser=Main.levels[2];
            	else
            		Main.leveluser=Main.levels[0];
               
                // The skill label is re-centred because its width changes.
                mSkillText.setText(getString(R.string.skill)+" "+Main.leveluser);
				mSkillText.setPosition((Menu.CAMERA_WIDTH - mSkillText.getWidth()) * 0.5f, MENUOFFSKILL);
			
            	return false;
            }
        };
		mSkillKeyText.setScale(0.1f);
		mSkillKeyText.setPosition((Menu.CAMERA_WIDTH - mSkillKeyText.getWidth()) * 0.5f, MENUOFFSTART + 64); 
		mSkillKeyText.registerEntityModifier(new ScaleModifier(1, 0.1f, 0.75f));
		scene.attachChild(mSkillKeyText);		
		scene.registerTouchArea(mSkillKeyText); 
		
		//Sound ON-OFF
		final ChangeableText mSoundKeyText = new ChangeableText(0, 0, this.mFont, Main.soundgame ? getResources().getStringArray(R.array.menu)[2] : getResources().getStringArray(R.array.menu)[3] , 20){
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            	// Flips the shared sound flag and swaps the label between menu entries 2 and 3.
            	// The capacity of 20 characters limits the label length. The click plays after the
            	// flip, so only turning sound on is audible.
            	if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_DOWN) return false;
            	Main.soundgame = !Main.soundgame;
            	this.setText(Main.soundgame ? getResources().getStringArray(R.array.menu)[2] : getResources().getStringArray(R.array.menu)[3]);
            	// Green means sound is on, and red means it is off.
            	this.setColor( Main.soundgame? 0 : 1, Main.soundgame? 1 : 0 , 0 );
            	if (Main.soundgame) Menu.this.sfx_numberSet.play();
            	return false;
            }
        };
        mSoundKeyText.setScale(0.1f);
        // The starting colour is set to match the flag, so the entry agrees with the state the
        // game keeps.
        mSoundKeyText.setColor(Main.soundgame ? 0 : 1, Main.soundgame ? 1 : 0, 0);
		mSoundKeyText.setPosition((Menu.CAMERA_WIDTH - mSoundKeyText.getWidth()) * 0.5f, MENUOFFSTART + 128); 
		
		
		mSoundKeyText.registerEntityModifier(new ScaleModifier(1, 0.1f, 0.75f));
		scene.attachChild(mSoundKeyText);		
		scene.registerTouchArea(mSoundKeyText); 
		
		//Help Key
		final Text mHelpKeyText = new Text(0, 0, this.mFont, getResources().getStringArray(R.array.menu)[4], HorizontalAlign.CENTER){
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            	// On ACTION_DOWN, it highlights the entry, plays the click if enabled, opens Help
            	// and finishes the menu.
            	if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_DOWN) return false;
            	this.setColor(1, 1, 0);
            	this.setScale(1.15f);
            	
            	if (Main.soundgame) Menu.this.sfx_numberSet.play();
            	
            	Intent intent = new Intent();
    			intent.setClass(getApplicationContext(), Help.class);
    			startActivity(intent);
    			finish();                
            	return false;
            }
         };
		mHelpKeyText.setScale(0.1f);
		mHelpKeyText.setPosition((Menu.CAMERA_WIDTH - mHelpKeyText.getWidth()) * 0.5f, MENUOFFSTART +192 ); 
		mHelpKeyText.registerEntityModifier(new ScaleModifier(1, 0.1f, 0.75f));
		scene.attachChild(mHelpKeyText);		
		scene.registerTouchArea(mHelpKeyText); 
		
		//Quit Key
		final Text mQuitKeyText = new Text(0, 0, this.mFont, getResources().getStringArray(R.array.menu)[5], HorizontalAlign.CENTER){
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
            	// There is no action filter here, so any touch action on this entry, including a
            	// move across it, plays the click and exits the process.
            	this.setColor(1, 1, 0);
            	this.setScale(1.15f);
            	
            	if (Main.soundgame) Menu.this.sfx_numberSet.play();
            	
            	System.exit(0);                
            	return false;
            }
         };
		mQuitKeyText.setScale(0.1f);
		mQuitKeyText.setPosition((Menu.CAMERA_WIDTH - mQuitKeyText.getWidth()) * 0.5f, MENUOFFSTART + 256 ); 
		mQuitKeyText.registerEntityModifier(new ScaleModifier(1, 0.1f, 0.75f));
		scene.attachChild(mQuitKeyText);		
		scene.registerTouchArea(mQuitKeyText); 
		
		//Skill text Selected
		this.mSkillText= new ChangeableText(0, 0, this.mFont, getString(R.string.skill)+" "+Main.leveluser, 40);
		// The label holds up to 40 characters for the prefix plus the level name. The skill
		// handler above only runs on a later touch, by which time this field has been set.
		this.mSkillText.setColor(0, 0.8f, 1);
		this.mSkillText.setPosition((Menu.CAMERA_WIDTH - mSkillText.getWidth()) * 0.5f, MENUOFFSKILL );
		this.mSkillText.setScale(0.75f);
		scene.attachChild(this.mSkillText);
		
		
	    //First Exec
		SharedPreferences prefsCred = 
				getSharedPreferences("GameOptions", Context.MODE_PRIVATE);
		
		String status;		
	    SharedPreferences.Editor editor = prefsCred.edit();	      
	    // The default "" lacks "No", so the first run writes "No" with a synchronous commit, opens
	    // Help and finishes. Later runs skip this block.
	    status = prefsCred.getString("FirstExec", "");	    	
	    
	    if (!status.contains("No")){
	    	editor.putString("FirstExec", "No");
	    	editor.commit();
	    	
	    	Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Help.class);
			startActivity(intent);
			finish();              
	    	
	    }
		// The scene is returned even when Help was just launched; the finished activity is then
		// torn down.
		return scene;
	}
}
