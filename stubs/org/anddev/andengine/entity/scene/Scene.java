/*
 * Stand-in for AndEngine's (GLES1) Scene: the root entity, its background, timers and touch areas.
 * Each touch (down, move, up) goes to the touch areas under it, the last registered first, until
 * one takes it; with binding on, the area that took a down gets the rest of that gesture first,
 * wherever the finger goes.
 */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final List<TimerHandler> mUpdateHandlers = new ArrayList<TimerHandler>();
	private final List<Entity> mTouchAreas = new ArrayList<Entity>();
	private boolean mTouchAreaBindingEnabled;
	private Entity mBoundTouchArea;
	private SpriteBackground mBackground;

	public Scene(final int pLayerCount) {
		super(0, 0, 0, 0);
	}

	public SpriteBackground getBackground() {
		return this.mBackground;
	}

	public void setBackground(final SpriteBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void registerUpdateHandler(final TimerHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerTouchArea(final Entity pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < this.mUpdateHandlers.size(); i++) {
			this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		super.onUpdate(pSecondsElapsed);
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final int action = pSceneTouchEvent.getAction();
		final Entity bound = this.mBoundTouchArea;
		if (action == TouchEvent.ACTION_DOWN || action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
			this.mBoundTouchArea = null;
		}
		if (action != TouchEvent.ACTION_DOWN && bound != null && bound.onAreaTouched(pSceneTouchEvent, x - bound.getX(), y - bound.getY())) {
			return true;
		}
		for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
			final Entity area = this.mTouchAreas.get(i);
			if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY())) {
				if (this.mTouchAreaBindingEnabled && action == TouchEvent.ACTION_DOWN) {
					this.mBoundTouchArea = area;
				}
				return true;
			}
		}
		return false;
	}
}
