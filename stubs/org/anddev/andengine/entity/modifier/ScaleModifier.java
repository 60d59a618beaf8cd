/* Stand-in for AndEngine's (GLES1) ScaleModifier: scales its entity linearly over its duration, then stops. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ScaleModifier {
	private final float mDuration;
	private final float mFromScale;
	private final float mToScale;
	private float mSecondsElapsed;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		this.mDuration = pDuration;
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
	}

	public void onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		// Stops once the duration is reached; unlike AndEngine's modifier, no finish listener is
		// told and there is no reset.
		if (this.mSecondsElapsed < this.mDuration) {
			this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
			pEntity.setScale(this.mFromScale + (this.mToScale - this.mFromScale) * this.mSecondsElapsed / this.mDuration);
		}
	}
}
