/*
 * Runs one timed tapping round on a GameCanvas, keeping its state in fields of the shared
 * SPLIT_SECOND object. The value of game.state picks what paint draws: 0 is the stopwatch face
 * with twelve lap slots (or the in-game menu when menuOpen is set), 1 a scorecard of the press
 * count, and 2 a prompt to submit it. keyPressed turns keys into menu moves, laps, pause toggles
 * and soft-key actions, then repaints. The first lap press starts a thread whose run loop advances
 * game.elapsed while timerRunning; at 500 it switches to state 1 and clears started, which ends
 * the loop.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen2 extends GameCanvas implements Runnable {
	SPLIT_SECOND game;
	/**
	 * Index into game.menuItems of the highlighted entry; keyPressed wraps it at both ends.
	 */
	int selectedItem;
	Thread thread;
	
	public GameScreen2(SPLIT_SECOND _game) {
		super(false);
		game = _game;
	}
	
	public final void paint(Graphics g) {
		if (game.state == 0) {
			if (!game.menuOpen) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				g.drawImage(game.gameBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(game.watchImage, -13, -40, Graphics.TOP | Graphics.LEFT);
				g.drawImage(game.fastestFingerTitle, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(game.timePanelImage, 125, -8, Graphics.TOP | Graphics.LEFT);
				// The hand runs from the point chosen by clockIndex, which is elapsed/100 and so 0
				// to 4 during a round, to the dial centre.
				g.drawLine(game.clockXs[game.clockIndex], game.clockYs[game.clockIndex], 63, 100);
				g.drawImage(game.crosshairImage, 57, 94, Graphics.TOP | Graphics.LEFT);
				g.setFont(game.plainFont);
				// Exactly twelve slots are drawn, matching the timerTick % 12 wrap in recordLap.
				for (int a = 0; a < 12; a++) {
					g.drawString(game.playerNames[a], 140, 47 + a * 13, Graphics.TOP | Graphics.LEFT);
				}

				g.setColor(255, 0, 0);
				g.setFont(game.boldFont);
				// Seconds are elapsed/100 % 60 and hundredths elapsed % 100, each split into two
				// digits; elapsed 237 gives "00:02:37".
				g.drawString("00:" + game.elapsed/100 % 60 /10 + "" + game.elapsed/100 % 60 % 10 + ":" + game.elapsed % 100 /10 + "" + game.elapsed % 100 % 10, 40, 189, Graphics.TOP | Graphics.LEFT);
				if (!game.timerRunning && !game.paused) {
					g.setColor(0, 0, 0);
					g.drawRect(13, 176, 101, 10);
					g.drawImage(game.promptImage, 13, 177, Graphics.TOP | Graphics.LEFT);
				}
				if (game.paused) {
					g.setFont(Font.getFont (Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_MEDIUM));
					g.setColor(255, 255, 255);
					g.fillRect(0, game.screenHeight/2 - 10, game.screenWidth, 20);
					g.setColor(0, 0, 0);
					g.drawString("PAUSED", game.screenWidth/2, game.screenHeight/2 - 5, Graphics.TOP | Graphics.HCENTER);
				}
			}
			else if (game.menuOpen) {
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				g.drawImage(game.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
				for (int a = 0; a < game.menuItems.length; a++) {
					if (a == selectedItem) {
						g.drawImage(game.selectedArrow, game.screenWidth/2, game.screenHeight/6 + a*25, Graphics.HCENTER | Graphics.TOP);
						g.drawImage(game.selectedBg, game.screenWidth - 10, game.screenHeight/6 + a*25, Graphics.RIGHT | Graphics.TOP);
					}
					else {
						g.drawImage(game.normalBg, game.screenWidth/2, game.screenHeight/6 + a*25, Graphics.HCENTER | Graphics.TOP);
					}

					g.setFont(Font.getFont (Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL));
					g.setColor(60, 60, 60);
					g.drawString(game.menuItems[a], game.screenWidth/2, game.screenHeight/6 + 5 + a*25, Graphics.HCENTER | Graphics.TOP);
				}
			}
		}
		else if (game.state == 1) {
			// Loaded only when absent, after releaseImages frees the game images, so later paints
			// reuse it.
			if (game.menuBackground == null) {
				game.releaseImages();
				try {
					game.menuBackground =  Image.createImage("/menubg.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			g.drawImage(game.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.fillRect(0, 0, game.screenWidth, 20);
			g.drawImage(game.fastestFingerTitle, 5, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 0, 0);
			g.fillRect(33, 80, 114, 17);
			g.setColor(255, 255, 255);
			g.fillRect(33, 97, 114, 17);
			g.setColor(0, 0, 0);
			g.drawRect(33, 80, 114, 34);
			g.drawRect(32, 79, 116, 36);
			g.fillRect(33, 97, 114, 2);
			g.setColor(255, 255, 255);
			g.setFont(game.boldFont);
			g.drawString("Scorecard", 90, 79, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0, 0, 0);
			g.setFont(game.plainFont);
			g.drawString("Your clicks : " + game.timerTick, 90, 97, Graphics.HCENTER | Graphics.TOP);
			g.drawRect(2, 189, 34, 14);
			g.drawRect(143, 189, 30, 14);
			g.setColor(0, 0, 0);
			g.setFont(game.plainFont);
			g.drawString("reset", 5, 185, Graphics.TOP | Graphics.LEFT);
			g.drawString("save", 171, 185, Graphics.TOP | Graphics.RIGHT);
		}
		else if (game.state == 2) {
			// Drops the menu background and reloads the game images on each paint of this state.
			game.menuBackground = null;
			System.gc();
			game.loadImages();
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			g.setColor(0, 0, 0);
			g.setFont(game.plainFont);
			g.drawString("Submit your score to", game.screenWidth/2, 45, Graphics.HCENTER | Graphics.TOP);
			g.drawString("compete with gamers", game.screenWidth/2, 58, Graphics.HCENTER | Graphics.TOP);
			g.drawString("all round the globe.", game.screenWidth/2, 71, Graphics.HCENTER | Graphics.TOP);
			g.drawString("(This feature will", game.screenWidth/2, 84, Graphics.HCENTER | Graphics.TOP);
			g.drawString("depend on carrier", game.screenWidth/2, 97, Graphics.HCENTER | Graphics.TOP);
			g.drawString("networks and handest", game.screenWidth/2, 110, Graphics.HCENTER | Graphics.TOP);
			g.drawString("compatibility. )", game.screenWidth/2, 123, Graphics.HCENTER | Graphics.TOP);
			// Left (Yes) opens the online submit form and right (No) the local one, as keyPressed
			// handles them.
			g.drawString("Yes", 5, 190, Graphics.TOP | Graphics.LEFT);
			g.drawString("No", 174, 190, Graphics.RIGHT | Graphics.TOP);
		}
	}

	public final void keyPressed(int keyCode) {
		switch (keyCode) {
			case KEY_NUM2:
			case UP:
			case -1:
				if (game.state == 0 && game.menuOpen) {
					// From item 0 this subtracts -(length-1), which wraps to the last item; with
					// four items, 0 becomes 3.
					selectedItem -=  selectedItem > 0 ? 1 : -(game.menuItems.length - 1);
				}
			break;

			case KEY_NUM8:
			case DOWN:
			case -6:
				if (game.state == 0 && game.menuOpen) {
					selectedItem = selectedItem >= (game.menuItems.length - 1) ? 0 : selectedItem + 1;
				}
			break;

			case KEY_NUM5:
			case -20:
				recordLap();
			break;

			case KEY_STAR:
			case -21:
				//left soft key

				if (game.state == 1) {
					game.menuBackground = null;
					game.loadImages();
					game.resetGame();
				}
				else if (game.state == 2) {
					showSubmitForm(true);
				}
				else if (game.state == 0) {
					// Frees the game images and loads the menu ones before switching to the main
					// canvas.
					game.releaseImages();
					game.canvas.loadMainMenuImages();
					SPLIT_SECOND.nextScreen = 9;
					game.display.setCurrent(game.canvas);
				}
				
			break;

			case KEY_POUND:
			case -22:
				//right soft key
				if (game.state == 1) {
					game.state = 2;
				}
				else if (game.state == 2) {
					showSubmitForm(false);
				}
				else if (game.state == 0 && game.timerRunning) {
					game.paused = true;
					game.timerRunning = false;
				}
				else if (game.state == 0 && !game.timerRunning && game.paused) {
					game.paused = false;
					game.timerRunning = true;
				}
			break;
		}
		repaint();
	}

	/**
	 * With the timer stopped in play, not paused and no menu open, a press starts timing, creating
	 * the thread only once because of started; while running, a press records a lap.
	 */
	private void recordLap() {
		if (!game.timerRunning && game.state == 0 && !game.menuOpen && !game.paused) {
			if (!game.started) {
				game.started = true;
				startTimer();
			}
			game.timerRunning = true;
			repaint();
		}
		else if (game.timerRunning && game.state == 0) {
			// Lap text is "0", seconds, ":" and two hundredths digits, so elapsed 237 gives
			// "02:37"; the thirteenth lap overwrites the first, and timerTick becomes the score.
			game.playerNames[game.timerTick % 12] = "0" + game.elapsed/100 % 60 + ":" + game.elapsed % 100 /10 + "" +  game.elapsed % 100 % 10;
			game.timerTick++;
			
		}
		repaint();
	}
	
	/**
	 * The score is timerTick and the level is 2; true sends it online, false saves it locally.
	 */
	private void showSubmitForm(boolean submitOnline) {
		SubmitScoreForm submitscoreform = new SubmitScoreForm(submitOnline, game.timerTick, 2, game);
		game.display.setCurrent(submitscoreform);
	}
	
	/**
	 * Each running pass adds 9 and sleeps 80 ms; after 56 passes elapsed is 504, so clockIndex is
	 * reset to 0, state becomes 1, and stopTimer clears started to end the loop.
	 */
	public final void run() {
		while (game.started) {
			if (game.timerRunning) {
				game.elapsed += 9;
				try {
					game.clockIndex = game.elapsed/100;
					if (game.elapsed >= 500) {
						game.clockIndex = 0;
						game.timerRunning = false;
						game.state = 1;
						game.elapsed = 0;
						stopTimer();
					}
					repaint();
					Thread.sleep(80);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private void startTimer() {
		thread = new Thread(this);
		thread.start();
	}

	private void stopTimer() {
		thread = null;
		game.started = false;
	}
}
