/*
 * Base of the Robolectric tests: each test first clears Main's static fields, then drives the real
 * activities as a player would. The helpers build a Menu that is past its first run and follow the
 * intent an activity started into the next activity. They find on-screen texts by the exact string
 * they show. Taps are given in 480 by 720 scene units and scaled to the render surface's pixels,
 * and scene time passes only through idle, which runs the main looper that the engine's updates
 * are posted on.
 */
package com.games.safebox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Launches the app as a player does and reads what its screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * The Robolectric application; resource strings and the GameOptions preferences are read
	 * through it.
	 */
	final Context context = RuntimeEnvironment.getApplication();

	/** Each test is a new process: the game's static state starts as the class loader left it. */
	@Before
	public void newProcess() {
		Main.levels = null;
		Main.leveluser = "";
		Main.soundgame = true;
		// These statics are private, so they are set by reflection; they are nulled so that
		// Main.id and Main.language start without a value an earlier test left behind.
		ReflectionHelpers.setStaticField(Main.class, "uniqueID", null);
		ReflectionHelpers.setStaticField(Main.class, "languageSTR", null);
	}

	String string(final int id) {
		return context.getString(id);
	}

	String[] array(final int id) {
		return context.getResources().getStringArray(id);
	}

	/** The menu as a later run shows it, once its entries have grown in. */
	Menu menu() {
		// Marks the first run as done before the Menu is built; without it the Menu opens Help
		// instead, as MenuTest.firstRunOpensHelpOnce shows. commit writes at once, before the
		// activity reads the preference.
		context.getSharedPreferences("GameOptions", Context.MODE_PRIVATE).edit().putString("FirstExec", "No").commit();
		final Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		idle(1);
		return menu;
	}

	/** A new game, started from the menu's start entry. */
	ActivityController<Main> game() {
		final Menu menu = menu();
		tap(menu, text(menu, array(R.array.menu)[0]));
		return next(menu, Main.class);
	}

	<T extends Activity> ActivityController<T> next(final Activity from, final Class<T> expected) {
		// Takes the intent off the shadow's queue, so a second call gives null unless another
		// activity was started.
		final Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	static boolean key(final Activity activity, final int keyCode) {
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	static void idle(final double seconds) {
		// The cast truncates: 0.0005 s gives 0 ms and runs only tasks already due.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	static List<Text> texts(final BaseGameActivity activity) {
		final List<Text> texts = new ArrayList<Text>();
		// Only the scene's direct children, in attach order; callers that index this list depend
		// on that order.
		for (final Entity entity : activity.getEngine().getScene().getChildren()) {
			if (entity instanceof Text) {
				texts.add((Text) entity);
			}
		}
		return texts;
	}

	static Text text(final BaseGameActivity activity, final String shown) {
		for (final Text text : texts(activity)) {
			if (text.getText().equals(shown)) {
				return text;
			}
		}
		return null;
	}

	/** A touch at a scene point, given to the render surface in its own pixels. */
	static void touch(final Activity activity, final int action, final float x, final float y) {
		// The content view's first child is either the surface itself or a frame holding it, as in
		// the Menu, whose frame also holds the banner.
		View surface = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		if (surface instanceof ViewGroup) {
			surface = ((ViewGroup) surface).getChildAt(0);
		}
		// Scales from the 480 by 720 scene to pixels: on a 960 by 1440 surface, scene point (240,
		// 360) becomes (480, 720).
		final MotionEvent event = MotionEvent.obtain(0, 0, action, x * surface.getWidth() / 480, y * surface.getHeight() / 720, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(final Activity activity, final float x, final float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	static void tap(final Activity activity, final Entity entity) {
		// Aims at the centre of the unscaled box, which stays on the entity whatever its scale.
		tap(activity, entity.getX() + entity.getWidth() / 2, entity.getY() + entity.getHeight() / 2);
	}
}
