/*
 * Stand-in for AndEngine's (GLES1) Scene: the root entity, its background, timers and touch areas.
 * A press goes to the touch areas under it, the last registered first, until one takes it; with
 * binding on, the area that took it gets the rest of that gesture wherever the finger goes.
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
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			this.mBoundTouchArea = null;
			for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
				final Entity area = this.mTouchAreas.get(i);
				if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY())) {
					if (this.mTouchAreaBindingEnabled) {
						this.mBoundTouchArea = area;
					}
					return true;
				}
			}
			return false;
		}
		final Entity bound = this.mBoundTouchArea;
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			this.mBoundTouchArea = null;
		}
		return bound != null && bound.onAreaTouched(pSceneTouchEvent, x - bound.getX(), y - bound.getY());
	}
}
