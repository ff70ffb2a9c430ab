/*
 * Chooses an Olympic record from the menu, checks the record text the menu canvas paints, then
 * stops the game's clock at 2000 and checks the result against the record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class OlympicRecordsTest extends GameHarness {

	@Test
	public void theChosenRecordIsShownThenMatchedInTheGame() throws Exception {
		startToMainMenu();
		press('5', '2', '5', '5', '8', '5');
		assertEquals(4, SPLIT_SECOND.nextScreen);
		assertEquals(2191, GameScreen3.chosenRecord);
		assertEquals("Match the current record\nset by Alexander Popov (EUN)\nin Barcelona 1992.\nTime:21.91seconds\n", screenText());

		press('5');
		GameScreen olympic = (GameScreen) game.canvases[2];
		assertSame(olympic, current());
		press('5');
		holdClock(olympic.thread);
		game.elapsed = 2000;
		press('5');
		assertEquals(1, game.state);
		assertEquals(2000, game.lastTime);
		// The difference is 2191 - 2000 = 191.
		assertEquals(191, game.difference);
		press('5');
		assertEquals(2, game.state);
	}
}
