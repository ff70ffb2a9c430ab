/*
 * Starts the MIDlet and, in name order on one instance, goes through loading and the intro to the
 * main menu. It then checks the default records of a new store, the instructions, about and sound
 * items, and exit.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends GameHarness {

	@Test
	public void test1LoadingAndIntroLeadToTheMainMenu() throws Exception {
		start();
		// Right after start the game reports screen 5, before the intro reaches screen 0 on the
		// menu canvas.
		assertEquals(5, SPLIT_SECOND.nextScreen);
		await(new Condition() { public boolean holds() { return current() == game.canvas; } });
		awaitScreen(0);
		// another screen hides the intro for a second in its 12th second: it paints again when back
		Display.getDisplay(game).setCurrent(new Form("Call"));
		await(new Condition() { public boolean holds() { return current() != game.canvas; } });
		game.canvas.frame = 119;
		Thread.sleep(1200);
		Display.getDisplay(game).setCurrent(game.canvas);
		// Painting several times after the canvas is shown again checks that the intro still
		// draws.
		for (int i = 0; i < 6; i++) {
			screenText();
			Thread.sleep(100);
		}
		press('5');
		assertEquals(1, SPLIT_SECOND.nextScreen);
		assertNotNull(game.menuBackground);
	}

	@Test
	public void test2ANewRecordStoreHoldsTheDefaultRecords() {
		assertArrayEquals(new String[] {"A", "B", "C", "D", "E"}, game.records[0]);
		assertArrayEquals(new int[] {72000, 72000, 72000, 72000, 72000}, game.recordValues[0]);
		assertArrayEquals(new int[] {0, 0, 0, 0, 0}, game.recordValues[1]);
		assertArrayEquals(new int[] {1000, 6000, 6000, 6000, 6000}, game.recordValues[2]);
		// No name has been saved yet, so recordName is empty.
		assertEquals("", game.recordName);
	}

	@Test
	public void test3InstructionsAboutAndSound() throws Exception {
		press('8', '5');
		assertEquals(11, SPLIT_SECOND.nextScreen);
		press('5', '8', '8', '8', '8', '5');
		assertEquals(15, SPLIT_SECOND.nextScreen);
		press('5');
		assertEquals(1, SPLIT_SECOND.nextScreen);
		press('2', '2', '2', '5');
		assertEquals("Sound Off", game.canvas.mainMenuItems[2]);
		// Each 5 on that item toggles its label.
		press('5');
		assertEquals("Sound On", game.canvas.mainMenuItems[2]);
	}

	@Test
	public void test4ExitEndsTheMIDlet() throws Exception {
		press('8', '8', '8', '8');
		// Exit is item 6.
		assertEquals(6, game.canvas.selected);
		// The key is sent without press's settle, and the test then waits until the running MIDlet
		// is no longer this game.
		phone().keyPressed('5');
		await(new Condition() { public boolean holds() { return MIDletBridge.getCurrentMIDlet() != game; } });
	}
}
