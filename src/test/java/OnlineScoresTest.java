import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

public class OnlineScoresTest extends GameHarness {

	private Process server;

	@After
	public void stopServer() {
		if (server != null) {
			server.destroy();
		}
	}

	/** From the main menu: Fastest Finger with three counted presses, then save, Yes: the submit form. */
	private static SubmitScoreForm playAndSubmit() throws Exception {
		press('5', '8', '5', '5');
		playFastestFinger();
		press('#', '*');
		return (SubmitScoreForm) current();
	}

	private static String text(Form form, int item) {
		return ((StringItem) form.get(item)).getText();
	}

	@Test
	public void aSubmittedScoreReachesTheGlobalScorecard() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		startToMainMenu();

		SubmitScoreForm form = playAndSubmit();
		form.nameField.setString("Ann Lee");
		command(form.okCommand);
		assertEquals("Connection Failed\n", text(form, form.size() - 1));

		command(form.cancelCommand);
		assertSame(game.canvases[1], current());
		press('*', '8', '8', '5');
		assertEquals(1, SPLIT_SECOND.nextScreen);
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/ScoreServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		form = playAndSubmit();
		assertEquals("Ann Lee", form.nameField.getString());
		command(form.okCommand);
		assertEquals(1, SPLIT_SECOND.nextScreen);
		assertSame(game.canvas, current());

		press('8', '8', '8', '8', '5', '5', '8', '5');
		assertSame(game.gameData, current());
		assertEquals("1. Ann_Lee - 3\n", text(game.gameData, 1));
		assertEquals("No player played", text(game.gameData, 2));
	}
}
