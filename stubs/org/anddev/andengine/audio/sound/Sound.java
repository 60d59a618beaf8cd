/* Stand-in for AndEngine's (GLES1) Sound: a loaded sound played through android.media.SoundPool. */
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;
	private boolean mLooping;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public void play() {
		this.mSoundManager.mSoundPool.play(this.mSoundID, 1, 1, 1, this.mLooping ? -1 : 0, 1);
	}
}
