/*
 * Reaches Help through the Menu's fifth entry and checks that its background follows the language,
 * that its prompt grows, and how it answers keys.
 */
package com.games.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import java.util.Locale;

import org.anddev.andengine.entity.text.Text;
import org.junit.Test;

public class HelpTest extends GameTest {
	private Help help() {
		final Menu menu = menu();
		tap(menu, text(menu, array(R.array.menu)[4]));
		return next(menu, Help.class).get();
	}

	@Test
	public void helpImageFollowsTheLocaleAndThePromptGrows() {
		final Locale saved = Locale.getDefault();
		try {
			// Spanish and Japanese have their own image folders, while French falls back to gfx;
			// the country XX leaves only the language to choose by.
			for (final String[] localeAndImage : new String[][] { { "es", "gfx-es/help.jpg" }, { "ja", "gfx-ja/help.jpg" }, { "fr", "gfx/help.jpg" } }) {
				Locale.setDefault(new Locale(localeAndImage[0], "XX"));
				final Help help = help();
				assertEquals(localeAndImage[1], help.getEngine().getScene().getBackground().getSprite().getTextureRegion().getAssetPath());
				final Text prompt = text(help, string(R.string.presskey));
				assertEquals(688, prompt.getY(), 0);
				idle(3);
				assertEquals(0.9f, prompt.getScaleX(), 0.001f);
			}
		} finally {
			// The default locale is shared by the whole JVM, so later tests would otherwise see
			// the changed one.
			Locale.setDefault(saved);
		}
	}

	@Test
	public void backOpensTheMenuOtherKeysAreConsumedVolumeGoesOn() {
		final Help help = help();
		// A letter key is consumed, while a volume key is left to the system.
		assertTrue(key(help, KeyEvent.KEYCODE_A));
		assertFalse(key(help, KeyEvent.KEYCODE_VOLUME_UP));
		assertNull(shadowOf(help).getNextStartedActivity());
		assertFalse(help.isFinishing());
		key(help, KeyEvent.KEYCODE_BACK);
		next(help, Menu.class);
		assertTrue(help.isFinishing());
	}
}
