/*
 * Draws and drives one timing round on a full-screen canvas: the player starts a stopwatch, stops
 * it, and sees how far the stopped time lies from GameScreen3.chosenRecord. Shared state lives on
 * the SPLIT_SECOND object. keyPressed and handleFire change game.state (0 running or menu, 1
 * stopped, 2 scorecard, 3 submit prompt) and its flags, and paint draws whichever state is
 * current. A worker thread started on the first fire press runs run(), which adds to game.elapsed
 * and moves the clock hand until game.started turns false.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Implements Runnable so the same object serves as the body of the timer thread.
 */
public final class GameScreen extends GameCanvas implements Runnable {
	
	
	SPLIT_SECOND game;
	/**
	 * Loaded once in the constructor from the OLYMPIC_RECORD resource folder; if loading throws,
	 * the field stays null.
	 */
	Image background;
	Image timePanel;

	/**
	 * Index into game.menuItems of the highlighted pause-menu entry; the up and down keys keep it
	 * within 0 to length-1 by wrapping around.
	 */
	int selectedItem;
	/**
	 * Timer thread reference; stopThread only drops it, and the loop itself ends through
	 * game.started.
	 */
	Thread thread;

	public GameScreen(SPLIT_SECOND game) {
		// Passing false keeps key events delivered to keyPressed instead of suppressing them for
		// getKeyStates polling.
		super(false);
		this.game = game;

		try {
			background = Image.createImage("/OLYMPIC_RECORD/orgamebg.png");
			timePanel = Image.createImage("/OLYMPIC_RECORD/time_panel.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public final void paint(Graphics g) {

		// Each case redraws a whole screen, so a state change made by key handling shows on the
		// next repaint.
		switch (game.state) {

		case 0:

			if (!game.menuOpen) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(game.watchImage, -13, -40, Graphics.TOP
						| Graphics.LEFT);

				g.drawImage(timePanel, 124, -5, Graphics.TOP | Graphics.LEFT);
				// The hand runs from a dial point, picked by game.clockIndex from the 60-entry
				// coordinate tables, to the fixed point (63, 100), where the crosshair image is
				// drawn on top.
				g.drawLine(game.clockXs[game.clockIndex],
						game.clockYs[game.clockIndex], 63, 100);
				g.drawImage(game.crosshairImage, 57, 94, Graphics.TOP
						| Graphics.LEFT);
				g.setFont(game.plainFont);
				// The record is shown as value/100 split into tens and units, a colon, then
				// value%100; for 1234 this gives 12:34.
				g.drawString("" + GameScreen3.chosenRecord / 100
						/ 10 + GameScreen3.chosenRecord / 100
						% 10 + ":" + GameScreen3.chosenRecord % 100, 135, 69,
						Graphics.TOP | Graphics.LEFT);
				g.setColor(255, 0, 0);
				g.setFont(game.boldFont);
				// elapsed is shown as 00: followed by two digits of elapsed/100 and two of
				// elapsed%100, each split with /10 and %10 so that single digits keep a leading
				// zero; 1234 becomes 00:12:34 and 905 becomes 00:09:05.
				g.drawString("00:" + game.elapsed / 100 / 10
						+ game.elapsed / 100 % 10 + ":" + game.elapsed
						% 100 / 10 + game.elapsed % 100 % 10, 40, 190,
						Graphics.TOP | Graphics.LEFT);
				
				
				// The start prompt appears only in state 0 while the timer is neither running nor
				// paused, which is before the first fire press of a round.
				if (game.timerRunning == false && game.paused == false) {
					g.setColor(0, 0, 0);
					g.drawRect(13, 176, 101, 10);
					g.drawImage(game.promptImage, 13, 177, Graphics.TOP
							| Graphics.LEFT);

				}

				// The paused overlay is a white band 20 pixels tall centred vertically, with the
				// label drawn 5 pixels above the middle.
				if (game.paused == true) {
					g.setFont(Font
							.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
					g.setColor(255, 255, 255);
					g.fillRect(0, game.screenHeight / 2 - 10,
							game.screenWidth, 20);
					g.setColor(0, 0, 0);

					g.drawString("PAUSED", game.screenWidth / 2,
							game.screenHeight / 2 - 5, Graphics.HCENTER
									| Graphics.TOP);

				}

			}

			else if (game.menuOpen) {
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				g.drawImage(game.menuBackground, 0, 0, Graphics.TOP
						| Graphics.LEFT);
				// Rows are 25 pixels apart starting at a sixth of the screen height; with
				// screenHeight 204 the four items sit at y = 34, 59, 84 and 109, with their text 5
				// pixels lower.
				for (int i = 0; i < game.menuItems.length; i++) {

					// The highlighted row gets the arrow image centred and a second background
					// right-aligned 10 pixels from the edge; other rows get only the plain
					// background.
					if (i == selectedItem) {
						g.drawImage(game.selectedArrow, game.screenWidth / 2,
								game.screenHeight / 6 + i * 25, Graphics.HCENTER
										| Graphics.TOP);
						g.drawImage(game.selectedBg, game.screenWidth -10,
								game.screenHeight / 6 + i * 25, Graphics.RIGHT
										| Graphics.TOP);

					}

					else {

						g.drawImage(game.normalBg, game.screenWidth / 2,
								game.screenHeight / 6 + i * 25, Graphics.HCENTER
										| Graphics.TOP);
					}
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
					g.setColor(60, 60, 60);
					g.drawString(game.menuItems[i], game.screenWidth / 2,
							game.screenHeight / 6 + 5 + i * 25,
							Graphics.HCENTER | Graphics.TOP);

				}

			}

			break;

		case 1: // timer stopped

			g.setColor(0, 0, 0);
			g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(game.watchImage, -13, -40, Graphics.TOP | Graphics.LEFT);
			g.drawImage(timePanel, 124, -5, Graphics.TOP | Graphics.LEFT);
			g.drawLine(game.clockXs[game.clockIndex], game.clockYs[game.clockIndex], 63, 100);
			g.drawImage(game.crosshairImage, 57, 94, Graphics.TOP | Graphics.LEFT);
			g.setFont(game.plainFont);
			g.drawString("" + GameScreen3.chosenRecord / 100
					/ 10 + GameScreen3.chosenRecord / 100 % 10
					+ ":" + GameScreen3.chosenRecord % 100, 135, 72, Graphics.TOP
					| Graphics.LEFT);
			g.setColor(255, 0, 0);
			g.setFont(game.boldFont);
			g.drawString("00:" + game.elapsed / 100 / 10
					+ game.elapsed / 100 % 10 + ":" + game.elapsed % 100
					/ 10 + game.elapsed % 100 % 10, 40, 190, Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 0, 0);
			g.setFont(game.plainFont);
			g.drawString("" + game.lastTime / 100 / 10
					+ game.lastTime / 100 % 10 + ":" + game.elapsed % 100
					/ 10 + game.lastTime % 100 % 10, 135, 160, Graphics.TOP | Graphics.LEFT);

			break;

		case 2: // score card

			// The scorecard swaps image sets on its first paint. menuBackground is null on entry,
			// so the game images are released before the menu background loads. Later repaints
			// skip this step because the field is now set.
			if (game.menuBackground == null) {
				game.releaseImages();
				try {
					game.menuBackground = Image.createImage("/menubg.png");
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			g.setColor(0, 0, 0);
			g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			g.drawImage(game.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			// Black 20-pixel title bar behind the title image; the colour is still black from the
			// screen clear.
			g.fillRect(0, 0, game.screenWidth, 20);
			g.drawImage(game.olympicRecordTitle, 5, 0, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(255, 0, 0);
			// Four 16-pixel rows start at y=75: a red title row, a dark header row, a white value
			// row and a red score row. The black lines below outline them, and the strip at x=92
			// splits the lower three rows into two columns.
			g.fillRect(18, 75, 144, 16);
			g.setColor(75, 68, 55);
			g.fillRect(18, 91, 144, 16);
			g.setColor(255, 255, 255);
			g.fillRect(18, 107, 144, 16);
			g.setColor(255, 0, 0);
			g.fillRect(18, 123, 144, 16);
			

			g.setColor(0, 0, 0);

			g.drawRect(18, 75, 144, 64);
			g.drawRect(17, 74, 146, 66);
			g.fillRect(18, 91, 144, 2);
			g.fillRect(18, 107, 144, 2);
			g.fillRect(18, 123, 144, 2);
			g.fillRect(92, 91, 2, 48);
			g.setColor(255, 255, 255);

			g.setFont(game.boldFont);

			g.drawString("Scorecard", game.screenWidth / 2, 75,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Your Timing", 20, 91, Graphics.TOP | Graphics.LEFT);
			g.drawString("Difference", 161, 91, Graphics.TOP | Graphics.RIGHT);
			g.drawString("Score:", 40, 123, Graphics.TOP
					| Graphics.LEFT);
			// The score row prints difference as a raw number, while the value row below formats
			// the same value as a time.
			g.drawString("" + game.difference, 140, 123,
					Graphics.TOP | Graphics.RIGHT);

			g.setFont(game.plainFont);
			g.setColor(0, 0, 0);
			g.drawString("00:" + game.lastTime / 100 / 10
					+ game.lastTime / 100 % 10 + ":" + game.lastTime
					% 100 / 10 + game.lastTime % 100 % 10, 34,
					107, Graphics.TOP | Graphics.LEFT);

			g.drawString("00:" + game.difference / 100 / 10
					+ game.difference / 100 % 10 + ":" + game.difference
					% 100 / 10 + game.difference % 100 % 10, 145,
					107, Graphics.TOP | Graphics.RIGHT);

			g.setColor(255, 255, 255);
			
			
			g.setColor(0, 0, 0);
			g.drawRect(2, 189, 34, 14);
			g.drawRect(143, 189, 30, 14);
			g.setFont(game.plainFont);
			g.drawString("reset", 5, 188, Graphics.TOP | Graphics.LEFT);
			g.drawString("save", 171, 188, Graphics.TOP | Graphics.RIGHT);
			
		

			break;

		case 3: // submit score

			// The submit prompt frees the menu background and reloads the game images on each
			// paint, undoing the swap made for the scorecard.
			game.menuBackground = null;
			System.gc();
			game.loadImages();
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			g.setColor(0, 0, 0);
			g.setFont(game.plainFont);

			g.drawString("Submit your score to", game.screenWidth / 2,
					45, Graphics.HCENTER | Graphics.TOP);
			g.drawString("compete with gamers", game.screenWidth / 2,
					58, Graphics.HCENTER | Graphics.TOP);
			g.drawString("all round the globe.", game.screenWidth / 2,
					71, Graphics.HCENTER | Graphics.TOP);
			g.drawString("(This feature will", game.screenWidth / 2,
					84, Graphics.HCENTER | Graphics.TOP);
			g.drawString("depend on carrier", game.screenWidth / 2,
					97, Graphics.HCENTER | Graphics.TOP);
			g.drawString("networks and handest", game.screenWidth / 2,
					110, Graphics.HCENTER | Graphics.TOP);
			g.drawString("compatibility. )", game.screenWidth / 2,
					123, Graphics.HCENTER | Graphics.TOP);
			// The labels match the soft keys: left or star answers yes and right or pound answers
			// no, as handled in keyPressed.
			g.drawString("Yes", 5, 190, Graphics.TOP
					| Graphics.LEFT);
			g.drawString("No", 174, 190, Graphics.TOP
					| Graphics.RIGHT);

			break;

		}

	}

	public final void keyPressed(int keyCode) {

		// Each action is reached by a raw key code or a Canvas constant sharing the same case; the
		// method repaints after any key, whether handled or not.
		switch (keyCode) {

	

		case -22: // right soft key

		case KEY_POUND:

			// With the right soft key or pound, the scorecard moves to the submit prompt, and the
			// prompt opens the score form without online submission. During a round it toggles
			// pause; pausing clears timerRunning, so run() stops adding time, but the thread keeps
			// looping.
			if (game.state == 2){
				game.state = 3;
				
			}
			

			else if (game.state == 3){
				openScoreScreen(false);
			}
				
			else if (game.state == 0 && game.timerRunning) { 
				game.paused = true;
				game.timerRunning = false;
			}

			else if (game.state == 0 && !game.timerRunning
					&& game.paused == true) {
				game.paused = false;
				game.timerRunning = true;
			}

			break;

		case -21: // left soft key
		case KEY_STAR:

			// On the scorecard, the left soft key or star restores the game images and resets for
			// a new round, since resetGame sets state to 0. On the prompt it opens the score form
			// with online submission. During a round it frees the game images and hands the
			// display to the menu canvas with nextScreen set to 9.
			if (game.state == 2) {
				game.menuBackground = null;
				game.loadImages();
				game.resetGame();
			} else if (game.state == 3) {
				openScoreScreen(true);


			} else if (game.state == 0) {
				
				game.releaseImages();
				game.canvas.loadMainMenuImages();
				SPLIT_SECOND.nextScreen = 9;
				game.display.setCurrent(game.canvas);
			
			}

			break;

		case -20: // center key
		case KEY_NUM5:
			handleFire();
			break;


		case -1:
		case UP:
		case KEY_NUM2:

			// Moving up from item 0 adds length-1, so with four items 0 wraps to 3; otherwise the
			// index is decremented.
			if (game.state == 0 && game.menuOpen == true) {
				selectedItem = selectedItem <= 0 ? selectedItem
						+ (game.menuItems.length - 1) : --selectedItem;
			}
			break;

				

		case -6: // down
		case DOWN:
		case KEY_NUM8:

			// Moving down from the last item wraps back to 0.
			if (game.state == 0 && game.menuOpen == true) {
				selectedItem = selectedItem >= game.menuItems.length - 1 ? 0
						: ++selectedItem;
			}

			break;


		}
		this.repaint();
	}

	
	/**
	 * Fire advances the round in three steps: start the timer (launching the thread only on the
	 * very first start), stop it and score, then go from the stopped screen to the scorecard. In
	 * other states, or with the menu open, it changes nothing apart from the repaint.
	 */
	private void handleFire() {

		if (game.timerRunning == false && game.state == 0 && game.menuOpen == false
				&& !game.paused) { // start the timer
			if (game.started == false) { // first start

				game.started = true;
				startThread(); // starts advancing the clock hand
			}

			game.timerRunning = true;

		}

		else if (game.timerRunning && game.state == 0) { // stop the timer and show the result
			game.timerRunning = false;
			stopThread();
			game.state = 1;
			// timerRunning was cleared first, so the thread adds no more time after elapsed is
			// frozen into lastTime.
			game.lastTime = game.elapsed;

			// difference is the absolute gap to the record: a record of 1000 and a stop at 1234
			// give 234, shown as 00:02:34 on the scorecard.
			game.difference = Math.abs( GameScreen3.chosenRecord  - game.lastTime);

		}

		else if (game.timerRunning == false && game.state == 1) { 
			game.state = 2;

		}

		this.repaint();
	}

	/**
	 * Hands the display to a new SubmitScoreForm that carries the score (difference) and the
	 * constant 3, leaving this canvas behind.
	 */
	private void openScoreScreen(boolean submitOnline) {
		
		SubmitScoreForm submitScoreForm = new SubmitScoreForm(submitOnline, game.difference, 3, game);
		game.display.setCurrent(submitScoreForm);
		
	}

	public final void run() { // advances the clock hand while the timer runs

		// The loop ends once stopThread or clearFlags sets started to false; started and
		// timerRunning are volatile, so writes made by the key-handling thread are seen here.
		while (game.started) {

			if (game.timerRunning) {

				// Each pass adds 9 and then sleeps 80 ms. clockIndex = elapsed/100 moves the hand
				// one table step per 100, so elapsed 990 picks entry 9. The tables hold 60
				// entries, which covers elapsed values 0 to 5999.
				game.elapsed = game.elapsed + 9;

				try {
					game.clockIndex = game.elapsed / 100;
					this.repaint();
					Thread.sleep(80);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}

		}
	}

	private void startThread() {
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Stopping only clears the flag; the thread exits at its next loop check rather than being
	 * interrupted.
	 */
	private void stopThread() {
		thread = null;
		game.started = false;
	}

}
