/*
 * Plays the game screen through taps and drags. board reads the board back from where its texts
 * sit, solve finds digits that fit the shown sums by backtracking, and fill enters those digits
 * through the digit pad as a player would. The tests check how digits are chosen and placed, and
 * that dragging the handle along the rail submits the board. They also check how the level, the
 * clock, the timeout, the Back key and a pause behave. Clock readings follow from idle's whole
 * seconds.
 */
package com.games.safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainTest extends GameTest {
	/** The board's texts as the game lays them out: [x][y] the cells (x the column, y the row), [3][y] the row sums, [x][3] the column sums, [3][3] the diagonal's. */
	private static Text[][] board(final Main main) {
		final Text[][] board = new Text[4][4];
		for (final Text text : texts(main)) {
			final int x = (int) text.getX();
			final int y = (int) text.getY();
			// A text at y 320 is a column sum, and a text at y 56, 136 or 216 lies in a cell row;
			// any other text is skipped.
			if (y == 320 || y >= 56 && y <= 216 && (y - 56) % 80 == 0) {
				// x 335 or more is the sums' column; otherwise cells and column sums are offset
				// differently: a cell text at x 170, y 136 lands at [1][1], and a column sum at x
				// 130, y 320 lands at [1][3].
				board[x >= 335 ? 3 : y == 320 ? (x - 50) / 80 : (x - 90) / 80][y == 320 ? 3 : (y - 56) / 80] = text;
			}
		}
		return board;
	}

	/** What the board shows, blanks as 0. */
	private static int[][] values(final Text[][] board) {
		final int[][] values = new int[4][4];
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				// Blanks read as 0, which solve takes as unfilled.
				values[x][y] = board[x][y].getText().isEmpty() ? 0 : Integer.parseInt(board[x][y].getText());
			}
		}
		return values;
	}

	private static boolean sumsHold(final int[][] b) {
		for (int i = 0; i < 3; i++) {
			if (b[0][i] + b[1][i] + b[2][i] != b[3][i] || b[i][0] + b[i][1] + b[i][2] != b[i][3]) {
				return false;
			}
		}
		// Only the main diagonal's sum is shown, so only it is checked.
		return b[0][0] + b[1][1] + b[2][2] == b[3][3];
	}

	/** Fills the blanks, from cell on, with digits that make every shown sum hold. */
	private static boolean solve(final int[][] b, final int cell) {
		if (cell == 9) {
			return sumsHold(b);
		}
		// Cells run row by row: cell 5 is x 2, y 1.
		final int x = cell % 3;
		final int y = cell / 3;
		if (b[x][y] != 0) {
			// A given cell is kept. At a row's end its sum is checked at once, pruning early,
			// while the columns and the diagonal wait for cell 9.
			return (x < 2 || b[0][y] + b[1][y] + b[2][y] == b[3][y]) && solve(b, cell + 1);
		}
		for (int digit = 1; digit <= 9; digit++) {
			b[x][y] = digit;
			if ((x < 2 || b[0][y] + b[1][y] + b[2][y] == b[3][y]) && solve(b, cell + 1)) {
				return true;
			}
		}
		// Puts the blank back to 0 when every digit failed; without this, the 9 left behind would
		// be taken as a given cell on the next try from an earlier cell.
		b[x][y] = 0;
		return false;
	}

	/** Writes digits into the blank cells as a player does; offsetting one cell's digit by wrongBy. Returns the blanks. */
	private static int fill(final Main main, final int wrongBy) {
		final Text[][] cells = board(main);
		final int[][] solution = values(cells);
		// Each level must have a solution, or the test stops here.
		assertTrue(solve(solution, 0));
		int blanks = 0;
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				if (cells[x][y].getText().isEmpty()) {
					// Only the first blank is offset: with wrongBy 1, a 4 becomes 5 and a 9 wraps
					// to 1, so the digit stays within 1 to 9 and is wrong. With wrongBy 0, the
					// solution's digit is entered.
					final int digit = blanks++ == 0 ? (solution[x][y] + wrongBy - 1) % 9 + 1 : solution[x][y];
					tap(main, text(main, String.valueOf(digit)));
					tap(main, cells[x][y]);
					// Taps the digit again to deselect it. The next blank's first tap then selects
					// its digit, even when that is the same digit, instead of deselecting it.
					tap(main, text(main, String.valueOf(digit)));
				}
			}
		}
		return blanks;
	}

	private static Sprite handle(final Main main) {
		for (final Entity entity : main.getEngine().getScene().getChildren()) {
			if (entity instanceof Sprite) {
				// The first sprite among the scene's children is taken as the handle.
				return (Sprite) entity;
			}
		}
		return null;
	}

	/** Drags the handle along the rail to x, then lifts. */
	private static void drag(final Main main, final float x) {
		// Presses where the handle rests; the tests drag to x 420 to submit the board.
		touch(main, MotionEvent.ACTION_DOWN, 96, 442);
		touch(main, MotionEvent.ACTION_MOVE, x, 442);
		touch(main, MotionEvent.ACTION_UP, x, 442);
	}

	/** Once play ends, the press-key prompt shows five seconds later. */
	private void promptFollowsInFiveSeconds(final Main main) {
		// Timed from the call, which each caller makes right after play ends.
		idle(4);
		assertNull(text(main, string(R.string.presskey)));
		idle(1);
		assertNotNull(text(main, string(R.string.presskey)));
	}

	/** The clock is the twelfth text: after the nine digits, the level and the skill. */
	private static String clock(final Main main) {
		// Depends on Main's attach order, so a text added before the clock moves it.
		return texts(main).get(11).getText();
	}

	@Test
	public void newGameShowsLevelSkillClockAndBoard() {
		final Main main = game().get();
		assertNotNull(text(main, string(R.string.level) + " 1"));
		assertNotNull(text(main, array(R.array.skillmode)[0]));
		assertEquals("180", clock(main));
		final Text[][] cells = board(main);
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				// The blank cells of level 1.
				final boolean blank = x == 0 && y == 0 || x == 1 && y == 0 || x == 2 && y == 1 || x == 1 && y == 2;
				assertEquals(blank, cells[x][y].getText().isEmpty());
				// Blank cells show green at 1, and given cells at 0.2.
				assertEquals(blank ? 1 : 0.2f, cells[x][y].getGreen(), 0);
			}
		}
	}

	@Test
	public void theSkillSetsTheClock() {
		for (final String clock : new String[] { "180", "120", "060" }) {
			final Menu menu = menu();
			// The skill is kept between Menus: the second pass taps once to get 120, and the third
			// taps once more to get 060.
			if (!clock.equals("180")) {
				tap(menu, text(menu, array(R.array.menu)[1]));
			}
			tap(menu, text(menu, array(R.array.menu)[0]));
			assertEquals(clock, clock(next(menu, Main.class).get()));
		}
	}

	@Test
	public void digitPadSelectsOneDigit() {
		final Main main = game().get();
		final Text three = text(main, "3");
		final Text seven = text(main, "7");
		tap(main, three);
		// A selected digit is shown at scale 1.5 with red at 0.
		assertEquals(1.5f, three.getScaleX(), 0);
		assertEquals(0, three.getRed(), 0);
		tap(main, seven);
		assertEquals(1, three.getScaleX(), 0);
		assertEquals(1, three.getRed(), 0);
		assertEquals(1.5f, seven.getScaleX(), 0);
		// Tapping the selected digit again deselects it, so the cell tap below enters nothing.
		tap(main, seven);
		assertEquals(1, seven.getScaleX(), 0);
		tap(main, board(main)[0][0]);
		assertEquals("", board(main)[0][0].getText());
	}

	@Test
	public void aSelectedDigitGoesIntoBlankCellsOnly() {
		final Main main = game().get();
		final Text[][] cells = board(main);
		final String given = cells[2][0].getText();
		tap(main, text(main, "5"));
		tap(main, cells[0][0]);
		assertEquals("5", cells[0][0].getText());
		tap(main, text(main, "6"));
		tap(main, cells[0][0]);
		// An entered digit can be replaced, but a given cell keeps its digit.
		tap(main, cells[2][0]);
		assertEquals("6", cells[0][0].getText());
		assertEquals(given, cells[2][0].getText());
	}

	@Test
	public void touchesOffThePadOrBoardOrWithNoDigitDoNothing() {
		final Main main = game().get();
		final Text[][] cells = board(main);
		tap(main, cells[0][0]);
		// These points are off both the pad and the board.
		tap(main, 20, 500);
		tap(main, 240, 650);
		tap(main, cells[0][0]);
		assertEquals("", cells[0][0].getText());
		for (int digit = 1; digit <= 9; digit++) {
			assertEquals(1, text(main, String.valueOf(digit)).getScaleX(), 0);
		}
		final int[][] shown = values(cells);
		tap(main, text(main, "4"));
		// x 364 is in the sums' column, which board maps to index 3, so it takes no digit.
		tap(main, 64 + 300, 46 + 40);
		assertTrue(Arrays.deepEquals(shown, values(cells)));
	}

	@Test
	public void solvingEveryLevelCarriesTheTimeAndEndsInCongratulations() {
		final Main main = game().get();
		// Ten seconds off the 180 leave 170.
		idle(10);
		for (int level = 1; level <= 5; level++) {
			assertNotNull(text(main, string(R.string.level) + " " + level));
			// Level n has n + 3 blanks: 4 on level 1, up to 8 on level 5.
			assertEquals(level + 3, fill(main, 0));
			drag(main, 420);
			if (level < 5) {
				// Levels 1 to 4 end with a toast; the last level shows congratulations on the
				// screen instead.
				assertEquals(string(R.string.correctlevel), ShadowToast.getTextOfLatestToast());
				idle(3);
			}
			if (level == 1) {
				// The clock stays at 170 during the three seconds after a solve.
				assertEquals("170", clock(main));
				idle(1);
				// The next level adds 180 to the 170 left, giving 350, so one second on it reads
				// 349.
				assertEquals("349", clock(main));
			}
		}
		assertNotNull(text(main, string(R.string.congratulations)));
		promptFollowsInFiveSeconds(main);
	}

	@Test
	public void aWrongSumFails() {
		final Main main = game().get();
		// The first blank is one off, so at least one sum fails.
		fill(main, 1);
		drag(main, 420);
		assertNotNull(text(main, string(R.string.incorrectlevel)));
		// A failure shows a text and no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		promptFollowsInFiveSeconds(main);
	}

	@Test
	public void theHandleSnapsBackWhenLiftedOrLeavingTheRail() {
		final Main main = game().get();
		final Sprite handle = handle(main);
		touch(main, MotionEvent.ACTION_DOWN, 96, 442);
		touch(main, MotionEvent.ACTION_MOVE, 300, 442);
		// The handle follows the touch, 32 to the left of it: a touch at 300 puts it at 268.
		assertEquals(268, handle.getX(), 0);
		touch(main, MotionEvent.ACTION_UP, 300, 442);
		assertEquals(64, handle.getX(), 0);
		touch(main, MotionEvent.ACTION_DOWN, 96, 442);
		// Leaving the rail by 80 drops the handle back to 64. Later moves of that gesture do not
		// pick it up, so reaching 420 checks nothing.
		touch(main, MotionEvent.ACTION_MOVE, 300, 442 - 80);
		assertEquals(64, handle.getX(), 0);
		touch(main, MotionEvent.ACTION_MOVE, 420, 442);
		assertEquals(64, handle.getX(), 0);
		assertNull(text(main, string(R.string.incorrectlevel)));
	}

	@Test
	public void theClockCountsDownTurnsRedAndTimesOut() {
		final Main main = game().get();
		idle(1);
		assertEquals("179", clock(main));
		idle(170);
		// 171 more seconds leave 9, and at 9 the clock shows green at 0.
		assertEquals("009", clock(main));
		assertEquals(0, texts(main).get(11).getGreen(), 0);
		idle(9);
		assertEquals("000", clock(main));
		assertNotNull(text(main, string(R.string.timeout)));
		promptFollowsInFiveSeconds(main);
	}

	@Test
	public void backEndsPlayThenOpensTheMenu() {
		final Main main = game().get();
		key(main, KeyEvent.KEYCODE_BACK);
		// The first Back ends play at once: the prompt shows without the five-second wait, and the
		// clock stops.
		assertNotNull(text(main, string(R.string.presskey)));
		idle(2);
		assertEquals("180", clock(main));
		assertNull(shadowOf(main).getNextStartedActivity());
		// Only the second Back leaves for the Menu.
		key(main, KeyEvent.KEYCODE_BACK);
		next(main, Menu.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void pausingRestartsTheLevel() {
		final ActivityController<Main> game = game();
		final Main main = game.get();
		idle(10);
		fill(main, 0);
		drag(main, 420);
		// Three seconds after the solve, level 2 is on with 350 on the clock.
		idle(3);
		tap(main, text(main, "5"));
		tap(main, board(main)[0][0]);
		idle(3);
		assertEquals("347", clock(main));
		// Pausing and resuming starts level 2 over: the entered 5 is gone and the clock goes back
		// to 350, so one second later it reads 349.
		game.pause().resume();
		assertEquals("", board(main)[0][0].getText());
		idle(1);
		assertEquals("349", clock(main));
	}

	@Test
	public void idAndLanguageAreKeptForLaterLaunches() {
		game();
		// The id is a UUID string that stays the same across calls.
		final String id = Main.id(context);
		UUID.fromString(id);
		assertEquals(id, Main.id(context));
		assertEquals("English", Main.language(context));
		final Locale saved = Locale.getDefault();
		// With the statics cleared and another locale set, the same id and language come back, so
		// both were kept on the first call rather than worked out again.
		Locale.setDefault(Locale.FRANCE);
		try {
			ReflectionHelpers.setStaticField(Main.class, "uniqueID", null);
			ReflectionHelpers.setStaticField(Main.class, "languageSTR", null);
			assertEquals(id, Main.id(context));
			assertEquals("English", Main.language(context));
		} finally {
			Locale.setDefault(saved);
		}
	}
}
