/*
 * Stand-in for AndEngine's (GLES1) TimerHandler: calls back each time its interval has passed on the
 * scene's updates; only once unless it auto-resets.
 */
package org.anddev.andengine.engine.handler.timer;

public class TimerHandler {
	private final float mIntervalSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsElapsed;
	private boolean mDone;

	public TimerHandler(final float pIntervalSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		this.mIntervalSeconds = pIntervalSeconds;
		this.mAutoReset = pAutoReset;
		this.mTimerCallback = pTimerCallback;
	}

	public void onUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsed += pSecondsElapsed;
		while (!this.mDone && this.mSecondsElapsed >= this.mIntervalSeconds) {
			this.mSecondsElapsed -= this.mIntervalSeconds;
			this.mDone = !this.mAutoReset;
			this.mTimerCallback.onTimePassed(this);
		}
	}
}
