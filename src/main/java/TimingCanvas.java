import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class TimingCanvas extends GameCanvas implements Runnable
{

    public TimingCanvas(SPLIT_SECOND midlet)
    {
        super(false);
        try
        {
            game = midlet;
            arrowDownImage = Image.createImage("/arrowd.png");
            Image.createImage("/arrowu.png");
            return;
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }

    public final void paint(Graphics g)
    {
        switch(game.state)
        {
			case 0 : // '\0'
			{
			    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			    g.drawImage(game.gameBackground, 0, 0, 20);
			    g.drawImage(game.watchImage, -13, -40, 20);
			    g.drawImage(game.buttonImage, 0, 0, 20);
			    g.drawImage(game.timePanelImage, 125, -8, 20);
			    g.drawLine(game.clockXs[game.clockIndex], game.clockYs[game.clockIndex], 63, 100);
			    g.drawImage(game.crosshairImage, 57, 94, 20);
			    g.setColor(0, 0, 0);
			    g.setFont(game.plainFont);

			    int i;
			    for(i = 0; i <= 11; i++)
			    {
			        g.drawString(game.playerNames[i], 140, 47 + 13 * i, 20);
			    }

			    g.setColor(255, 0, 0);
			    g.setFont(game.boldFont);
			    g.drawString((new StringBuffer()).append("0").append(game.spareCounter).append(":").append(game.elapsed / 100 % 60 / 10).append(game.elapsed / 100 % 10).append(":").append(game.elapsed % 100 / 10).append(game.elapsed % 100 % 10).toString(), 40, 189, 20);
			    if(!game.timerRunning && !game.paused)
			    {
			        g.setColor(0, 0, 0);
			        g.drawRect(12, 176, 102, 10);
			        g.drawImage(game.pauseImage, 13, 177, 20);
			    }
			    if(game.paused)
			    {
				g.setFont(Font.getFont(0,1,0));

				g.setColor(255,255,255);
				g.fillRect(0,game.screenHeight/2-10,game.screenWidth,20);
				g.setColor(0,0,0);
				g.drawString("PAUSED",game.screenWidth/2,game.screenHeight/2-5,17);
			    }
			    return;
			}
			case 3 : // '\003'
			{
			    game.menuBackground = null;
			    System.gc();
			    game.loadImages();
			    g.setColor(255, 255, 255);
			    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
			    g.setColor(0, 0, 0);
			    g.setFont(game.plainFont);
			    g.drawString("Submit your score to", game.screenWidth / 2, 45, 17);
			    g.drawString("compete with gamers", game.screenWidth / 2, 58, 17);
			    g.drawString("all round the globe.", game.screenWidth / 2, 71, 17);
			    g.drawString("(This feature will", game.screenWidth / 2, 84, 17);
			    g.drawString("depend on carrier", game.screenWidth / 2, 97, 17);
			    g.drawString("networks and handest", game.screenWidth / 2, 110, 17);
			    g.drawString("compatibility. )", game.screenWidth / 2, 123, 17);
			    g.drawString("Yes", 5, 190, 20);
			    g.drawString("No", 174, 190, 24);
			    return;
			}
			case 1 : // '\001'
			case 2 : // '\002'
			{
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
			    g.drawImage(game.menuBackground, 0, 0, 20);
			    g.fillRect(0, 0, game.screenWidth, 20);
			    g.drawImage(game.buttonImage, 5, 0, 20);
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
			    if(game.state == 1)
			    {
			        for(i = 0; i < 6; i++)
			        {
			            g.drawString((new StringBuffer()).append(game.playerScores[i]).append("").toString(), 139, 71 + 15 * i, 24);
			        }

			        for(i = 0; i < 6; i++)
			        {
			            g.drawString(game.playerNames[i], 43, 71 + 15 * i, 20);
			        }

			    } else
			    if(game.state == 2)
			    {
			        for(i = 6; i < 12; i++)
			        {
			            g.drawString((new StringBuffer()).append(game.playerScores[i]).append("").toString(), 139, -19 + 15 * i, 24);
			        }

			        for(i = 6; i < 12; i++)
			        {
			            g.drawString(game.playerNames[i], 43, -19 + 15 * i, 20);
			        }

			    }
			    g.drawImage(arrowDownImage, 155, 155, 17);
			    g.drawRect(2, 189, 34, 14);
			    g.drawRect(144, 189, 30, 14);
			    g.drawString("reset", 6, 187, 20);
			    g.drawString("save", 173, 187, 24);
			    g.setColor(255, 255, 255);
			    g.setFont(game.boldFont);
			    g.drawString("Score:", 40, 168, 20);
			    g.drawString((new StringBuffer()).append(game.lastTime).append("").toString(), 139, 168, 24);
			    g.drawString("Your Timing", 20, 56, 20);
			    g.drawString("Difference", 161, 56, 24);
			    g.drawString("Scorecard", game.screenWidth / 2, 39, 17);
			    return;
			}
           }
    }

    public final void keyPressed(int keyCode)
    {
        switch(keyCode)
        {
        case -1: // '\377'
        case 1: // '\001'
        case 50: // '2'
            if(game.state == 2)
            {
                game.state = 1;
            }
            break;

        case -6: // '\372'
        case 6: // '\006'
        case 56: // '8'
            if(game.state == 1)
            {
                game.state = 2;
            }
            break;

        case -21: // '\353'
        case 21: // '\025'
        case 42: // '*'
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
                SPLIT_SECOND.nextScreen=9;
                game.display.setCurrent(game.canvas);
            }
            break;

        case -22: // '\352'
        case 35: // '#'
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

        case -20: // '\354'
        case 53: // '5'
            recordLap();
            break;
        }
        repaint();
    }

    private void recordLap()
    {
        if(game.timerRunning || game.state != 0 || game.paused)
        {
            if(game.timerRunning)
            {
                game.timerTick++;
                int score;
                int currentSpareNumber = game.elapsed;
                // each lap's target is a multiple of 500 hundredths of a second
                score = Math.abs(currentSpareNumber - (game.timerTick * 500));
                game.playerScores[game.timerTick - 1] = score;
                game.playerNames[game.timerTick - 1] = (new StringBuffer()).append("").append(game.elapsed / 100 % 60 / 10).append(game.elapsed / 100 % 60 % 10).append(":").append(game.elapsed % 100 / 10).append(game.elapsed % 100 % 10).toString();
                if(game.timerTick == 12)
                {
                    game.state = 1;
                    game.timerRunning = false;
                    stopTimer();
                    game.timerTick = 0;
                    game.elapsed = 0;
                    for(int i = 0; i < 12; i++)
                    {
                        game.lastTime += game.playerScores[i];
                    }

                }
            }
        } else
        {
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

    private void openSubmit(boolean flag)
    {
    	SubmitScoreForm form = new SubmitScoreForm(flag,game.lastTime, 1,game);
        game.display.setCurrent(form);
    }

    public final void run()
    {
        while(game.started) 
          if (game.timerRunning)
          {
            game.elapsed += 9;
            try
            {
                if (game.elapsed >= 6000) {
                    game.spareCounter = 1;
                }
                game.clockIndex =
                    ((game.elapsed - game.spareCounter * 6000) / 100);
                repaint();
                java.lang.Thread.sleep(80);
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
        thread = null;
        game.started = false;
    }

    SPLIT_SECOND game;
    Image arrowDownImage;
    Thread thread;
}
