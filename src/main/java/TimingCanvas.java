/*
 * Runs a twelve-lap split-timing game on a GameCanvas. A background thread advances a shared
 * elapsed count in hundredths of a second, key presses start, pause and record laps, and paint
 * draws one of several screens chosen by game.state. All game data, including time, laps, scores,
 * screen state and images, lives on the SPLIT_SECOND object, which this canvas reads and changes.
 * Each lap is scored by its distance from the next multiple of five seconds. After twelve laps the
 * timer stops and the two-page scorecard (states 1 and 2) opens; from there the player resets or
 * goes to the submit screen (state 3).
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class TimingCanvas extends GameCanvas implements Runnable
{

    /**
     * Keeps the game object that holds all shared state and loads the arrow image drawn on the
     * scorecard; a failed load is only printed, leaving the image null.
     */
    public TimingCanvas(SPLIT_SECOND midlet)
    {
        // Passing false leaves normal key events on, so keyPressed below receives every key.
        super(false);
        try
        {
            game = midlet;
            arrowDownImage = Image.createImage("/arrowd.png");
            Image.createImage("/arrowu.png");
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }

    public final void paint(Graphics g)
    {
        // State 0 is the running timer, 1 and 2 are the two scorecard pages, and 3 is the submit
        // prompt; any other value draws nothing.
        switch(game.state)
        {
			case 0:
			{
			    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			    g.drawImage(game.gameBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			    g.drawImage(game.watchImage, -13, -40, Graphics.TOP | Graphics.LEFT);
			    g.drawImage(game.fiveSecondTitle, 0, 0, Graphics.TOP | Graphics.LEFT);
			    g.drawImage(game.timePanelImage, 125, -8, Graphics.TOP | Graphics.LEFT);
			    // The clock hand runs from the dial point picked by clockIndex (set in run) to
			    // 63,100, just under the crosshair drawn next.
			    g.drawLine(game.clockXs[game.clockIndex], game.clockYs[game.clockIndex], 63, 100);
			    g.drawImage(game.crosshairImage, 57, 94, Graphics.TOP | Graphics.LEFT);
			    g.setColor(0, 0, 0);
			    g.setFont(game.plainFont);

			    int i;
			    // Lists all twelve lap labels written by recordLap, 13 pixels apart, starting at y
			    // 47.
			    for(i = 0; i <= 11; i++)
			    {
			        g.drawString(game.playerNames[i], 140, 47 + 13 * i, Graphics.TOP | Graphics.LEFT);
			    }

			    g.setColor(255, 0, 0);
			    g.setFont(game.boldFont);
			    // Example: elapsed 6523 with minutes 1 gives 6523/100%60 = 5 and 6523%100 = 23,
			    // shown as "01:05:23".
			    g.drawString("0" + game.minutes + ":" + game.elapsed / 100 % 60 / 10 + game.elapsed / 100 % 10 + ":" + game.elapsed % 100 / 10 + game.elapsed % 100 % 10, 40, 189, Graphics.TOP | Graphics.LEFT);
			    // The start prompt shows only before the first press, when the timer is neither
			    // running nor paused.
			    if(!game.timerRunning && !game.paused)
			    {
			        g.setColor(0, 0, 0);
			        g.drawRect(12, 176, 102, 10);
			        g.drawImage(game.promptImage, 13, 177, Graphics.TOP | Graphics.LEFT);
			    }
			    if(game.paused)
			    {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

				g.setColor(255,255,255);
				g.fillRect(0,game.screenHeight/2-10,game.screenWidth,20);
				g.setColor(0,0,0);
				g.drawString("PAUSED",game.screenWidth/2,game.screenHeight/2-5,Graphics.HCENTER | Graphics.TOP);
			    }
			    return;
			}
			case 3:
			{
			    // Runs on every repaint of this state, so the menu image is dropped and game
			    // images reloaded each time it is drawn.
			    game.menuBackground = null;
			    System.gc();
			    game.loadImages();
			    g.setColor(255, 255, 255);
			    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			    g.setColor(0, 0, 0);
			    g.setFont(game.plainFont);
			    g.drawString("Submit your score to", game.screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP);
			    g.drawString("compete with gamers", game.screenWidth / 2, 58, Graphics.HCENTER | Graphics.TOP);
			    g.drawString("all round the globe.", game.screenWidth / 2, 71, Graphics.HCENTER | Graphics.TOP);
			    g.drawString("(This feature will", game.screenWidth / 2, 84, Graphics.HCENTER | Graphics.TOP);
			    g.drawString("depend on carrier", game.screenWidth / 2, 97, Graphics.HCENTER | Graphics.TOP);
			    g.drawString("networks and handest", game.screenWidth / 2, 110, Graphics.HCENTER | Graphics.TOP);
			    g.drawString("compatibility. )", game.screenWidth / 2, 123, Graphics.HCENTER | Graphics.TOP);
			    g.drawString("Yes", 5, 190, Graphics.TOP | Graphics.LEFT);
			    g.drawString("No", 174, 190, Graphics.TOP | Graphics.RIGHT);
			    return;
			}
			case 1:
			case 2:
			{
			    // The menu background is loaded lazily, once per visit, after game images are
			    // released to free memory.
			    if(game.menuBackground == null)
			    {
			        game.releaseImages();
			        try
			        {
			            game.menuBackground = Image.createImage("/menubg.png");
			        }
			        catch(IOException ex)
			        {
			            ex.printStackTrace();
			        }
			    }
			    g.setColor(0, 0, 0);
			    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			    g.drawImage(game.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			    g.fillRect(0, 0, game.screenWidth, 20);
			    g.drawImage(game.fiveSecondTitle, 5, 0, Graphics.TOP | Graphics.LEFT);
			    g.setColor(255, 0, 0);
			    g.fillRect(18, 40, 144, 15);
			    g.setColor(75, 68, 55);
			    g.fillRect(18, 55, 144, 15);
			    g.setColor(255, 255, 255);
			    g.fillRect(18, 70, 144, 98);
			    g.setColor(255, 0, 0);
			    g.fillRect(18, 168, 144, 16);
			    g.setColor(0, 0, 0);
			    g.drawRect(18, 40, 144, 144);
			    g.drawRect(17, 39, 146, 146);
			    g.fillRect(18, 55, 144, 2);
			    g.fillRect(18, 70, 144, 2);
			    g.fillRect(18, 168, 144, 2);
			    g.fillRect(92, 55, 2, 129);
			    g.setColor(0, 0, 0);
			    g.setFont(game.plainFont);
			    int i;
			    // Page one shows laps 0 to 5 and page two laps 6 to 11, with scores right-aligned
			    // at x 139 and labels at x 43.
			    if(game.state == 1)
			    {
			        for(i = 0; i < 6; i++)
			        {
			            g.drawString(game.playerScores[i] + "", 139, 71 + 15 * i, Graphics.TOP | Graphics.RIGHT);
			        }

			        for(i = 0; i < 6; i++)
			        {
			            g.drawString(game.playerNames[i], 43, 71 + 15 * i, Graphics.TOP | Graphics.LEFT);
			        }

			    } else
			    if(game.state == 2)
			    {
			        for(i = 6; i < 12; i++)
			        {
			            // The -19 offset makes lap 6 land at y 71, the same row as lap 0 on page
			            // one.
			            g.drawString(game.playerScores[i] + "", 139, -19 + 15 * i, Graphics.TOP | Graphics.RIGHT);
			        }

			        for(i = 6; i < 12; i++)
			        {
			            g.drawString(game.playerNames[i], 43, -19 + 15 * i, Graphics.TOP | Graphics.LEFT);
			        }

			    }
			    g.drawImage(arrowDownImage, 155, 155, Graphics.HCENTER | Graphics.TOP);
			    g.drawRect(2, 189, 34, 14);
			    g.drawRect(144, 189, 30, 14);
			    g.drawString("reset", 6, 187, Graphics.TOP | Graphics.LEFT);
			    g.drawString("save", 173, 187, Graphics.TOP | Graphics.RIGHT);
			    g.setColor(255, 255, 255);
			    g.setFont(game.boldFont);
			    g.drawString("Score:", 40, 168, Graphics.TOP | Graphics.LEFT);
			    // lastTime holds the total of all lap scores summed in recordLap.
			    g.drawString(game.lastTime + "", 139, 168, Graphics.TOP | Graphics.RIGHT);
			    g.drawString("Your Timing", 20, 56, Graphics.TOP | Graphics.LEFT);
			    g.drawString("Difference", 161, 56, Graphics.TOP | Graphics.RIGHT);
			    g.drawString("Scorecard", game.screenWidth / 2, 39, Graphics.HCENTER | Graphics.TOP);
			    return;
			}
           }
    }

    public final void keyPressed(int keyCode)
    {
        // Each action accepts a raw key code plus a number key, so several handsets map to the
        // same action.
        switch(keyCode)
        {
        case -1:
        case UP:
        case KEY_NUM2:
            if(game.state == 2)
            {
                game.state = 1;
            }
            break;

        case -6:
        case DOWN:
        case KEY_NUM8:
            if(game.state == 1)
            {
                game.state = 2;
            }
            break;

        case -21:
        case 21:
        case KEY_STAR:
            // The same key resets from the scorecard, submits online from the prompt, and returns
            // to the main menu from the timer.
            if(game.state == 1 || game.state == 2)
            {
                game.menuBackground = null;
                game.loadImages();
                game.resetGame();
            } else
            if(game.state == 3)
            {
              openSubmit(true);
            }
            else if(game.state == 0)
            {
                game.releaseImages();
                game.canvas.loadMainMenuImages();
                // Sets the next screen for game.canvas before it is shown again.
                SPLIT_SECOND.nextScreen=9;
                game.display.setCurrent(game.canvas);
            }
            break;

        case -22:
        case KEY_POUND:
            // From the scorecard this moves to the submit prompt, on the prompt it opens the form
            // without online submission, and on the timer it toggles pause.
            if(game.state == 1 || game.state == 2)
            {
                game.state = 3;
            }
            else if(game.state == 3)
            {
                openSubmit(false);
            }
            else if(game.state == 0 && game.timerRunning){
            	game.paused = true;
            	game.timerRunning = false;
            }
            else if(game.state == 0 && !game.timerRunning && game.paused){
            	game.paused = false;
            	game.timerRunning = true;
            }
            break;

        case -20:
        case KEY_NUM5:
            recordLap();
            break;
        }
        // Every key repaints, even unmapped ones.
        repaint();
    }

    private void recordLap()
    {
        // Only the very first press on the timer screen, with nothing running or paused, takes the
        // start branch; a press while paused does nothing.
        if(game.timerRunning || game.state != 0 || game.paused)
        {
            if(game.timerRunning)
            {
                game.timerTick++;
                // each lap's target is a multiple of 500 hundredths of a second
                int score = Math.abs(game.elapsed - (game.timerTick * 500));
                // Example: a first lap at elapsed 512 gives timerTick 1 and score |512 - 500| =
                // 12, stored in slot 0.
                game.playerScores[game.timerTick - 1] = score;
                // The label keeps seconds and hundredths but drops minutes, so elapsed 6010 shows
                // as "00:10".
                game.playerNames[game.timerTick - 1] = "" + game.elapsed / 100 % 60 / 10 + game.elapsed / 100 % 60 % 10 + ":" + game.elapsed % 100 / 10 + game.elapsed % 100 % 10;
                // The twelfth lap ends the run, moves to scorecard page one, and clears the tick
                // and time for the next game.
                if(game.timerTick == 12)
                {
                    game.state = 1;
                    game.timerRunning = false;
                    stopTimer();
                    game.timerTick = 0;
                    game.elapsed = 0;
                    for(int i = 0; i < 12; i++)
                    {
                        // Adds all twelve lap scores to whatever lastTime already holds.
                        game.lastTime += game.playerScores[i];
                    }

                }
            }
        } else
        {
            // started stays true until stopTimer, so at most one timer thread runs per game.
            if(!game.started)
            {
                game.started = true;
                startTimer();
            }
            game.timerRunning = true;
            repaint();
        }
        repaint();
    }

    private void openSubmit(boolean submitOnline)
    {
    	SubmitScoreForm form = new SubmitScoreForm(submitOnline,game.lastTime, 1,game);
        game.display.setCurrent(form);
    }

    public final void run()
    {
        // The loop ends once stopTimer clears started; while paused it keeps looping without
        // advancing time.
        while(game.started) 
          if (game.timerRunning)
          {
            // Adds 9 hundredths per pass, with an 80 ms sleep after each, so time advances by a
            // fixed step per tick rather than by the real clock.
            game.elapsed += 9;
            try
            {
                if (game.elapsed >= 6000) {
                    game.minutes = 1;
                }
                // Gives whole seconds within the current minute, e.g. elapsed 6150 with minutes 1
                // gives (6150 - 6000) / 100 = 1.
                game.clockIndex =
                    ((game.elapsed - game.minutes * 6000) / 100);
                repaint();
                Thread.sleep(80);
            }
            catch(InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    private void startTimer()
    {
        thread = new Thread(this);
        thread.start();
    }

    private void stopTimer()
    {
        // Dropping the reference does not stop the thread; it exits when run next sees started
        // false.
        thread = null;
        game.started = false;
    }

    /**
     * Shared game state and screens, read and changed by every method here.
     */
    SPLIT_SECOND game;
    Image arrowDownImage;
    /**
     * Timer thread running run, created by startTimer.
     */
    Thread thread;
}
