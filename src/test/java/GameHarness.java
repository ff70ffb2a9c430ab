import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet under MicroEmulator's Headless host, one per JVM, and works it as the phone does. */
public abstract class GameHarness {

	interface Condition {
		boolean holds();
	}

	static SPLIT_SECOND game;

	/** Starts the MIDlet and waits for the intro screen. */
	static void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "SPLIT_SECOND"});
		game = (SPLIT_SECOND) MIDletBridge.getCurrentMIDlet();
		await(new Condition() { public boolean holds() { return SPLIT_SECOND.nextScreen == 0; } });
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
		Display.getDisplay(game).callSerially(new Runnable() { public void run() { done.countDown(); } });
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/** Stops the running game's clock thread, so that the test sets the clock (elapsed) itself. */
	static void holdClock(Thread clock) throws Exception {
		game.started = false;
		clock.join();
	}

	static void await(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!c.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
