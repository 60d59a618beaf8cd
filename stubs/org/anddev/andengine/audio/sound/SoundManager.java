/* Stand-in for AndEngine's (GLES1) SoundManager: the SoundPool that the game's sounds play through. */
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
	final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
}
