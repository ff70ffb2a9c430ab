/*
 * Drives the game's front-end menus on one canvas: a title intro, main menu, mode lists,
 * instruction and info pages, an Olympic-record sport picker, a top-five table and an in-game
 * pause menu. The static SPLIT_SECOND.nextScreen code is the shared state. keyPressed and
 * handleSelect change it and call repaint, and paint draws whichever screen the code names. Codes
 * 800 to 903 are not screens but one-shot transitions that paint carries out. Each swaps image
 * sets held here or on the midlet, then moves to a real screen or hands the display to a game
 * canvas. A background thread advances frame about ten times a second to animate the loading bar
 * and the intro until the intro is dismissed.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen3 extends GameCanvas implements Runnable {

    /**
     * Owner of the shared fonts, screen size, score tables, game canvases and most menu images.
     * Screens that draw its images show nothing useful unless the matching load method has run
     * first.
     */
    SPLIT_SECOND midlet;
    /**
     * Tick counter advanced by run every 100 ms. The loading screen resets it at 40 and the intro
     * at 120, so it stays small while those screens animate.
     */
    int frame;
    /**
     * Becomes true when the intro is dismissed. From then on run stops requesting repaints, and
     * only key handling redraws the canvas.
     */
    boolean started = false;
    /**
     * Cursor index shared by every list screen. It is reset to 0 on most transitions because the
     * lists have different lengths (3, 4, 7 or the midlet's menuItems), and a leftover index could
     * point past the end. Screens 300 and 4 also read it as the chosen mode or sport.
     */
    int selected = 0;
    Thread thread;
    /**
     * Intro-only images; unloadIntroImages drops them when leaving the intro, and nothing reloads
     * them.
     */
    Image introImage;
    /**
     * Background for the Olympic-record screens, separate from the midlet's menuBackground; set by
     * loadMenuImages and cleared by unloadMenuImages.
     */
    Image menuBackground;
    Image loadingImage;
    /**
     * Four sport buttons whose indexes line up with recordTimes, athleteNames and recordPlaces.
     */
    Image[] sportButtons;
    Image[] titleImages;
    /**
     * handleSelect acts on these by index, so reordering entries changes what each one does. Entry
     * 2 is rewritten at run time by the sound toggle, which compares it with these exact literals.
     */
    String[] mainMenuItems = {"Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Brightwave", "Exit"};
    /**
     * The index of a mode picks the title on the top-five table and becomes level minus one for
     * the global scorecard.
     */
    String[] gameModeItems = {"Five Second Marathon", "Fastest Finger", "Olympic Records"};
    /**
     * Parallel arrays indexed by selected on the record screen. recordTimes holds hundredths of a
     * second, so 984 is shown as 9 and 84.
     */
    String[] athleteNames = new String[4];
    String[] recordLabels = new String[5];
    String[] recordPlaces = new String[4];
    int[] recordTimes = {984, 2191, 1291, 1013};
    /**
     * Copied from recordTimes when a sport is picked, before the record screen appears. It is
     * public static so other classes can read it without a reference to this canvas.
     */
    public static int chosenRecord;
    /**
     * Rebuilt with fresh entries each time an exit option is chosen.
     */
    static Hashtable configHashTable;

    public GameScreen3(SPLIT_SECOND midlet) {
        // Passing false keeps ordinary key events flowing to keyPressed instead of suppressing
        // them.
        super(false);
        this.midlet = midlet;
        // Any failing load is printed and leaves that image and every later one in the block null;
        // the loading and intro screens then draw with null images.
        try {
            loadingImage = Image.createImage("/loading.png");
            introImage = Image.createImage("/introbg.png");
            titleImages = new Image[4];
            titleImages[0] = Image.createImage("/title01.png");
            titleImages[1] = Image.createImage("/title02.png");
            titleImages[2] = Image.createImage("/title03.png");
            titleImages[3] = Image.createImage("/title04.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        athleteNames[0] = "Donovan Bailey (CAN) ";
        athleteNames[1] = "Alexander Popov (EUN)";
        athleteNames[2] = "Liu Xiang (CHN) ";
        athleteNames[3] = "Gary Neiwand (AUS) ";
        recordPlaces[0] = "Atalanta 1996. ";
        recordPlaces[1] = "Barcelona 1992.";
        recordPlaces[2] = "Athens 2004. ";
        recordPlaces[3] = "Atlanta 1996.";
        // Fixed text pieces that paint concatenates with the selected athlete, place and time on
        // the record screen.
        recordLabels[0] = "Match the current record";
        recordLabels[1] = "set by ";
        recordLabels[2] = "in ";
        recordLabels[3] = "Time:";
        recordLabels[4] = "seconds";
        // Started last so that every field run and paint use is already set when the first tick
        // fires.
        thread = new Thread(this);
        thread.start();

    }

    /**
     * Draws according to SPLIT_SECOND.nextScreen. Each case returns on its own, and a code with no
     * case draws nothing. Transition codes 800 to 903 change images and state here instead of
     * drawing, so they take effect on the next paint call.
     */
    public final void paint(Graphics graphics) {
        switch (SPLIT_SECOND.nextScreen) {

            case 1:
                // Clears to black first so any area the background image does not cover is not
                // left with old pixels.
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(255, 255, 0);
                for (int i = 0; i < mainMenuItems.length; i++) {
                    if (i == selected) {
                        // Rows are 25 pixels apart from a sixth of the screen height. For example,
                        // with a height of 240, row 2 has its button at 40 - 8 + 50 = 82 and its
                        // text 3 pixels lower at 85. The selected row gets the arrow image centred
                        // and the highlight image right-aligned 10 pixels from the edge.
                        graphics.drawImage(midlet.selectedArrow, midlet.screenWidth / 2, midlet.screenHeight / 6 - 8 + i * 25, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(midlet.selectedBg, midlet.screenWidth - 10, midlet.screenHeight / 6 - 8 + i * 25, Graphics.TOP | Graphics.RIGHT);
                    } else {
                        graphics.drawImage(midlet.normalBg, midlet.screenWidth / 2, midlet.screenHeight / 6 - 8 + i * 25, Graphics.TOP | Graphics.HCENTER);
                    }
                    // The font and colour are set again on each pass because the loop also draws
                    // images between strings.
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(60, 60, 60);
                    graphics.drawString(mainMenuItems[i], midlet.screenWidth / 2, midlet.screenHeight / 6 - 5 + i * 25, Graphics.TOP | Graphics.HCENTER);
                }
                return;
            // Intro title screen, shown after the loading bar fills and animated by the run
            // thread's frame ticks.
            case 0:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Cycles through the four title frames for 9 ticks of every 12, then holds the
                // last one. For example, frame 13 gives 13 % 12 = 1, which draws titleImages[1].
                // Frame 10 gives 10 > 8, which draws titleImages[3].
                if (frame % 12 <= 8) {
                    graphics.drawImage(titleImages[frame % 4], 0, 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(titleImages[3], 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                graphics.setColor(0, 0, 0);
                // One-pixel box drawn just outside the prompt image placed at 38,190.
                graphics.drawRect(37, 189, 101, 9);
                graphics.drawImage(midlet.promptImage, 38, 190, Graphics.TOP | Graphics.LEFT);
                // Wraps the counter every 120 ticks, about 12 seconds; 120 is a multiple of 12, so
                // the animation cycle restarts cleanly.
                if (frame >= 120) {
                    frame = 0;
                }
                return;
            // Static text page; lines sit roughly 14 pixels apart around the vertical centre. Any
            // select key returns to the main menu through handleSelect.
            case 11: //instructions
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(255, 0, 0);
                graphics.setFont(midlet.boldFontDefault);
                graphics.drawString("Instructions", midlet.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(0, 0, 0);
                graphics.setFont(midlet.plainFont);
                graphics.drawString("Welcome to the competitive ", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 69, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("sport of Time Keeping, where", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 55, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("every micro second counts. A", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 41, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("sport like no other, where", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 27, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("speed, instinc and sheer grit,", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 13, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("determine the winner. Help", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 1, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("this unheralded though highly", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 15, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("popular (with us at brightwave", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 29, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("at least) sport achieve", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 43, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Olympics status and crown", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 58, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("yourself as 'Time Keeper' of", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 71, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("your nation.", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 83, Graphics.TOP | Graphics.HCENTER);
                return;
            // Static text page; select returns to the main menu, as on the instructions page.
            case 15: //about screen
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(255, 0, 0);
                graphics.setFont(midlet.boldFontDefault);
                graphics.drawString("About Brightwave", midlet.screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(0, 0, 0);
                graphics.setFont(midlet.plainFontDefault);
                graphics.drawString("Did you know that Fugu", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 50, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("is a fatal delicacy?", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 35, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Now experience the same", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 20, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("heart pounding but yet", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 5, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("deliciously prepared", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 10, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("menu of games @", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 25, Graphics.TOP | Graphics.HCENTER);
                // One line is drawn in blue; black is restored straight after for the closing
                // lines.
                graphics.setColor(0, 102, 255);
                graphics.drawString("www.brightwave.example.", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 40, Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(0, 0, 0);
                graphics.drawString("What r u waiting for?", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 55, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Get Hooked!", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 70, Graphics.TOP | Graphics.HCENTER);
                return;
            // Three codes share one mode list: 2 leads to instruction pages, 30 to the top-five
            // table and 400 to the global scorecard fetch. keyPressed and handleSelect tell them
            // apart.
            case 30: // mode
            case 2:  //game modes
            case 400:  //game modes
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(255, 255, 0);
                for (int i = 0; i < gameModeItems.length; i++) {
                    if (i == selected) {
                        graphics.drawImage(midlet.selectedArrow, midlet.screenWidth / 2, midlet.screenHeight / 6 - 8 + i * 25, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(midlet.selectedBg, midlet.screenWidth - 10, midlet.screenHeight / 6 - 8 + i * 25, Graphics.TOP | Graphics.RIGHT);
                    } else {
                        graphics.drawImage(midlet.normalBg, midlet.screenWidth / 2, midlet.screenHeight / 6 - 8 + i * 25, Graphics.TOP | Graphics.HCENTER);
                    }
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(60, 60, 60);
                    graphics.drawString(gameModeItems[i], midlet.screenWidth / 2, midlet.screenHeight / 6 - 5 + i * 25, Graphics.TOP | Graphics.HCENTER);
                }
                return;

            // Uses this class's own background and sportButtons, so loadMenuImages must have run;
            // both paths that enter code 3 pass through the 801 transition that calls it. Rows are
            // 40 pixels apart starting at y 30.
            case 3: // olympic record sport selection
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                graphics.drawImage(midlet.olympicRecordTitle, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(255, 255, 0);
                // The bound is recordTimes.length, 4, which matches the four sportButtons entries.
                for (int i = 0; i < recordTimes.length; i++) {
                    if (i == selected) {
                        graphics.drawImage(sportButtons[i], midlet.screenWidth / 2, 30 + i * 40, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(midlet.selectedBg, midlet.screenWidth - 10, 30 + i * 40, Graphics.TOP | Graphics.RIGHT);
                    } else {
                        graphics.drawImage(sportButtons[i], midlet.screenWidth / 2, 30 + i * 40, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                return;
            // Shows the record for the sport chosen on screen 3; selected still holds that sport's
            // index.
            case 4:  //records screen
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0, 0, 0);
                graphics.setFont(midlet.boldFont);
                graphics.drawString(recordLabels[0], midlet.screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(recordLabels[1] + athleteNames[selected], midlet.screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(recordLabels[2] + recordPlaces[selected], midlet.screenWidth / 2, 100, Graphics.TOP | Graphics.HCENTER);
                // Splits hundredths into whole seconds and remainder. For 1013 this gives 10 and
                // 13, so the line reads "Time:" then 10, a dot, 13 and then "seconds".
                graphics.drawString(recordLabels[3] + (recordTimes[selected] / 100) + "." + (recordTimes[selected] % 100) + recordLabels[4], midlet.screenWidth / 2, 130, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(midlet.promptImage, 38, 193, Graphics.TOP | Graphics.LEFT);
                return;

            // Rules page for the second mode; select moves on to transition 902, and back returns
            // to the main menu.
            case 22: //fastest finger instructions

                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0, 0, 0);
                graphics.setFont(midlet.boldFont);
                graphics.drawString("Simple rules. How many", midlet.screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("times can you stop the", midlet.screenWidth / 2, 60, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("clock in 5 seconds.", midlet.screenWidth / 2, 80, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("Set the record for the", midlet.screenWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("quickest reaction time.", midlet.screenWidth / 2, 120, Graphics.HCENTER | Graphics.TOP);
                graphics.drawRect(37, 192, 101, 9);
                graphics.drawImage(midlet.promptImage, 38, 193, Graphics.LEFT | Graphics.TOP);
                return;
            // Rules page for the first mode; select moves on to transition 901.
            case 21:  //5sIns

                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0, 0, 0);
                graphics.setFont(midlet.boldFont);
                graphics.drawString("Stop the clock at exact", midlet.screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString(" 5 second intervals. Do", midlet.screenWidth / 2, 60, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("this 12 times and the ", midlet.screenWidth / 2, 80, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("differential times will ", midlet.screenWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("be added to give you your", midlet.screenWidth / 2, 120, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("exact score. As is obvious", midlet.screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("the lowest score wins.", midlet.screenWidth / 2, 160, Graphics.HCENTER | Graphics.TOP);
                graphics.drawRect(37, 192, 101, 9);
                graphics.drawImage(midlet.promptImage, 38, 193, Graphics.LEFT | Graphics.TOP);
                return;
            // Rules page for the Olympic-record mode; select loads the sport images and goes to
            // transition 801.
            case 23: //OlympicRecordsInstructions

                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0, 0, 0);
                graphics.setFont(midlet.boldFont);
                graphics.drawString("Be an Olympian in the true", midlet.screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("sense. EQUAL existing Olympic", midlet.screenWidth / 2, 60, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("records to imbibe the spirit", midlet.screenWidth / 2, 80, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("of the games.  ", midlet.screenWidth / 2, 100, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("Remember you have to   ", midlet.screenWidth / 2, 120, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("exactly EQUAL the record", midlet.screenWidth / 2, 140, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("timings not beat them.", midlet.screenWidth / 2, 160, Graphics.HCENTER | Graphics.TOP);
                graphics.drawRect(37, 192, 101, 9);
                graphics.drawImage(midlet.promptImage, 38, 193, Graphics.LEFT | Graphics.TOP);
                return;
            // Loading screen, entered by setting code 5 elsewhere. The red bar grows 3 pixels per
            // tick inside a 120-pixel outline. At frame 40 it is exactly full (40 * 3 = 120), so
            // frame resets and the intro takes over.
            case 5:  // loading screen
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(loadingImage, midlet.screenWidth / 2, midlet.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                // Still white at this point, so this blanks the bar's track before the red fill.
                graphics.fillRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, 120, 10);
                graphics.setColor(0xff0000);
                graphics.fillRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, frame * 3, 10);
                graphics.setColor(0x000000);
                graphics.drawRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, 120, 10);
                graphics.setColor(0xffffff);
                graphics.setFont(midlet.boldFont);
                if (frame >= 40) {
                    frame = 0;
                    SPLIT_SECOND.nextScreen = 0;
                }
                return;

            // Pause menu for a running game. Its labels come from the midlet, and its rows sit 8
            // pixels lower than the main menu's because there is no -8 offset.
            case 9:  // in-game menu
                // No colour is set first, so this fill uses whatever colour the previous drawing
                // left in the Graphics object.
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);

                for (int i = 0; i < midlet.menuItems.length; i++) {
                    if (i == selected) {
                        graphics.drawImage(midlet.selectedArrow, midlet.screenWidth / 2, midlet.screenHeight / 6 + i * 25, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(midlet.selectedBg, midlet.screenWidth - 10, midlet.screenHeight / 6 + i * 25, Graphics.TOP | Graphics.RIGHT);
                    } else {
                        graphics.drawImage(midlet.normalBg, midlet.screenWidth / 2, midlet.screenHeight / 6 + i * 25, Graphics.TOP | Graphics.HCENTER);
                    }
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(60, 60, 60);
                    graphics.drawString(midlet.menuItems[i], midlet.screenWidth / 2, midlet.screenHeight / 6 + 3 + i * 25, Graphics.TOP | Graphics.HCENTER);
                }
                return;
            // Top-five table for the mode chosen on screen 30, which selected still holds (0, 1 or
            // 2).
            case 300: // top 5 table

                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                graphics.fillRect(0, 0, midlet.screenWidth, 20);

                if (selected == 0) {
                    graphics.drawImage(midlet.fiveSecondTitle, 5, 0, Graphics.TOP | Graphics.LEFT);
                } else if (selected == 1) {
                    graphics.drawImage(midlet.fastestFingerTitle, 5, 0, Graphics.TOP | Graphics.LEFT);
                } else if (selected == 2) {
                    graphics.drawImage(midlet.olympicRecordTitle, 5, 0, Graphics.TOP | Graphics.LEFT);
                }

                graphics.setColor(255, 0, 0);
                // Bands from y 45 down: a red title bar, a dark heading row, a 90-pixel white body
                // for five rows and a red footer, totalling the 135-pixel outline.
                graphics.fillRect(33, 45, 114, 15);

                graphics.setColor(75, 68, 55);
                graphics.fillRect(33, 45 + 15, 114, 15);

                graphics.setColor(255, 255, 255);
                graphics.fillRect(33, 45 + 30, 114, 90);

                graphics.setColor(255, 0, 0);
                graphics.fillRect(33, 45 + 120, 114, 15);

                graphics.setColor(0, 0, 0);
                graphics.drawRect(33, 45, 114, 135);
                graphics.drawRect(32, 44, 116, 137);

                graphics.fillRect(33, 45 + 15, 114, 2);//horizontal lines
                graphics.fillRect(33, 45 + 30, 114, 2);//horizontal lines
                graphics.fillRect(33, 45 + 120, 114, 2);//horizontal

                // Divider between the name and score columns, spanning the heading and body from y
                // 60 to 180.
                graphics.fillRect(93, 45 + 15, 2, 120);//vertical line

                graphics.setColor(0, 0, 0);
                graphics.setFont(midlet.plainFont);

                // Rows start at y 82 and step 17, so the fifth row sits at 150, inside the white
                // body that ends at 165. Scores are right-aligned at x 132 and names left-aligned
                // at x 50.
                for (int i = 0; i < 5; i++) {
                    graphics.drawString(midlet.recordValues[selected][i] + "", 132, 45 + 37 + i * 17, Graphics.TOP | Graphics.RIGHT);
                }
                for (int i = 0; i < 5; i++) {
                    graphics.drawString(midlet.records[selected][i], 50, 45 + 37 + i * 17, Graphics.TOP | Graphics.LEFT);
                }

                graphics.setColor(255, 255, 255);
                graphics.setFont(midlet.boldFont);
                graphics.drawString("Name", 45, 45 + 15, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("Score", 136, 45 + 15, Graphics.TOP | Graphics.RIGHT);

                graphics.drawString("TOP 5", midlet.screenWidth / 2, 43, Graphics.TOP | Graphics.HCENTER);

                graphics.drawImage(midlet.promptImage, midlet.screenWidth / 2, midlet.screenHeight - 18, Graphics.TOP | Graphics.HCENTER);
                return;
            // Notice shown before the online score list; select goes to the mode list 400, and
            // back returns to the main menu.
            case 40: // global scorecard notice
                graphics.drawImage(midlet.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(255, 0, 0);
                graphics.setFont(midlet.boldFontDefault);
                graphics.drawString("Global Scorecard", midlet.screenWidth / 2, 25, Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(0, 0, 0);
                graphics.setFont(midlet.plainFontDefault);
                graphics.drawString("Retrieval of", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 40, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Global Scorecard", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 25, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("will depend on", midlet.screenWidth / 2, (midlet.screenHeight / 2) - 10, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("carrier networks", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 5, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("and handset compatibility", midlet.screenWidth / 2, (midlet.screenHeight / 2) + 20, Graphics.TOP | Graphics.HCENTER);
                // On-screen labels only; the keys that act on them are decided in keyPressed.
                graphics.drawString("Back", midlet.screenWidth - 2, midlet.screenHeight - 15, Graphics.RIGHT | Graphics.TOP);
                graphics.drawString("Continue", 2, midlet.screenHeight - 15, Graphics.LEFT | Graphics.TOP);
                return;
            // Runs once after the intro is dismissed: it frees intro images, loads the main menu
            // set and asks for another paint to draw screen 1.
            case 800: // leave the intro: swap intro images for the main menu images
                unloadIntroImages();
                loadMainMenuImages();
                selected = 0;
                SPLIT_SECOND.nextScreen = 1;
                repaint();
                return;
            // Reached from the Olympic-record rules page (select) and from the record screen
            // (back). It swaps the main menu images for the sport-picker set, and the cursor
            // starts at the first sport.
            case 801: // enter the olympic record sport selection
                unloadMainMenuImages();
                loadMenuImages();
                selected = 0;
                SPLIT_SECOND.nextScreen = 3;
                repaint();
                return;
            // Back from the sport picker: frees the sport images and restores the main menu set.
            // This is needed because loadMenuImages replaced the midlet's selectedBg and
            // unloadMenuImages clears it.
            case 802: // back from the olympic record screens to the main menu
                unloadMenuImages();
                loadMainMenuImages();
                selected = 0;
                SPLIT_SECOND.nextScreen = 1;
                repaint();
                return;
            // Starts a game by resetting it, freeing menu images before loading game images, and
            // recording the level. The pause menu later uses that level to return to
            // canvases[level - 1]. The next two cases differ only in level and canvas.
            case 901: // start five second marathon
                selected = 0;
                midlet.resetGame();
                unloadMainMenuImages();
                midlet.loadImages();
                midlet.level = 1;
                midlet.display.setCurrent(midlet.canvases[0]);
                return;
            case 902: // start fastest finger
                selected = 0;
                midlet.resetGame();
                unloadMainMenuImages();
                midlet.loadImages();
                midlet.level = 2;
                midlet.display.setCurrent(midlet.canvases[1]);
                return;
            case 903: // start olympic records
                selected = 0;
                midlet.resetGame();
                // The Olympic-record path holds the sport-picker images, not the main menu set, so
                // those are the ones freed here.
                unloadMenuImages();
                midlet.loadImages();
                midlet.level = 3;
                midlet.display.setCurrent(midlet.canvases[2]);
                return;
        }
    }

    /**
     * Sorts raw key codes into four groups: back, select, down and up. It then repaints after
     * every key, including keys that match no group.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {

            case -22:
            case 22:
            case KEY_POUND:
                // Back from any rules page, the sport picker, the top-five mode list or the
                // scorecard notice. The sport picker goes to 802 so its images are swapped; the
                // others return straight to the main menu.
                if (SPLIT_SECOND.nextScreen == 3 || SPLIT_SECOND.nextScreen == 21 || SPLIT_SECOND.nextScreen == 22 || SPLIT_SECOND.nextScreen == 23 || SPLIT_SECOND.nextScreen == 30
                        || SPLIT_SECOND.nextScreen == 40) {
                    selected = 0;
                    SPLIT_SECOND.nextScreen = SPLIT_SECOND.nextScreen == 3 ? 802 : 1;
                } else if (SPLIT_SECOND.nextScreen == 2) {
                    SPLIT_SECOND.nextScreen = 1;
                    selected = 0;
                } else if (SPLIT_SECOND.nextScreen == 4) {
                    SPLIT_SECOND.nextScreen = 801;
                }
                break;

            // Every select key is handled by handleSelect, whose behaviour depends on the current
            // screen.
            case -21:
            case -20:
            case 21:
            case KEY_STAR:
            case KEY_NUM5:
                handleSelect();
                break;

            case -6:
            case DOWN:
            case KEY_NUM8:
                if (SPLIT_SECOND.nextScreen == 1) {
                    // Moves down and wraps to the top. For example, on the seven-item main menu,
                    // pressing down at index 6 gives 0. Each list uses its own length as the
                    // bound.
                    selected = selected >= mainMenuItems.length - 1 ? 0 : selected + 1;
                } else if (SPLIT_SECOND.nextScreen == 2 || SPLIT_SECOND.nextScreen == 30 || SPLIT_SECOND.nextScreen == 400) {
                    selected = selected >= gameModeItems.length - 1 ? 0 : selected + 1;
                } else if (SPLIT_SECOND.nextScreen == 3) {
                    selected = selected >= recordTimes.length - 1 ? 0 : selected + 1;
                } else if (SPLIT_SECOND.nextScreen == 9) {
                    selected = selected >= midlet.menuItems.length - 1 ? 0 : selected + 1;
                }
                break;

            case -1: // UP Key
            case UP:
            case KEY_NUM2:
                if (SPLIT_SECOND.nextScreen == 1) {
                    // Moves up and wraps to the bottom. At index 0 this gives 0 + 7 - 1 = 6 on the
                    // main menu, the last item.
                    selected = selected <= 0 ? selected + mainMenuItems.length - 1 : selected - 1;
                } else if (SPLIT_SECOND.nextScreen == 2 || SPLIT_SECOND.nextScreen == 30 || SPLIT_SECOND.nextScreen == 400) {
                    selected = selected <= 0 ? selected + gameModeItems.length - 1 : selected - 1;
                } else if (SPLIT_SECOND.nextScreen == 3) {
                    selected = selected <= 0 ? selected + recordTimes.length - 1 : selected - 1;
                } else if (SPLIT_SECOND.nextScreen == 9) {
                    selected = selected <= 0 ? selected + midlet.menuItems.length - 1 : selected - 1;
                }
                break;
        }

        repaint();
    }

    /**
     * Acts on a select press according to the current screen, mostly by setting the next screen
     * code and repainting. The exit options return early without repainting.
     */
    private void handleSelect() {
        if (SPLIT_SECOND.nextScreen == 0) {
            selected = 0;
            // Leaving the intro: started stops run's repaints, and clearing midlet.started ends
            // run's loop after its current sleep. Code 800 then does the image swap on the next
            // paint.
            SPLIT_SECOND.nextScreen = 800;
            started = true;
            thread = null;
            midlet.started = false;
        } else if (SPLIT_SECOND.nextScreen == 11 || SPLIT_SECOND.nextScreen == 15) {
            SPLIT_SECOND.nextScreen = 1;
        } else if (SPLIT_SECOND.nextScreen == 300) {
            // Returning from the top-five table puts the cursor back on the Top Score entry, index
            // 3.
            selected = 3;
            SPLIT_SECOND.nextScreen = 1;
        } else if (SPLIT_SECOND.nextScreen == 1) {
            if (selected == 0) {
                SPLIT_SECOND.nextScreen = 2;
            } else if (selected == 1) {
                SPLIT_SECOND.nextScreen = 11;
            } else if (selected == 2) {
                // Flips the label between the two literals. An entry matching neither is left
                // unchanged.
                if (mainMenuItems[2].equals("Sound On")) {
                    mainMenuItems[2] = "Sound Off";
                } else if (mainMenuItems[2].equals("Sound Off")) {
                    mainMenuItems[2] = "Sound On";
                }
            } else if (selected == 3) {
                SPLIT_SECOND.nextScreen = 30;
                selected = 0;
            } else if (selected == 4) {
                SPLIT_SECOND.nextScreen = 40;
            } else if (selected == 5) {
                SPLIT_SECOND.nextScreen = 15;
            } else if (selected == 6) {
                // Exit: the midlet is shut down, then a manager object built from the midlet and
                // this table is told to show its end screen.
                midlet.destroyApp(true);

                configHashTable = new Hashtable();
                configHashTable.put("appId", "YOUR_APP_ID");
                configHashTable.put("cancelLabel", "Quit");
                configHashTable.put("fetchDataMessage", "Loading");
                configHashTable.put("adTitle", "Spcl Offer");
                configHashTable.put("viewMandatory", "false");
                configHashTable.put("skipLabel", "Cancel");
                VservManager vservManager = new VservManager(midlet, configHashTable);
                vservManager.showAtEnd();
                // Returns before the final repaint because the application is closing.
                return;
            }

        } else if (SPLIT_SECOND.nextScreen == 2) // gameModes
        {
            if (selected == 0) {
                SPLIT_SECOND.nextScreen = 21;
            } else if (selected == 1) {
                SPLIT_SECOND.nextScreen = 22;
            } else if (selected == 2) {
                SPLIT_SECOND.nextScreen = 23;
            }

        } else if (SPLIT_SECOND.nextScreen == 21) {
            SPLIT_SECOND.nextScreen = 901;
        } else if (SPLIT_SECOND.nextScreen == 22) {
            SPLIT_SECOND.nextScreen = 902;
        } else if (SPLIT_SECOND.nextScreen == 23) {
            // The sport images are loaded here and again by the 801 transition it leads to.
            loadMenuImages();
            selected = 0;
            SPLIT_SECOND.nextScreen = 801;
        } else if (SPLIT_SECOND.nextScreen == 3) {
            // Stores the chosen sport's record time before the record screen shows it.
            chosenRecord = recordTimes[selected];
            SPLIT_SECOND.nextScreen = 4;
        } else if (SPLIT_SECOND.nextScreen == 4) {
            SPLIT_SECOND.nextScreen = 903;
        } else if (SPLIT_SECOND.nextScreen == 30) {
            SPLIT_SECOND.nextScreen = 300;
        } else if (SPLIT_SECOND.nextScreen == 40) {
            selected = 0;
            SPLIT_SECOND.nextScreen = 400;
        } else if (SPLIT_SECOND.nextScreen == 400) {
            // Mode index plus one becomes the level, so the third mode, index 2, asks for level 3
            // scores.
            midlet.gameData.level = selected + 1;
            midlet.display.setCurrent(midlet.gameData);
            // Fetching runs on its own thread so this key callback returns at once and the display
            // switch to the score screen can take effect.
            new Thread() {
                public void run() {
                    midlet.gameData.fetchScores();
                }
            }.start();
        } else if (SPLIT_SECOND.nextScreen == 9) {
            // Pause menu options: resume keeps game state, restart calls resetGame first,
            // quit-to-menu clears the midlet's flags and shows the main menu, and the last one
            // exits. The first two swap menu images for game images before showing the canvas.
            if (selected == 0) {
                unloadMainMenuImages();
                midlet.loadImages();
                // Levels 1 to 3 map to canvases 0 to 2, matching the assignments in transitions
                // 901 to 903.
                midlet.display.setCurrent(midlet.canvases[midlet.level - 1]);
            } else if (selected == 1) {
                midlet.resetGame();
                unloadMainMenuImages();
                midlet.loadImages();
                midlet.display.setCurrent(midlet.canvases[midlet.level - 1]);
            } else if (selected == 2) {
                midlet.clearFlags();
                selected = 0;
                SPLIT_SECOND.nextScreen = 1;
            } else if (selected == 3) {

                // Same exit sequence as the main menu's exit entry.
                midlet.destroyApp(true);


                configHashTable = new Hashtable();
                configHashTable.put("appId", "YOUR_APP_ID");
                configHashTable.put("cancelLabel", "Quit");
                configHashTable.put("fetchDataMessage", "Loading");
                configHashTable.put("adTitle", "Spcl Offer");
                configHashTable.put("viewMandatory", "false");
                configHashTable.put("skipLabel", "Cancel");
                VservManager vservManager = new VservManager(midlet, configHashTable);
                vservManager.showAtEnd();
                return;
            }
        }
        repaint();
    }

    /**
     * Drops the intro and loading images so they can be collected. After this, the intro and
     * loading screens can no longer draw their images.
     */
    private void unloadIntroImages() {
        loadingImage = null;
        introImage = null;
        titleImages = null;
        System.gc();

    }

    /**
     * Loads the sport-picker set. It also replaces the midlet's selectedBg with the same highlight
     * file the main menu uses, so the picker can draw it.
     */
    private void loadMenuImages() {
        try {
            menuBackground = Image.createImage("/ORmenubg.png");
            sportButtons = new Image[4];
            sportButtons[0] = Image.createImage("/OLYMPIC_RECORD/btn_sprint.png");
            sportButtons[1] = Image.createImage("/OLYMPIC_RECORD/btn_freestlye.png");
            sportButtons[2] = Image.createImage("/OLYMPIC_RECORD/btn_hurdles.png");
            sportButtons[3] = Image.createImage("/OLYMPIC_RECORD/btn_cycling.png");
            midlet.selectedBg = Image.createImage("/btn_over_clock.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Requires sportButtons to exist, since it writes into the array; only paths that ran
     * loadMenuImages reach it. It also clears the midlet's selectedBg, so the main menu set must
     * be reloaded afterwards.
     */
    private void unloadMenuImages() {
        menuBackground = null;
        sportButtons[0] = null;
        sportButtons[1] = null;
        sportButtons[2] = null;
        sportButtons[3] = null;
        midlet.selectedBg = null;
        System.gc();
    }

    /**
     * Frees the main menu's button and background images before game images load. The three mode
     * title images stay loaded because the top-five table and sport picker draw them.
     */
    private void unloadMainMenuImages() {
        midlet.selectedArrow = null;
        midlet.selectedBg = null;
        midlet.normalBg = null;
        midlet.menuBackground = null;
        System.gc();
    }

    /**
     * Loads the mode titles and menu buttons onto the midlet. A failing load is printed and leaves
     * that image and the ones after it unset.
     */
    public final void loadMainMenuImages() {
        try {
            midlet.olympicRecordTitle = Image.createImage("/olympicrecord_title.png");
            midlet.fiveSecondTitle = Image.createImage("/5second_title.png");
            midlet.fastestFingerTitle = Image.createImage("/fastestfinger_title.png");
            midlet.selectedArrow = Image.createImage("/btn_over.png");
            midlet.selectedBg = Image.createImage("/btn_over_clock.png");
            midlet.normalBg = Image.createImage("/btn.png");
            midlet.menuBackground = Image.createImage("/menubg.png");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Animation loop for the loading bar and intro: about ten ticks a second while midlet.started
     * holds, repainting only until the intro is dismissed.
     */
    public final void run() {
        while (midlet.started) {
            frame++;
            if (!started) {
                repaint();
            }
            try {
                // A 100-millisecond pause sets the tick rate. An interrupt is printed and the loop
                // goes on.
                Thread.sleep(100);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }
    }
}
