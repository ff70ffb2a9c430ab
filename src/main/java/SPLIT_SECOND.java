/*
 * Serves as the MIDlet and as the shared store for the timing game: screens hold a reference to it
 * and read or change its fields for state, flags, images, fonts, clock-hand tables and saved
 * records. startApp either passes control to a VservManager built from a configuration table, or,
 * once VservManager.startMainApp is set, calls startMainApp to create and show the first canvas.
 * constructorMainApp sets up fonts, tables, the three game canvases and the saved records.
 * releaseImages and loadImages let screens swap the game image set in and out of memory.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class SPLIT_SECOND extends MIDlet {

	public int screenWidth;
	public int screenHeight;
	/**
	 * Null until the first startMainApp, which uses that to run its setup only once.
	 */
	Display display;
	/**
	 * Read by the timer loop in GameScreen.run and written from key handling, hence volatile;
	 * setting it to false ends that loop.
	 */
	volatile boolean started;
	boolean paused;
	boolean menuOpen;
	GlobalScorecardForm gameData;

	/**
	 * While true, the timer thread adds to elapsed; pausing and stopping clear it.
	 */
	volatile boolean timerRunning;
	GameScreen3 canvas;
	
	String[] playerNames;
	int[] playerScores;
	
	
	/**
	 * 0 - game 1 - timer stopped 2 - scorecard 3 - submit score
	 */
	int state;
	/**
	 * Pause-menu labels; GameScreen draws one row per entry and wraps its selection over this
	 * length.
	 */
	String[] menuItems; 
	/**
	 * End points of the clock hand, indexed by clockIndex.
	 */
	int[] clockXs;
	int[] clockYs;

	Image watchImage;
	Image promptImage;
	Image gameBackground;
	
	Image crosshairImage;
	Image timePanelImage;
	Image selectedBg;
	Image normalBg;
	Image selectedArrow;
	Image menuBackground;
	Image fiveSecondTitle;
	Image fastestFingerTitle;
	Image olympicRecordTitle;

	/** Basic font of this screen. */
	public Font plainFont;
	/** Bold font of this screen. */
	public Font boldFont;
	public Font plainFontDefault;
	/** Bold font of this screen, medium size. */
	public Font boldFontDefault;

	// Place in array clockXs, clockYs of clock hand.
	int clockIndex;

	int level;
	int timerTick;
	/**
	 * Running stopwatch count, drawn as elapsed/100 and elapsed%100 in two-digit groups;
	 * GameScreen adds 9 to it on each timer tick.
	 */
	int elapsed;
	
	int minutes;
	/**
	 * Copy of elapsed taken when the player stops the timer.
	 */
	int lastTime;
	
	/**
	 * Absolute difference between GameScreen3.chosenRecord and lastTime, used as the score.
	 */
	int difference;
	/**
	 * Three saved entries, each holding five names here and the matching numbers in recordValues,
	 * filled by loadRecords.
	 */
	String[][] records;
	int[][] recordValues;
	String recordName;
	String recordEmail;
	String recordCountry;
	
	/**
	 * Parses each of three stored strings from SubmitScoreForm into five name/number pairs. A name
	 * runs up to '@' and its number up to '/', then the next pairs end at '*' and '~', '^' and
	 * '(', ')' and '!', '#' and '%'. For example, A@12/B*3~C^4(D)5!E#6% yields names A to E and
	 * numbers 12, 3, 4, 5, 6. Because indexOf finds the first match, names must not contain these
	 * characters.
	 */
	private void loadRecords(){
		
		SubmitScoreForm.loadScores(1);
		SubmitScoreForm.loadScores(2);
		SubmitScoreForm.loadScores(3);
		for(int i=0; i<3; i++){
			// Null or empty entries are skipped, leaving that row's defaults in place.
			if(SubmitScoreForm.recordValues[i] != null && !SubmitScoreForm.recordValues[i].equals("")){
				try {
					records[i][0] = SubmitScoreForm.recordValues[i].substring(0, SubmitScoreForm.recordValues[i].indexOf('@'));
					recordValues[i][0] = Integer.parseInt(SubmitScoreForm.recordValues[i].substring(SubmitScoreForm.recordValues[i].indexOf('@')+1, SubmitScoreForm.recordValues[i].indexOf('/')));
					records[i][1] = SubmitScoreForm.recordValues[i].substring(SubmitScoreForm.recordValues[i].indexOf('/')+1, SubmitScoreForm.recordValues[i].indexOf('*'));
					recordValues[i][1] = Integer.parseInt(SubmitScoreForm.recordValues[i].substring(SubmitScoreForm.recordValues[i].indexOf('*')+1, SubmitScoreForm.recordValues[i].indexOf('~')));
					records[i][2] = SubmitScoreForm.recordValues[i].substring(SubmitScoreForm.recordValues[i].indexOf('~')+1, SubmitScoreForm.recordValues[i].indexOf('^'));
					recordValues[i][2] = Integer.parseInt(SubmitScoreForm.recordValues[i].substring(SubmitScoreForm.recordValues[i].indexOf('^')+1, SubmitScoreForm.recordValues[i].indexOf('(')));
					records[i][3] = SubmitScoreForm.recordValues[i].substring(SubmitScoreForm.recordValues[i].indexOf('(')+1, SubmitScoreForm.recordValues[i].indexOf(')'));
					recordValues[i][3] = Integer.parseInt(SubmitScoreForm.recordValues[i].substring(SubmitScoreForm.recordValues[i].indexOf(')')+1, SubmitScoreForm.recordValues[i].indexOf('!')));
					records[i][4] = SubmitScoreForm.recordValues[i].substring(SubmitScoreForm.recordValues[i].indexOf('!')+1, SubmitScoreForm.recordValues[i].indexOf('#'));
					recordValues[i][4] = Integer.parseInt(SubmitScoreForm.recordValues[i].substring(SubmitScoreForm.recordValues[i].indexOf('#')+1, SubmitScoreForm.recordValues[i].indexOf('%')));
					// Only the first entry carries a name, email and country, after '%' and
					// delimited by '&', '$' and '+'.
					if(i == 0){
						recordName = SubmitScoreForm.recordValues[0].substring(SubmitScoreForm.recordValues[0].indexOf('%')+1, SubmitScoreForm.recordValues[0].indexOf('&'));
						recordEmail = SubmitScoreForm.recordValues[0].substring(SubmitScoreForm.recordValues[0].indexOf('&')+1, SubmitScoreForm.recordValues[0].indexOf('$'));
						recordCountry = SubmitScoreForm.recordValues[0].substring(SubmitScoreForm.recordValues[0].indexOf('$')+1, SubmitScoreForm.recordValues[0].indexOf('+'));
					}
				} catch (Exception e) {
					System.out.println(e);
					
					
				}
			}
		}
		
	}
	/** Clear game session flags. */
	public final void clearFlags() {

		paused = false;
		started = false;

	}

	/**
	 * Release the images used by the game screen.
	 */
	public final void releaseImages() {
		gameBackground = null;
		watchImage = null;
		crosshairImage = null;
		timePanelImage = null;

		// Collection is requested right after dropping the references, so the memory can be reused
		// before new images load.
		System.gc();
	}

	/**
	 * Load the images used by the game screen.
	 */
	public final void loadImages() {
		// Images load in order; if one createImage throws, the later ones are skipped and keep
		// their previous values.
		try {
			gameBackground = Image.createImage("/game_bg.png");
			watchImage = Image.createImage("/watch.png");
			
			
			crosshairImage = Image.createImage("/c.png");
			timePanelImage = Image.createImage("/time_panel.png");

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/** Reset the session state for a new round. */
	public final void resetGame() {
		// Returns to state 0 with the stopwatch, clock hand and result fields zeroed, and
		// playerNames becomes 12 empty strings.
		timerTick = 0;
		elapsed = 0;
		clockIndex = 0;
		this.timerRunning = false;
		state = 0;
		minutes = 0;
		lastTime = 0;
		difference = 0;
		playerNames = new String[12];
		for (int i = 0; i <= 11; i++) {
			playerNames[i] = "";
		}
		int[] scores = new int[12];
		for (int i = 0; i <= 11; i++) {
			scores[i] = 0;
		}
	}

	public void pauseApp() {
		// Pausing is ignored until VservManager.startMainApp is set.
		if(!VservManager.startMainApp) return;
		pauseMainApp();
	}

	public void destroyApp(boolean unconditional) {
		destroyMainApp(unconditional);
	}

	public void startMainApp() {

		// nextScreen is set on every call, but the display and first canvas are created only on
		// the first call, while display is still null.
		SPLIT_SECOND.nextScreen = 5;
		if (display == null) {
			display = Display.getDisplay(this);
			started = true;
			canvas = new GameScreen3(this);

			canvas.setFullScreenMode(true);
			display.setCurrent(canvas);

		}

	}

	public void pauseMainApp() {
		
	}

	public void destroyMainApp(boolean unconditional) {
	

	}

	public void constructorMainApp() {

		playerScores = new int[12];
		// display starts null so that the first startMainApp runs its setup.
		display = null;
		plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		plainFontDefault = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		boldFontDefault = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		
		// Fixed screen size used for all layout, not queried from the canvas.
		screenWidth = 176;
		screenHeight = 204;
		
		clearFlags();
		menuItems = new String[] {"Continue", "New Game", "Main Menu", "Exit"};
		// The record arrays must exist before loadRecords, called last, writes into them.
		records = new String[3][5];
		recordValues = new int[3][5];
		recordName = new String();
		recordEmail = new String();
		recordCountry = new String();
		
		gameData = new GlobalScorecardForm(this);
		// Hand end points, 60 per table: index 0 is (63, 51), and the points loop around the dial
		// back near the start as the index grows. clockXs and clockYs must keep equal lengths,
		// since both are read with the same index.
		clockXs = new int[] { 63, 68, 73, 78, 82, 87, 90, 94, 98, 102, 105,
				109, 110, 111, 112, 113, 112, 111, 110, 108, 104, 100, 96, 93,
				90, 86, 81, 76, 72, 67, 63, 57, 53, 48, 44, 39, 36, 32, 29, 26,
				22, 19, 17, 16, 15, 14, 14, 15, 16, 18, 21, 25, 28, 32,
				35, 39, 44, 48, 53, 58,

		};

		clockYs = new int[] { 51, 52, 52, 53, 55, 57, 60, 63, 66, 70, 74, 81,
				85, 89, 94, 101, 108, 112, 117, 121, 127, 133, 136, 139, 141,
				144, 146, 148, 149, 150, 150, 150, 149, 148, 146, 143, 141,
				138, 135, 132, 127, 122, 117, 113, 108, 101, 96, 91, 87, 82, 75,
				70, 67, 63, 60, 57, 55, 54, 53, 52

		};

		// Three full-screen canvases are built up front, and index 2 is a GameScreen.
		canvases = new GameCanvas[3];
		canvases[0] = new TimingCanvas(this);
		canvases[1] = new GameScreen2(this);
		canvases[2] = new GameScreen(this);	
		canvases[0].setFullScreenMode(true);
		canvases[1].setFullScreenMode(true);
		canvases[2].setFullScreenMode(true);	
		
		try {
			promptImage = Image.createImage("/p.png");
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		loadRecords();
		
	}

	/** Game canvases. */
	GameCanvas[] canvases;

	public static int nextScreen;

	/**
	 * Once startMainApp is set, any start goes straight to startMainApp; until then the first
	 * start builds the manager below.
	 */
	protected void startApp() {
		if(VservManager.startMainApp){
			startMainApp();
			return;
		} 
			
		// Prevents a second manager from being built if startApp runs again before the main app
		// starts, as happens when the app resumes after a pause.
		if( isStartInstanceRunning )
			return;
		
		isStartInstanceRunning = true;
		//starting the Vserv  at the startApp
		configHashTable = new Hashtable();
		
		configHashTable.put("cancelLabel", "Quit");
		configHashTable.put("fetchDataMessage", "Loading");
		configHashTable.put("adTitle", "Spcl Offer");
		configHashTable.put("appId", "YOUR_APP_ID");
		configHashTable.put("viewMandatory", "false");
		configHashTable.put("skipLabel", "Cancel");

		VservManager vservManager = new VservManager(this, configHashTable);		
		vservManager.showAtStart();
	}

	static Hashtable configHashTable;
	static boolean isStartInstanceRunning ;
}
