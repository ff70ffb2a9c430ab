/*
 * Plays the five second marathon on one game instance in name order: a round of twelve timed laps
 * with a pause, saving that result, a reset and a second saved score, then the top score table.
 * laps() stops the clock thread so that each lap lands at a chosen elapsed value.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FiveSecondMarathonTest extends GameHarness {

	static TimingCanvas marathon;

	@BeforeClass
	public static void startGame() throws Exception {
		startToMainMenu();
		press('5', '5', '5');
		marathon = (TimingCanvas) game.canvases[0];
		assertSame(marathon, current());
	}

	/** With the clock started, holds it and presses 5 at each n x 500 + offBy. */
	private static void laps(int offBy) throws Exception {
		holdClock(marathon.thread);
		for (int n = 1; n <= 12; n++) {
			// With offBy -7, lap 1 lands at 493 and lap 12 at 5993, which the scorecard shows as
			// 04:93 and 59:93.
			game.elapsed = n * 500 + offBy;
			press('5');
		}
	}

	@Test
	public void test1TwelveLapsMakeTheScorecard() throws Exception {
		press('5');
		assertTrue(game.timerRunning);
		press('#');
		assertTrue(game.paused);
		assertFalse(game.timerRunning);
		press('#');
		assertFalse(game.paused);
		final int resumedAt = game.elapsed;
		// Waits until the clock has moved past its value at resume, which shows the thread runs
		// again after the pause.
		await(new Condition() { public boolean holds() { return game.elapsed > resumedAt; } });
		laps(-7);
		assertEquals(1, game.state);
		assertEquals("04:93", game.playerNames[0]);
		assertEquals("59:93", game.playerNames[11]);
		// Each lap is 7 early, so lap 12 scores 7 and lastTime sums 12 x 7 = 84.
		assertEquals(7, game.playerScores[11]);
		assertEquals(84, game.lastTime);
		// 8 and 2 switch the scorecard between states 2 and 1.
		press('8');
		assertEquals(2, game.state);
		press('2');
		assertEquals(1, game.state);
	}

	@Test
	public void test2SavingRefusesAnEmptyNameThenKeepsTheScore() throws Exception {
		press('#', '#');
		SubmitScoreForm form = (SubmitScoreForm) current();
		// With the name field empty, OK leaves the form on screen.
		command(form.okCommand);
		assertSame(form, current());
		form.nameField.setString("Ann");
		command(form.okCommand);
		assertEquals(1, SPLIT_SECOND.nextScreen);
		assertSame(game.canvas, current());
		assertArrayEquals(new String[] {"Ann", "B", "C", "D", "E"}, game.records[0]);
		assertArrayEquals(new int[] {84, 72000, 72000, 72000, 72000}, game.recordValues[0]);

		// The record string holds the five names and values in order, then the last saved name,
		// Ann.
		String saved = "Ann@84/B*72000~C^72000(D)72000!E#72000%Ann&$+";
		RecordStore store = RecordStore.openRecordStore("_SE_1", false);
		assertEquals(saved, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF());
		store.closeRecordStore();
		// Clearing the cached string shows that loadScores(1) reads it back from the record store.
		SubmitScoreForm.recordValues[0] = null;
		SubmitScoreForm.loadScores(1);
		assertEquals(saved, SubmitScoreForm.recordValues[0]);
		// reloadRecords also restores recordName from the stored string.
		game.recordName = null;
		reloadRecords();
		assertArrayEquals(new String[] {"Ann", "B", "C", "D", "E"}, game.records[0]);
		assertEquals(84, game.recordValues[0][0]);
		assertEquals("Ann", game.recordName);
	}

	@Test
	public void test3ResetThenABetterScoreThanTheRestTakesItsPlace() throws Exception {
		press('5', '5', '5', '5');
		laps(100);
		// Each lap is 100 late, so lastTime is 12 x 100 = 1200.
		assertEquals(1200, game.lastTime);
		press('*');
		assertEquals(0, game.state);
		assertEquals(0, game.lastTime);
		press('5');
		laps(50);
		// The total of 12 x 50 = 600 beats the 72000 defaults but not Ann's 84, so it takes second
		// place. The parentheses in the name are stored as underscores.
		saveScore("Bob (UK)");
		assertArrayEquals(new String[] {"Ann", "Bob _UK_", "C", "D", "E"}, game.records[0]);
		assertArrayEquals(new int[] {84, 600, 72000, 72000, 72000}, game.recordValues[0]);
		reloadRecords();
		assertArrayEquals(new String[] {"Ann", "Bob _UK_", "C", "D", "E"}, game.records[0]);
		assertArrayEquals(new int[] {84, 600, 72000, 72000, 72000}, game.recordValues[0]);
	}

	/** Reads game 1's top 5 back from the record string, as the game does at start. */
	private static void reloadRecords() throws Exception {
		// Fresh arrays make the values asserted afterwards come from the load, not from the last
		// save.
		game.records[0] = new String[5];
		game.recordValues[0] = new int[5];
		// loadRecords is private, so reflection is used to call it.
		Method loadRecords = SPLIT_SECOND.class.getDeclaredMethod("loadRecords");
		loadRecords.setAccessible(true);
		loadRecords.invoke(game);
	}

	@Test
	public void test4TopScoreShowsTheChosenGamesTable() throws Exception {
		press('8', '8', '8', '5', '5');
		assertEquals(300, SPLIT_SECOND.nextScreen);
		// The table paints the five values first, then the five names.
		assertTrue(screenText().startsWith("84\n600\n72000\n72000\n72000\nAnn\nBob _UK_\nC\nD\nE\n"));
		press('5');
		assertEquals(1, SPLIT_SECOND.nextScreen);
		// Leaving with 5 returns the main menu to item 3, the one reached by the three 8 presses
		// that opened the table.
		assertEquals(3, game.canvas.selected);
	}
}
