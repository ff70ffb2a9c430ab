/*
 * Plays Fastest Finger on one game instance, with JUnit running the tests in name order because
 * each starts where the last left off. The order is a round, saving its score, a cancelled save,
 * then the in-game menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FastestFingerTest extends GameHarness {

	static GameScreen2 fastestFinger;

	@BeforeClass
	public static void startGame() throws Exception {
		startToMainMenu();
		press('5', '8', '5', '5');
		fastestFinger = (GameScreen2) game.canvases[1];
		assertSame(fastestFinger, current());
	}

	@Test
	public void test1PressesCountUntilTheClockReaches500() throws Exception {
		playFastestFinger();
		press('5');
		// The round has already ended at state 1, so this extra 5 is not counted and timerTick
		// stays at the three presses made by playFastestFinger.
		assertEquals(3, game.timerTick);
	}

	@Test
	public void test2MorePressesRankHigher() throws Exception {
		saveScore("Cy");
		assertArrayEquals(new String[] {"Cy", "B", "C", "D", "E"}, game.records[1]);
		// Three presses beat the default zeros, so the name takes first place.
		assertArrayEquals(new int[] {3, 0, 0, 0, 0}, game.recordValues[1]);
	}

	@Test
	public void test3CancelReturnsToANewGame() throws Exception {
		press('5', '8', '5', '5');
		playFastestFinger();
		// Two # presses leave the scorecard for the submit form, as in saveScore.
		press('#', '#');
		command(((SubmitScoreForm) current()).cancelCommand);
		assertSame(fastestFinger, current());
		assertEquals(0, game.state);
		assertEquals(0, game.timerTick);
	}

	@Test
	public void test4InGameMenu() throws Exception {
		// Setting elapsed by hand shows whether resuming keeps the clock and restarting clears it.
		game.elapsed = 300;
		press('*');
		assertEquals(9, SPLIT_SECOND.nextScreen);
		assertSame(game.canvas, current());
		press('5');
		assertSame(fastestFinger, current());
		assertEquals(300, game.elapsed);
		press('*', '8', '5');
		assertSame(fastestFinger, current());
		assertEquals(0, game.elapsed);
		// The same keys as the line before now lead to the main menu, so the in-game menu keeps
		// its selection between visits.
		press('*', '8', '5');
		assertEquals(1, SPLIT_SECOND.nextScreen);
		assertSame(game.canvas, current());
	}
}
