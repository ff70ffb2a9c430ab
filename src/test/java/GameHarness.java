import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet under MicroEmulator's Headless host, one per JVM, and works it as the phone does. */
public abstract class GameHarness {

	interface Condition {
		boolean holds();
	}

	static SPLIT_SECOND game;

	/** Starts the MIDlet, as the phone does, with its record stores in memory. */
	static void start() throws Exception {
		// Headless runs one MIDlet for the whole JVM, so each test class that calls start needs
		// its own JVM.
		Headless.main(new String[] {"--usesystemclassloader", "SPLIT_SECOND"});
		game = (SPLIT_SECOND) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the MIDlet, waits for the intro and leaves it for the main menu. */
	static void startToMainMenu() throws Exception {
		start();
		awaitScreen(0);
		press('5');
	}

	static void awaitScreen(final int screen) throws Exception {
		await(new Condition() { public boolean holds() { return SPLIT_SECOND.nextScreen == screen; } });
	}

	static DisplayAccess phone() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses each key, waiting until the game has handled it and painted. */
	static void press(int... keys) throws Exception {
		for (int i = 0; i < keys.length; i++) {
			phone().keyPressed(keys[i]);
			settle();
		}
	}

	static void command(Command c) throws Exception {
		phone().commandAction(c, phone().getCurrent());
		settle();
	}

	static Displayable current() {
		return phone().getCurrent();
	}

	/** Waits for the events queued so far, for the repaints they asked for, then for what those queued. */
	static void settle() throws Exception {
		drain();
		phone().serviceRepaints();
		drain();
	}

	private static void drain() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// A callSerially runnable runs only after the events queued before it, so its countdown
		// shows they were handled.
		Display.getDisplay(game).callSerially(new Runnable() { public void run() { done.countDown(); } });
		// After 10 seconds the test fails instead of hanging.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/** Paints the menu canvas's current screen and returns the strings it draws, a line each. */
	static String screenText() {
		final StringBuffer text = new StringBuffer();
		// This Graphics keeps only the drawn strings; all other drawing is ignored.
		game.canvas.paint(new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				text.append(s).append('\n');
			}
			public void drawImage(Image image, int x, int y, int anchor) { }
			public void drawRect(int x, int y, int width, int height) { }
			public void fillRect(int x, int y, int width, int height) { }
			public void setColor(int red, int green, int blue) { }
			public void setColor(int rgb) { }
			public void setFont(Font font) { }
		});
		return text.toString();
	}

	/** Stops the running game's clock thread, so that the test sets the clock (elapsed) itself. */
	static void holdClock(Thread clock) throws Exception {
		// Clearing started should end the clock thread; the join and the isAlive check confirm
		// that before the test sets elapsed itself.
		game.started = false;
		clock.join(10000);
		assertTrue("clock still running", !clock.isAlive());
	}

	/** From a scorecard: save, No, then the form: names the player and keeps the score on the phone. */
	static void saveScore(String name) throws Exception {
		// Save, then No, opens the submit form.
		press('#', '#');
		SubmitScoreForm form = (SubmitScoreForm) current();
		form.nameField.setString(name);
		command(form.okCommand);
	}

	/** On Fastest Finger: starts the clock, presses 5 three times, then lets the clock run out. */
	static void playFastestFinger() throws Exception {
		press('5', '5', '5', '5');
		// Setting 495 lets the running clock reach 500 within a few ticks, which ends the round
		// and moves it to state 1.
		game.elapsed = 495;
		await(new Condition() { public boolean holds() { return game.state == 1; } });
	}

	static void await(Condition c) throws Exception {
		// Polls every 10 ms and fails after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!c.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
