import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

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

	/** Waits until the form's item holds the text: the game talks to the server on a thread of its own. */
	private static void awaitText(final Form form, final int item, final String text) throws Exception {
		await(new Condition() { public boolean holds() {
			try {
				// A negative item means the form's last item. The game fills the form on another
				// thread, so a read taken while it changes counts as not yet.
				return text.equals(text(form, item < 0 ? form.size() - 1 : item));
			} catch (RuntimeException changing) {
				return false;
			}
		} });
	}

	@Test(timeout = 60000)
	public void aSubmittedScoreReachesTheGlobalScorecard() throws Exception {
		int port;
		// Binding port 0 gets a free port; it is released at once and reused for the servers
		// below.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// These JVM proxy settings send the game's HTTP requests to the local port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		startToMainMenu();

		// a server that takes the request, closes and hangs up: the phone says it waits, then that it failed
		ServerSocket hangsUp = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		SubmitScoreForm form = playAndSubmit();
		form.nameField.setString("Ann & Lee");
		command(form.okCommand);
		// The listening socket is closed after one request, so nothing answers after it.
		Socket request = hangsUp.accept();
		hangsUp.close();
		assertEquals("Please wait while retrieving online scores...", text(form, form.size() - 1));
		// The wait message is checked before the hang-up, while the request is still open.
		request.close();
		awaitText(form, -1, "Connection Failed\n");

		command(form.cancelCommand);
		assertSame(game.canvases[1], current());
		// Leaves the new round through its menu for the main menu.
		press('*', '8', '8', '5');
		assertEquals(1, SPLIT_SECOND.nextScreen);
		hangsUp = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
		press('8', '8', '8', '8', '5', '5', '8', '5');
		request = hangsUp.accept();
		hangsUp.close();
		assertSame(game.gameData, current());
		assertEquals("Please wait while retrieving online scores...", text(game.gameData, 0));
		request.close();
		// the error alert, then the main menu, which keeps the games list's selection
		await(new Condition() { public boolean holds() { return current() == game.canvas; } });
		assertEquals(1, SPLIT_SECOND.nextScreen);

		press('2');
		// Starts the stub server with the java launcher's single-file source mode.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/ScoreServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		// The server prints one line once it is listening, so this read waits until it is ready.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		form = playAndSubmit();
		// The form keeps the name entered in the failed attempt.
		assertEquals("Ann & Lee", form.nameField.getString());
		command(form.okCommand);
		await(new Condition() { public boolean holds() { return current() == game.canvas; } });
		assertEquals(1, SPLIT_SECOND.nextScreen);

		press('8', '8', '8', '8', '5', '5', '8', '5');
		assertSame(game.gameData, current());
		// The space in the name shows as an underscore, and the & reaches the server intact.
		awaitText(game.gameData, 1, "1. Ann_&_Lee - 3\n");
		// Only one score has been submitted, so the second row is padding and shows no player.
		assertEquals("No player played", text(game.gameData, 2));
	}
}
