import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends GameHarness {

	@Test
	public void loadingAndIntroLeadToTheMainMenu() throws Exception {
		start();
		press('5');
		assertEquals(1, SPLIT_SECOND.nextScreen);
		assertSame(game.canvas, current());
		assertNotNull(game.menuBackground);
		press('8', '8', '5');
		assertEquals("Sound Off", game.canvas.mainMenuItems[2]);
	}
}
