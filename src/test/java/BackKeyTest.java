/*
 * Walks from the main menu to each sub-screen with key presses and checks the screen number the
 * game reports. It then presses # and checks that the main menu comes back with its images loaded
 * and its selection responding to keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class BackKeyTest extends GameHarness {

	/** Opens a sub-screen from the main menu, presses # and checks that the main menu works again. */
	private static void backFrom(int screen, int... keys) throws Exception {
		press(keys);
		assertEquals(screen, SPLIT_SECOND.nextScreen);
		press('#');
		awaitScreen(1);
		assertNotNull(game.menuBackground);
		assertNotNull(game.selectedBg);
		assertNotNull(game.selectedArrow);
		assertNotNull(game.normalBg);
		// An 8 must move the selection to item 1. The 2 after it undoes that, so the next call's
		// key paths start from the same item.
		press('8');
		assertEquals(1, game.canvas.selected);
		press('2');
	}

	@Test
	public void poundOnEachSubScreenReturnsToAWorkingMainMenu() throws Exception {
		startToMainMenu();
		backFrom(21, '5', '5');
		backFrom(22, '5', '8', '5');
		backFrom(23, '5', '8', '8', '5');
		backFrom(3, '5', '8', '8', '5', '5');
		backFrom(30, '8', '8', '8', '5');
		backFrom(40, '8', '8', '8', '8', '5');
		// Screen 4 is opened from screen 3, so # there leads back to 3 rather than to the main
		// menu.
		press('5', '8', '8', '5', '5', '8', '5');
		assertEquals(4, SPLIT_SECOND.nextScreen);
		press('#');
		assertEquals(3, SPLIT_SECOND.nextScreen);
		assertNotNull(game.canvas.sportButtons[0]);
	}
}
