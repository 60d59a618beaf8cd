/*
 * Runs one timed round of a number-grid puzzle on AndEngine. The board is a 3x3 grid of digits
 * with three row sums, three column sums and one diagonal sum; some cells are blanked, and the
 * player refills them by picking a digit from a palette and tapping a yellow cell. onLoadScene
 * builds the screen, the clock and the board in that order. A one-second timer then counts down
 * time while ongame is true; once ongame is false it counts down countdown and either resumes the
 * next level or asks for a key. Dragging the slider to its right end calls check_level, which
 * compares all seven sums and then advances a level, finishes the round at level 5, or ends it.
 */
package com.games.safebox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Line;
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
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

public class Main extends BaseGameActivity {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 480;
	/**
	 * Together with CAMERA_WIDTH this is the portrait scene size that every coordinate in this
	 * class uses; RatioResolutionPolicy scales it to the display and keeps the 2:3 ratio.
	 */
	private static final int CAMERA_HEIGHT = 720;

	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;

	/**
	 * The single font used by every text; it is 64 px bold white, and smaller texts are produced
	 * with setScale.
	 */
	private Font mFont;
	/**
	 * Glyph atlas for mFont. PaintGameScreen loads it, not onLoadResources.
	 */
	private Texture mFontTexture;

	private Texture mBackgroundTexture;
	private TextureRegion mBackgroundTextureRegion;

	private Texture mUnlockTexture;
	private TextureRegion mUnlockTextureRegion;
	
	private Text mGameOverText;

	/**
	 * Palette texts for the digits 1 to 9, where index i shows i+1. A scale of 1.5 marks the
	 * selected digit.
	 */
	private Text[] numbers = new Text[9];
	/**
	 * The digit picked from the palette (1 to 9), or 0 when none is picked. Tapping a board cell
	 * writes this value into the cell.
	 */
	private int numberSet = 0;
	/**
	 * True while the clock runs. Only then do the board, the palette and the slider react to
	 * touches.
	 */
	private boolean ongame = false;
	/**
	 * Set when a slider drag starts with a touch-down. A move outside the allowed vertical band
	 * clears it and snaps the knob back.
	 */
	private boolean unlocking=false;
	/**
	 * Set by check_level after a solved level below 5. When countdown reaches 0, the timer then
	 * restarts play instead of showing the key prompt.
	 */
	private boolean nextlevel=false;
	/**
	 * Runs from 1 to 5. The board shows level+3 blanked cells, so level 1 has 4 blanks and level 5
	 * has 8.
	 */
	private int level = 1;
	private ChangeableText sLevel;
	private int time = 0;
	/**
	 * Seconds left when the previous level was solved, or 0 on the first level. pretime +
	 * leveltime is therefore the clock value at the start of the current level.
	 */
	private int pretime = 0;
	/**
	 * Seconds added per level for the chosen difficulty: 180, 120 or 60.
	 */
	private int leveltime = 0; 
	private ChangeableText sTime;
	/**
	 * Indexed [column][row]. Cells [0..2][0..2] hold the digits, [3][row] holds each row sum,
	 * [column][3] holds each column sum, and [3][3] holds the sum of cells (0,0), (1,1) and (2,2).
	 * A blanked cell holds 0 until it is filled.
	 */
	private int[][] matrix = new int[4][4];
	/**
	 * Holds the text shown for each matrix entry, at the same indices. A green channel of 1
	 * (yellow) marks an editable cell; given digits use 0.2 (red).
	 */
	private ChangeableText[][] sMatrix = new ChangeableText[4][4];

	/**
	 * Difficulty label shown under the board. PaintLevel compares it by reference with levels
	 * entries 0 to 2 to choose leveltime.
	 */
	public static CharSequence leveluser = "";
	public static CharSequence[] levels = null;
	/**
	 * When false, no sound is loaded and the engine is built without sound. Each play() call
	 * checks this flag first.
	 */
	public static boolean soundgame = true;
	private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
	private static String uniqueID = null;
	private static final String PREF_LANG = "PREF_LANG";
	private static String languageSTR = null;
	/**
	 * Remaining seconds when play ended, as text. It is "0" on a timeout.
	 */
	private String seconds;
	/**
	 * Outcome code made of three parts. The first letter says how play ended: R for the back key,
	 * O for a timeout, E for wrong sums, F for solving level 5. The second letter gives leveltime:
	 * G for 60, S for 120, J for 180. The level number comes last, so wrong sums on level 3 at 120
	 * s give "ES3".
	 */
	private String resultgame;
	private Scene scene;
	/**
	 * Timer ticks left while ongame is false. Only the tick that lands exactly on 0 acts.
	 */
	private int countdown=0;

	/**
	 * Sound effects. They stay null when soundgame is false.
	 */
	private Sound sfx_numberSet;
	private Sound sfx_numberError;
	private Sound sfx_numberOK;
	private Sound sfx_ticksound;
	private Sound sfx_failtimeout;
	private Sound sfx_failcombination;
	private Sound sfx_okcombination;
	private Sound sfx_congratulations;

	/**
	 * Returns a per-installation id. The first call reads the preferences; if nothing is stored,
	 * it creates a random UUID and commits it, so later launches get the same value. The static
	 * cache lets later calls skip the preferences, and synchronized stops two threads from
	 * creating two ids.
	 */
	public synchronized static String id(Context context) {
		if (uniqueID == null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(
					PREF_UNIQUE_ID, Context.MODE_PRIVATE);
			uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
			if (uniqueID == null) {
				uniqueID = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString(PREF_UNIQUE_ID, uniqueID);
				editor.commit();
			}
		}
		return uniqueID;
	}

	/**
	 * Caches the English name of the default locale's language (for example "French") on the first
	 * run. Later calls return that stored name even after the device locale changes.
	 */
	public synchronized static String language(Context context) {
		if (languageSTR == null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(
					PREF_LANG, Context.MODE_PRIVATE);
			languageSTR = sharedPrefs.getString(PREF_LANG, null);
			if (languageSTR == null) {
				languageSTR = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString(PREF_LANG, languageSTR);
				editor.commit();
			}
		}
		return languageSTR;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the activity whenever it stops, so a round is never resumed from the background.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing restarts the current level. The clock goes back to its value when the level
		// began, and paintNewPuzzle draws a new puzzle. It needs the board texts created in
		// onLoadScene.
		time = pretime + leveltime;
		paintNewPuzzle();
	}

	@Override
	public void onLoadComplete() {
		// Fills both caches once the engine has loaded. A failure resets the cache to null, so the
		// next call tries again.
		try {
			id(this);
		} catch (Exception e) {
			uniqueID = null;
		}
		try {
			language(this);
		} catch (Exception e) {
			languageSTR = null;
		}
	}

	/**
	 * Handles Back, Menu and End-call on key-down. During play, the first press ends the round
	 * with an R code, a dim overlay and the key prompt. When not in play, a press opens the Menu
	 * activity and closes this one. Home, volume and mute keys go to the default handling; every
	 * other key event is consumed by returning true.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if ((pKeyCode == KeyEvent.KEYCODE_BACK
				|| pKeyCode == KeyEvent.KEYCODE_MENU || pKeyCode == KeyEvent.KEYCODE_ENDCALL)
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN)
		{  
			// countdown is 0 whenever ongame is true and is not set here. The timer's later
			// decrements therefore go below 0 and never show a second prompt.
			if (ongame) {
				seconds=String.valueOf(time);
				resultgame="R";
				switch (leveltime)
				{
				case 60: resultgame+="G"; break;
				case 120: resultgame+="S"; break;
				case 180: resultgame+="J"; break;
				}
				resultgame+=String.valueOf(level);

				if (soundgame) sfx_failcombination.play();

				ongame = false;
				Rectangle exitpanel = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
				exitpanel.setColor(0, 0, 0);
				exitpanel.setAlpha(0.3f);
				scene.attachChild(exitpanel);
				mGameOverText = new Text(0, 0, this.mFont, getResources().getString(R.string.presskey), HorizontalAlign.CENTER);
				mGameOverText.setScale(0.1f);
				mGameOverText.setColor(0.8f, 0, 0); 
				mGameOverText.setPosition((CAMERA_WIDTH - mGameOverText.getWidth()) * 0.5f, CAMERA_HEIGHT-128);
				// The text grows from scale 0.1 to 0.5 over half a second, or to 0.45 when the
				// locale contains "ja".
				mGameOverText.registerEntityModifier(new ScaleModifier(0.5f, 0.1f, Locale.getDefault().toString().contains("ja")?0.45f:0.5f));
				scene.attachChild(mGameOverText);

				return true;
			}
			else
			{
				Intent i = new Intent();
				i.setClass(getApplicationContext(), Menu.class);
				startActivity(i);
				finish();
			}

		} else if ((pKeyCode == KeyEvent.KEYCODE_HOME
				|| pKeyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| pKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| pKeyCode == KeyEvent.KEYCODE_MUTE) && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			return super.onKeyDown(pKeyCode, pEvent);
		}
		return true;
	}

	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// Full screen in portrait, letterboxed to the camera's ratio.
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
		engineOptions.setNeedsSound(soundgame);

		this.mEngine = new Engine(engineOptions);

		return this.mEngine;
	}

	@Override
	public void onLoadResources() {
		// Loads all eight effects from assets only when sound is on. An IOException is ignored, so
		// the game starts either way.
		if (soundgame)
			try {
				this.sfx_numberSet = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/setnumber.mp3");
				this.sfx_numberSet.setLooping(false);
				this.sfx_numberError = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/errornumber.mp3");
				this.sfx_numberError.setLooping(false);
				this.sfx_numberOK = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/oknumber.mp3");
				this.sfx_numberOK.setLooping(false);
				this.sfx_ticksound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/ticksound.mp3");
				this.sfx_ticksound.setLooping(false);
				this.sfx_failtimeout = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/failtimeout.mp3");
				this.sfx_failtimeout.setLooping(false);
				this.sfx_failcombination = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/failcombination.mp3");
				this.sfx_failcombination.setLooping(false);
				this.sfx_okcombination = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/okcombination.mp3");
				this.sfx_okcombination.setLooping(false);
				this.sfx_congratulations = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "sfx/congratulations.mp3");
				this.sfx_congratulations.setLooping(false);
			} catch (IOException e) {
			}
		this.mFontTexture = new Texture(512, 512, TextureOptions.BILINEAR);
		this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 64, true, Color.WHITE);
		this.mUnlockTexture = new Texture(64, 64, TextureOptions.BILINEAR);
		// Places the slider knob image at the top-left of its 64x64 texture.
		this.mUnlockTextureRegion = TextureRegionFactory.createFromAsset(this.mUnlockTexture, this, "gfx/unlock.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mUnlockTexture);

		this.mBackgroundTexture = new Texture(1024, 1024, TextureOptions.BILINEAR);
		this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "gfx/fondo.jpg", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBackgroundTexture);

	}

	@Override
	public Scene onLoadScene() {
		// A scene with one layer; every entity of the game is attached to it.
		scene = new Scene(1);
		resultgame="";

		// The order matters: PaintGameScreen loads the font the texts need, PaintLevel sets
		// leveltime and time, and PaintMatrixPanel draws the board. ongame is set last, so the
		// timer and the touches start only once the board exists.
		PaintGameScreen();
		PaintLevel();
		PaintMatrixPanel();

		ongame=true;

		return scene;
	}

	/**
	 * Fills the nine cells column by column with a Random seeded from the clock. Until two 1s have
	 * appeared it draws 1 to 8, and after that 3 to 8, so a board holds at most two 1s and never a
	 * 9. It then computes the seven sums; for example, digits 4, 2 and 7 in row 0 make
	 * matrix[3][0] = 13. Each sum is at most 24 and fits in two characters.
	 */
	private void initializeNumbers()
	{
		int ones=0;
		Random randomGenerator = new Random(new Date().getTime());
		for (int x=0; x<3; x++)
		{
			for (int y=0; y<3; y++)
			{
				if (ones<2) {
					matrix[x][y]=randomGenerator.nextInt(8)+1;
					if (matrix[x][y]==1) ones++;
				}
				else
					matrix[x][y]=randomGenerator.nextInt(6)+3;
			}
		}

		matrix[3][0]=matrix[0][0]+matrix[1][0]+matrix[2][0];
		matrix[3][1]=matrix[0][1]+matrix[1][1]+matrix[2][1];
		matrix[3][2]=matrix[0][2]+matrix[1][2]+matrix[2][2];

		matrix[0][3]=matrix[0][0]+matrix[0][1]+matrix[0][2];
		matrix[1][3]=matrix[1][0]+matrix[1][1]+matrix[1][2];
		matrix[2][3]=matrix[2][0]+matrix[2][1]+matrix[2][2];

		matrix[3][3]=matrix[0][0]+matrix[1][1]+matrix[2][2];
	}

	/**
	 * First shows all nine digits in opaque red, clearing the alpha 0 set when they were created.
	 * It then blanks four fixed cells, plus one more per level above 1. A blanked cell gets 0 and
	 * turns yellow, which is what the board's touch handler tests for editability.
	 */
	private void removeNumbersLevel()
	{
		for (int x=0; x<3; x++)
		{
			for (int y=0; y<3; y++)
			{
				sMatrix[x][y].setText(String.valueOf(matrix[x][y]));
				sMatrix[x][y].setColor(1, 0.2f, 0.2f, 1);
			}
		}

		matrix[0][0]=0;
		sMatrix[0][0].setText("");
		sMatrix[0][0].setColor(1,1,0);

		matrix[1][0]=0;
		sMatrix[1][0].setText("");
		sMatrix[1][0].setColor(1,1,0);

		matrix[2][1]=0;
		sMatrix[2][1].setText("");
		sMatrix[2][1].setColor(1,1,0);

		matrix[1][2]=0;
		sMatrix[1][2].setText("");
		sMatrix[1][2].setColor(1,1,0);

		if (level>1) {
			matrix[2][2]=0;
			sMatrix[2][2].setText("");
			sMatrix[2][2].setColor(1,1,0);
		}

		if (level>2) {
			matrix[0][1]=0;
			sMatrix[0][1].setText("");
			sMatrix[0][1].setColor(1,1,0);
		}

		if (level>3) {
			matrix[1][1]=0;
			sMatrix[1][1].setText("");
			sMatrix[1][1].setColor(1,1,0);
		}

		if (level>4) {
			matrix[0][2]=0;
			sMatrix[0][2].setText("");
			sMatrix[0][2].setColor(1,1,0);
		}
	}

	/**
	 * Creates the board texts once. Digit cells sit at x*80+90, y*80+56 and start invisible (alpha
	 * 0) until removeNumbersLevel shows them. Row sums go in the right column at x 355 and column
	 * sums in the bottom row at y 320; a two-digit sum moves 20 units left, so 13 goes at x 335.
	 * Each text holds at most two characters.
	 */
	private void PaintMatrixPanel()
	{
		initializeNumbers();
		for (int x=0; x<3; x++)
		{
			for (int y=0; y<3; y++)
			{
				sMatrix[x][y] = new ChangeableText(x*80+90, y*80+56, this.mFont, "" + matrix[x][y], 2);
				sMatrix[x][y].setColor(1, 0.2f, 0.2f, 0);
				scene.attachChild(sMatrix[x][y]);
			}
		}

		for (int i=0;  i<3;  i++) {
			sMatrix[3][i] = new ChangeableText(matrix[3][i]<10?355:335, i*80+56, this.mFont, "" + matrix[3][i], 2);
			sMatrix[3][i].setColor(0.5f, 0.5f, 1);
			scene.attachChild(sMatrix[3][i]);

			sMatrix[i][3] = new ChangeableText((matrix[i][3]<10?90:70) +i*80, 320, this.mFont, ""+ matrix[i][3], 2);
			sMatrix[i][3].setColor(0.5f, 0.5f, 1);
			scene.attachChild(sMatrix[i][3]);
		}

		sMatrix[3][3] = new ChangeableText(matrix[3][3]<10?355:335, 320, this.mFont, ""+ matrix[3][3], 2);
		sMatrix[3][3].setColor(0.5f, 0.5f, 1);
		scene.attachChild(sMatrix[3][3]);

		removeNumbersLevel();
	}

	private void PaintLevel()
	{
		// Builds the level label, sized for up to 10 characters, centred above the board.
		sLevel = new ChangeableText(0,0, this.mFont, getResources().getString(R.string.level)+" "+level, 10);
		sLevel.setPosition((CAMERA_WIDTH - sLevel.getWidth()) * 0.5f, -24);
		sLevel.setColor(1,1,0);
		sLevel.setScale(0.5f);
		scene.attachChild(sLevel);

		Text sLevelUser = new Text(0, 0, this.mFont, (String) leveluser, HorizontalAlign.CENTER);
		sLevelUser.setPosition((CAMERA_WIDTH - sLevelUser.getWidth()) * 0.5f, 405);
		sLevelUser.setColor(0, 0.8f, 1);
		sLevelUser.setScale(0.4f);
		scene.attachChild(sLevelUser);

		// Entry 0 of levels gives 180 s, entry 1 gives 120 s and entry 2 gives 60 s. The
		// comparison is by reference, not by content.
		if (leveluser==levels[0]) leveltime=180;
		if (leveluser==levels[1]) leveltime=120;
		if (leveluser==levels[2]) leveltime=60;

		time = leveltime;
		// Shows the clock with three digits, zero-padded below 100, so 60 appears as "060".
		sTime = new ChangeableText(4,-22, this.mFont, "" + (time<100?"0"+time:time), 3);
		sTime.setScale(0.5f);
		scene.attachChild(sTime);
	}

	/**
	 * Builds the background, the digit palette, an invisible touch strip over the palette, the
	 * touchable board area, the grid lines, the one-second timer and the unlock slider.
	 */
	private void PaintGameScreen() {
		scene.setBackground(new SpriteBackground(new Sprite(0, 0, mBackgroundTextureRegion)));

		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);

		for (int i=0; i<9; i++) {
			// The top row places i = 0..3 at x 88, 176, 264, 352 and y 480. The bottom row places
			// i = 4..8 at x 48 to 400 in steps of 88, at y 568.
			numbers[i] = new Text(((i>3?i-4:i))*88+(i>3?48:88), i>3?568:480, mFont, String.valueOf(i+1), HorizontalAlign.CENTER);
			numbers[i].setColor(1, 1, 0);
			scene.attachChild(numbers[i]);
		}

		Rectangle setnumberspanel = new Rectangle(0, 480, CAMERA_WIDTH, 180) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (ongame && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					int numberSetNow=0;

					// Top row: local y 0 to 74 and x 65 to 404 map in 85-wide slots to digits 1 to
					// 4, so x = 200 gives (200-65)/85+1 = 2.
					if (((int)pTouchAreaLocalY) >= 0 && ((int)pTouchAreaLocalY) < 75 && ((int)pTouchAreaLocalX) >= 65 && ((int)pTouchAreaLocalX) < 405)
						numberSetNow = (((int)pTouchAreaLocalX)-65)/85+1;

					// Bottom row: local y 75 to 154 and x 30 to 454 map to digits 5 to 9, so x =
					// 454 gives 424/85+5 = 9.
					if (((int)pTouchAreaLocalY) >= 75 && ((int)pTouchAreaLocalY) < 155 && ((int)pTouchAreaLocalX) >= 30 && ((int)pTouchAreaLocalX) < 455)
						numberSetNow = (((int)pTouchAreaLocalX)-30)/85+5;

					if (numberSetNow>0)
					{
						// The scale doubles as the selection state. Tapping an unselected digit
						// deselects the previous one and selects this one; tapping the selected
						// digit deselects it and sets numberSet back to 0.
						float scale = numbers[numberSetNow-1].getScaleX();
						if (scale==1)
						{
							if (numberSet>0) {
								numbers[numberSet-1].setScale(1);
								numbers[numberSet-1].setColor(1 ,1, 0);
							}
							numberSet=numberSetNow;
							numbers[numberSet-1].setScale(1.5f);
							numbers[numberSet-1].setColor(0 ,1, 0);
							if (soundgame) sfx_numberSet.play();
						}
						else
						{
							numberSet=numberSetNow;
							numbers[numberSet-1].setScale(1);
							numbers[numberSet-1].setColor(1 ,1, 0);
							numberSet=0;
						}
					}

				}
				return false;
			}
		};
		setnumberspanel.setVisible(false);
		scene.attachChild(setnumberspanel);
		scene.registerTouchArea(setnumberspanel);

		// Touches are divided into 83-unit cells, and only local x and y below 249 count, giving
		// indices 0 to 2. For example, local (100, 200) selects column 1, row 2.
		Rectangle mainpanel = new Rectangle(64, 46, 352, 352)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (ongame && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					if (pTouchAreaLocalX<249 && pTouchAreaLocalY<249)
					{
						int setx = (int) pTouchAreaLocalX / 83;
						int sety = (int) pTouchAreaLocalY / 83;
						if (numberSet>0)
						{
							// Only yellow cells take the digit; red given digits play the error
							// sound. A filled cell stays yellow, so it can be overwritten.
							if (sMatrix[setx][sety].getGreen()==1) {
								sMatrix[setx][sety].setText(String.valueOf(numberSet));
								matrix[setx][sety] = numberSet;
								if (soundgame) sfx_numberOK.play();
							}
							else
								if (soundgame) sfx_numberError.play();
						}
					}
				return false;
			}};
		mainpanel.setColor(0, 0, 0);
		mainpanel.setAlpha(0.5f);

		scene.attachChild(mainpanel);
		scene.registerTouchArea(mainpanel);
		// With binding on, the moves and the release of a gesture go to the area that got its
		// touch-down. This lets the slider drag continue past the knob.
		scene.setTouchAreaBindingEnabled(true);

		Line linecontrol = new Line(0, 34, CAMERA_WIDTH, 34, 3);
		scene.attachChild(linecontrol);

		Line linecontrol1 = new Line(16, 34, 16, 0, 3);
		scene.attachChild(linecontrol1);
		Line linecontrol2 = new Line(96, 34, 96, 0, 3);
		scene.attachChild(linecontrol2);

		// Green lines at 80-unit spacing from (68, 50) frame the 3x3 digit cells. The red lines
		// that follow frame the sum cells.
		for (int i=0; i<4; i++) {
			Line linecontrol3 = new Line(68,i*80+50,309,i*80+50, 3);
			linecontrol3.setColor(0, 1, 0);
			scene.attachChild(linecontrol3);
			Line linecontrol4 = new Line(i*80+68,50,i*80+68,289, 3);
			linecontrol4.setColor(0, 1, 0);
			scene.attachChild(linecontrol4);
		}

		Line linecontrol3 = new Line(68,315,309,315, 3);
		linecontrol3.setColor(1, 0, 0);
		scene.attachChild(linecontrol3);
		Line linecontrol4 = new Line(68,395,309,395, 3);
		linecontrol4.setColor(1, 0, 0);
		scene.attachChild(linecontrol4);

		Line linecontrol5 = new Line(332,50,332,289, 3);
		linecontrol5.setColor(1, 0, 0);
		scene.attachChild(linecontrol5);
		Line linecontrol6 = new Line(412,50,412,289, 3);
		linecontrol6.setColor(1, 0, 0);
		scene.attachChild(linecontrol6);

		for (int i=0; i<4; i++) {
			Line linecontrol7 = new Line(i*80+68,315,i*80+68,395, 3);
			linecontrol7.setColor(1, 0, 0);
			scene.attachChild(linecontrol7);
			Line linecontrol8 = new Line(332,i*80+50,412,i*80+50, 3);
			linecontrol8.setColor(1, 0, 0);
			scene.attachChild(linecontrol8);
		}

		Line linecontrol7 = new Line(332,315,412,315, 3);
		linecontrol7.setColor(1, 0, 0);
		scene.attachChild(linecontrol7);
		Line linecontrol8 = new Line(332,395,412,395, 3);
		linecontrol8.setColor(1, 0, 0);
		scene.attachChild(linecontrol8);
		Line linecontrol9 = new Line(332,315,332,395, 3);
		linecontrol9.setColor(1, 0, 0);
		scene.attachChild(linecontrol9);
		Line linecontrol10 = new Line(412,315,412,395, 3);
		linecontrol10.setColor(1, 0, 0);
		scene.attachChild(linecontrol10);


		// Contador
		scene.registerUpdateHandler(new TimerHandler(1, true, new ITimerCallback()  {
			// Runs every second. During play it decrements time; at 0 it records an O code, starts
			// a five-tick countdown and shows the timeout text. Below 10 the clock turns red and
			// ticks, and 0 is shown as "000". Outside play it decrements countdown and acts only
			// on the tick that reaches 0.
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (ongame)
				{
					time--;
					if (time==0) {
						seconds="0";
						resultgame="O";
						switch (leveltime)
						{
						case 60: resultgame+="G"; break;
						case 120: resultgame+="S"; break;
						case 180: resultgame+="J"; break;
						}
						resultgame+=String.valueOf(level);

						if (soundgame) sfx_failtimeout.play();
						countdown=5;

						ongame=false;
						mGameOverText = new Text(0, 0, mFont, getResources().getString(R.string.timeout), HorizontalAlign.CENTER);
						mGameOverText.setScale(0.1f);
						mGameOverText.setPosition((CAMERA_WIDTH - mGameOverText.getWidth()) * 0.5f, CAMERA_HEIGHT-256);
						mGameOverText.registerEntityModifier(new ScaleModifier(2, 0.1f, 1.5f));
						scene.attachChild(mGameOverText);

					}
					if (time<10) {
						sTime.setText("00"+time);
						sTime.setColor(1,0,0);
						if (soundgame) sfx_ticksound.play();
					}
					else
					{
						sTime.setColor(1,1,1);
						sTime.setText(time<100?"0"+time:""+time);
					}
				}
				else
				{
					countdown--;
					if (countdown==0)
					{
						if (!nextlevel)
						{
							mGameOverText = new Text(0, 0, mFont, getResources().getString(R.string.presskey), HorizontalAlign.CENTER);
							mGameOverText.setScale(0.1f);
							mGameOverText.setColor(0.8f, 0, 0); 
							mGameOverText.setPosition((CAMERA_WIDTH - mGameOverText.getWidth()) * 0.5f, CAMERA_HEIGHT-128);
							mGameOverText.registerEntityModifier(new ScaleModifier(0.5f, 0.1f, Locale.getDefault().toString().contains("ja")?0.45f:0.5f));
							scene.attachChild(mGameOverText);
						}
						else
						{
							// check_level has already extended time for this level, so play
							// resumes with that total.
							nextlevel=false;
							ongame=true;
						}
					}
				}
			}
		}));

		// The slider rail spans x 64 to 416; the knob starts at its left end.
		Rectangle unlockrail = new Rectangle(64, 410, 352, 64);
		unlockrail.setColor(0, 0, 1);
		unlockrail.setAlpha(0.4f);

		scene.attachChild(unlockrail);
		Sprite unlock = new Sprite(64, 410, this.mUnlockTextureRegion) {

			// Accepts touches only during play. It returns true, so every touch on the knob is
			// consumed.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (ongame)
				{
					switch(pSceneTouchEvent.getAction())
					{
					// A touch-down centres the knob under the finger and starts the drag.
					case TouchEvent.ACTION_DOWN: this.setPosition(pSceneTouchEvent.getX()-this.getWidth()/2, 410); unlocking=true; break;
					// The drag is cancelled when the finger leaves the band from 32 above to 96
					// below the knob's top edge, or when the drag did not start with a touch-down.
					case TouchEvent.ACTION_MOVE: if (pTouchAreaLocalY<-32 || pTouchAreaLocalY>96 || !unlocking)
					{
						this.setPosition(64, 410);
						unlocking=false;
						break;
					}
					else {
						this.setPosition(pSceneTouchEvent.getX()-this.getWidth()/2, 410);
						// The knob's left edge has passed x 350, near the rail's right end at 416.
						// The knob resets and the answer is checked.
						if (pSceneTouchEvent.getX()-this.getWidth()/2>350)
						{
							this.setPosition(64, 410);
							unlocking=false;
							check_level();
						}
						break;
					}
					// A release or any other action returns the knob to the start.
					default:
						this.setPosition(64, 410);
					};
				}
				return true;
			}
		};

		scene.attachChild(unlock);
		scene.registerTouchArea(unlock);
	}

	/**
	 * Requires all seven sums to match. Solving levels 1 to 4 adds leveltime to the clock, raises
	 * the level and draws a new puzzle after a pause of three ticks. Solving level 5 ends with an
	 * F code, and any mismatch ends with an E code. For example, solving level 2 at 120 s with 45
	 * s left sets pretime to 45 and time to 165.
	 */
	private void check_level() {
		if ((matrix[0][0]+matrix[0][1]+matrix[0][2]==matrix[0][3]) &&
				(matrix[1][0]+matrix[1][1]+matrix[1][2]==matrix[1][3]) &&
				(matrix[2][0]+matrix[2][1]+matrix[2][2]==matrix[2][3]) &&
				(matrix[0][0]+matrix[1][0]+matrix[2][0]==matrix[3][0]) &&
				(matrix[0][1]+matrix[1][1]+matrix[2][1]==matrix[3][1]) &&
				(matrix[0][2]+matrix[1][2]+matrix[2][2]==matrix[3][2]) &&
				(matrix[0][0]+matrix[1][1]+matrix[2][2]==matrix[3][3]))
		{
			if (level==5) {
				seconds=String.valueOf(time);
				resultgame="F";
				switch (leveltime)
				{
				case 60: resultgame+="G"; break;
				case 120: resultgame+="S"; break;
				case 180: resultgame+="J"; break;
				}
				resultgame+=String.valueOf(level);

				if (soundgame) sfx_congratulations.play();
				countdown=5;
				ongame = false; 
				Rectangle exitpanel = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
				exitpanel.setColor(0, 0, 0);
				exitpanel.setAlpha(0.3f);
				scene.attachChild(exitpanel);
				mGameOverText = new Text(0, 0, this.mFont, getResources().getString(R.string.congratulations), HorizontalAlign.CENTER);
				mGameOverText.setScale(0.1f);
				mGameOverText.setPosition((CAMERA_WIDTH - mGameOverText.getWidth()) * 0.5f, CAMERA_HEIGHT-192);
				mGameOverText.registerEntityModifier(new ScaleModifier(2, 0.1f, 0.75f));
				scene.attachChild(mGameOverText);
			}
			else
			{
				if (soundgame) sfx_okcombination.play();
				countdown=3;
				// Recorded so that onPause can restart this next level from pretime + leveltime.
				pretime = time;
				ongame=false;
				nextlevel=true;
				Toast.makeText(this, getResources().getString(R.string.correctlevel), Toast.LENGTH_LONG).show();
				level++;
				time += leveltime;
				sLevel.setText(getResources().getString(R.string.level)+" "+level);
				paintNewPuzzle();
			}
		}
		else
		{
			seconds=String.valueOf(time);
			resultgame="E";
			switch (leveltime)
			{
			case 60: resultgame+="G"; break;
			case 120: resultgame+="S"; break;
			case 180: resultgame+="J"; break;
			}
			resultgame+=String.valueOf(level);

			if (soundgame) sfx_failcombination.play();
			countdown=5;
			ongame = false;
			Rectangle exitpanel = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
			exitpanel.setColor(0, 0, 0);
			exitpanel.setAlpha(0.3f);
			scene.attachChild(exitpanel);
			mGameOverText = new Text(0, 0, this.mFont, getResources().getString(R.string.incorrectlevel), HorizontalAlign.CENTER);
			mGameOverText.setScale(0.1f);
			mGameOverText.setPosition((CAMERA_WIDTH - mGameOverText.getWidth()) * 0.5f, CAMERA_HEIGHT-256);
			// The text grows to scale 0.75 when the locale contains "ja", otherwise to 1.
			mGameOverText.registerEntityModifier(new ScaleModifier(2, 0.1f, Locale.getDefault().toString().contains("ja")?0.75f:1));
			scene.attachChild(mGameOverText);
		}
	}

	/**
	 * Reuses the texts created in PaintMatrixPanel. It rolls new digits and writes them hidden
	 * (alpha 0), and repositions the sums because their digit count may change. removeNumbersLevel
	 * then shows the digits and blanks cells for the current level.
	 */
	private void paintNewPuzzle()
	{		
		initializeNumbers();
		for (int x=0; x<3; x++)
		{
			for (int y=0; y<3; y++)
			{
				sMatrix[x][y].setText(String.valueOf(matrix[x][y]));
				sMatrix[x][y].setColor(1, 0.2f, 0.2f, 0);
			}
		}

		for (int i=0;  i<3;  i++) {
			sMatrix[3][i].setPosition(matrix[3][i]<10?355:335, i*80+56);
			sMatrix[3][i].setText(""+matrix[3][i]);

			sMatrix[i][3].setPosition((matrix[i][3]<10?90:70) +i*80, 320);
			sMatrix[i][3].setText(""+matrix[i][3]);
		}
		sMatrix[3][3].setPosition(matrix[3][3]<10?355:335, 320);
		sMatrix[3][3].setText(""+matrix[3][3]);

		removeNumbersLevel();
	}

}
