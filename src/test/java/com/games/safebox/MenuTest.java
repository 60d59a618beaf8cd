/*
 * Checks which texts the Menu screen shows and in what order, and that the very first launch opens
 * Help once. It also checks what each entry does: start and help open their activities and finish
 * the Menu, skill cycles through the skills, and sound switches Main.soundgame and its own label.
 * Last, it checks that MakeToast works from another thread.
 */
package com.games.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends GameTest {
	@Test
	public void launchShowsTitleEntriesSkillAndBanner() {
		final Menu menu = menu();
		final String[] entries = array(R.array.menu);
		final List<String> shown = new ArrayList<String>();
		for (final Text text : texts(menu)) {
			shown.add(text.getText());
		}
		// entries[3] is not shown at launch: it is the label the sound entry takes when switched
		// off. The skill line is the seventh text, as skillCyclesThroughTheSkills reads it.
		assertEquals(List.of(string(R.string.tittle), entries[0], entries[1], entries[2], entries[4], entries[5],
				string(R.string.skill) + " " + array(R.array.skillmode)[0]), shown);
		// After menu()'s one second of updates, the entries have grown to 0.75.
		assertEquals(0.75f, text(menu, entries[0]).getScaleX(), 0.001f);
		assertEquals("gfx/fondo.jpg", menu.getEngine().getScene().getBackground().getSprite().getTextureRegion().getAssetPath());
		final ViewGroup frame = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		// The content frame holds the render surface first and the banner second.
		final AdView banner = (AdView) frame.getChildAt(1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
	}

	@Test
	public void firstRunOpensHelpOnce() {
		// Built without menu(), so FirstExec is unset: the Menu starts Help and finishes itself.
		final Menu first = Robolectric.buildActivity(Menu.class).setup().get();
		next(first, Help.class);
		assertTrue(first.isFinishing());
		assertEquals("No", context.getSharedPreferences("GameOptions", Context.MODE_PRIVATE).getString("FirstExec", ""));
		final Menu later = Robolectric.buildActivity(Menu.class).setup().get();
		// The preference now holds No, so a later Menu stays.
		assertNull(shadowOf(later).getNextStartedActivity());
		assertFalse(later.isFinishing());
	}

	@Test
	public void startOpensTheGame() {
		final Menu menu = menu();
		tap(menu, text(menu, array(R.array.menu)[0]));
		next(menu, Main.class);
		// getNextStartedActivity already took the first intent, so null here means one tap started
		// just one activity.
		assertNull("one tap opens it once", shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void skillCyclesThroughTheSkills() {
		final Menu menu = menu();
		final String[] skills = array(R.array.skillmode);
		final Text skill = text(menu, array(R.array.menu)[1]);
		for (final String expected : new String[] { skills[1], skills[2], skills[0] }) {
			tap(menu, skill);
			// The tapped entry keeps its text, while the seventh text shows the skill, going from
			// the first through the third and back to the first.
			assertEquals(string(R.string.skill) + " " + expected, texts(menu).get(6).getText());
		}
	}

	@Test
	public void soundTurnsOffAndTheGameStillPlays() {
		final Menu menu = menu();
		final Text sound = text(menu, array(R.array.menu)[2]);
		tap(menu, sound);
		// Switching off writes the static Main.soundgame, which the next game reads: its engine
		// gets no SoundManager, and a tapped digit still selects.
		assertFalse(Main.soundgame);
		assertEquals(array(R.array.menu)[3], sound.getText());
		assertEquals(1, sound.getRed(), 0);
		assertEquals(0, sound.getGreen(), 0);
		tap(menu, text(menu, array(R.array.menu)[0]));
		final Main main = next(menu, Main.class).get();
		assertNull(main.getEngine().getSoundManager());
		final Text seven = text(main, "7");
		tap(main, seven);
		assertEquals(1.5f, seven.getScaleX(), 0);
		key(main, KeyEvent.KEYCODE_BACK);
		key(main, KeyEvent.KEYCODE_BACK);
		// The first Back ends play and the second returns to a new Menu, which shows the off label
		// taken from the static.
		final Menu again = next(main, Menu.class).get();
		final Text off = text(again, array(R.array.menu)[3]);
		assertEquals(0, off.getGreen(), 0);
		tap(again, off);
		assertTrue(Main.soundgame);
		assertEquals(array(R.array.menu)[2], off.getText());
		assertEquals(1, off.getGreen(), 0);
	}

	@Test
	public void helpOpensHelp() {
		final Menu menu = menu();
		tap(menu, text(menu, array(R.array.menu)[4]));
		next(menu, Help.class);
		assertNull("one tap opens it once", shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void makeToastShowsTextFromAnyThread() throws InterruptedException {
		menu();
		final Thread thread = new Thread(() -> Menu.MakeToast("hello"));
		thread.start();
		thread.join();
		// Runs what the other thread left queued on the main looper before the toast is read.
		idle(0);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
