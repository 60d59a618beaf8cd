/*
 * Stand-in for AndEngine's (GLES1) RatioResolutionPolicy. Nothing is drawn, so no ratio is kept:
 * the surface fills the window and the engine scales touches by the surface's own size.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
