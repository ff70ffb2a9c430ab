/*
 * Collects a player's name, email and country, prefilled from game, and records a finished score.
 * With submitOnline false, OK needs a non-empty name, stores the fields on game, merges the score
 * into the level's top-five table, writes that table as one string to record 1 of store
 * "_SE_"+level and returns to the main canvas. With it true, OK stores the fields and starts a
 * thread that sends the score by HTTP and then saves it locally as well. The static loadScores
 * fills recordValues from the store and seeds a default record on first use; each store access
 * goes through the shared static rs.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SubmitScoreForm extends Form implements CommandListener {
	Command okCommand;
	Command submitCommand;
	Command cancelCommand;
	TextField nameField;
	TextField emailField;
	TextField countryField;
	/**
	 * Chooses the OK path: true sends the score over HTTP, false only saves it to the record
	 * store.
	 */
	boolean submitOnline;
	int score;
	/**
	 * Indexes the level-1 slots of the arrays and names the store "_SE_"+level.
	 */
	int level;

	/**
	 * One store handle shared by static and instance code, opened per operation and released by
	 * closeRecordStore.
	 */
	static RecordStore rs;
	SPLIT_SECOND game;
	/**
	 * One serialized top-five string per level at index level-1, holding exactly what is written
	 * to or read from the store.
	 */
	static String[] recordValues = new String[3];

	public SubmitScoreForm(boolean _submitOnline, int _score, int _level, SPLIT_SECOND _game) {
		super("Submit Your Score");
		game = _game;
		submitOnline = _submitOnline;
		score = _score;
		level = _level;
		okCommand = new Command("OK", Command.SCREEN, 1);
		submitCommand = new Command("Submit", Command.SCREEN, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		nameField = new TextField("Your name:", "", 15, TextField.ANY);
		emailField = new TextField("Email:", "", 30, TextField.ANY);
		countryField = new TextField("Country:", "", 15, TextField.ANY);
		nameField.setString(game.recordName);
		emailField.setString(game.recordEmail);
		countryField.setString(game.recordCountry);
		addCommand(okCommand);
		addCommand(cancelCommand);
		append(nameField);
		append(emailField);
		append(countryField);
		setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable s) {
		if (c == okCommand && !submitOnline) {
			// A local save needs a name; OK with an empty one does nothing.
			if (nameField.getString().length() == 0) {
				return; 
			}
			game.recordName = nameField.getString();
			game.recordEmail = emailField.getString();
			game.recordCountry = countryField.getString();
			
			if (submitOnline) {
				return;
			}
			saveScore(level);
			game.releaseImages();
			game.canvas.loadMainMenuImages();
			SPLIT_SECOND.nextScreen = 1;
			game.display.setCurrent(game.canvas);
		} else if (c == okCommand && submitOnline) {
			game.recordName = nameField.getString();
			game.recordEmail = emailField.getString();
			game.recordCountry = countryField.getString();

			append("Name:" + game.recordName + "\nEmail: " + game.recordEmail + "\nContrystr: " + game.recordCountry + "\nScore: " + score + "\n");
			// The request runs on its own thread, so the command callback returns while the
			// network call waits.
			new Thread() {
				public void run() {
					submitScore(level);
				}
			}.start();
		} else if (c == cancelCommand) {
			game.resetGame();
			// Returns to the canvas for this level at index level-1.
			game.display.setCurrent(game.canvases[level - 1]);
		}
	}

	/**
	 * Level 2 keeps the table highest first, other levels lowest first. Walking down, each slot
	 * the carried score beats takes it, and the displaced name and score are carried on, so lower
	 * entries shift down and the last drops out: 50,40,30,20,10 with 35 becomes 50,40,35,30,20. An
	 * equal score stays below the existing one. Returns whether any slot changed.
	 */
	private boolean updateTopScores() {
		boolean newScore = false;
		int tScore = score;
		String tName = clean(game.recordName);
		if (level == 2) {
			for (int i = 0; i < 5; i++) {
				if (game.recordValues[level - 1][i] < tScore) {
					newScore = true;
					int oldScore = game.recordValues[level - 1][i];
					game.recordValues[level - 1][i] = tScore;
					tScore = oldScore;
					String oldName = game.records[level - 1][i];
					game.records[level - 1][i] = tName;
					tName = oldName;
				}
			}
			// Five name/score pairs, each name and score followed by its own mark, then
			// name&email$country+; clean strips these marks from the name.
			recordValues[level - 1] = game.records[level - 1][0] + "@" + game.recordValues[level - 1][0] + "/" +
			game.records[level - 1][1] + "*" + game.recordValues[level - 1][1] + "~" +
			game.records[level - 1][2] + "^" + game.recordValues[level - 1][2] + "(" +
			game.records[level - 1][3] + ")" + game.recordValues[level - 1][3] + "!" +
			game.records[level - 1][4] + "#" + game.recordValues[level - 1][4] + "%" +
			game.recordName + "&" + game.recordEmail + "$" + game.recordCountry + "+";
		}
		else {
			for (int i = 0; i < 5; i++) {
				if (game.recordValues[level - 1][i] > tScore) {
					newScore = true;
					int oldScore = game.recordValues[level - 1][i];
					game.recordValues[level - 1][i] = tScore;
					tScore = oldScore;
					String oldName = game.records[level - 1][i];
					game.records[level - 1][i] = tName;
					tName = oldName;
				}
			}
			recordValues[level - 1] = game.records[level - 1][0] + "@" + game.recordValues[level - 1][0] + "/" +
			game.records[level - 1][1] + "*" + game.recordValues[level - 1][1] + "~" +
			game.records[level - 1][2] + "^" + game.recordValues[level - 1][2] + "(" +
			game.records[level - 1][3] + ")" + game.recordValues[level - 1][3] + "!" +
			game.records[level - 1][4] + "#" + game.recordValues[level - 1][4] + "%" +
			game.recordName + "&" + game.recordEmail + "$" + game.recordCountry + "+";
		}
		return newScore;
	}

	/** The name as the record string can hold it: its field marks @/*~^()!#%&$+ become _. */
	private static String clean(String name) {
		StringBuffer cleaned = new StringBuffer(name);
		for (int i = 0; i < cleaned.length(); i++) {
			if ("@/*~^()!#%&$+".indexOf(cleaned.charAt(i)) >= 0) {
				cleaned.setCharAt(i, '_');
			}
		}
		return cleaned.toString();
	}
	/**
	 * IOException is turned into RecordStoreException so that one catch covers both, and any
	 * failure is ignored. setRecord needs record 1 to exist, which loadScores creates on an empty
	 * store.
	 */
	private void saveScore(int level) {
		updateTopScores();
		byte[] dataBuffer;
		try {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
				DataOutputStream dos = new DataOutputStream(bos); 
				dos.writeUTF(recordValues[level - 1]); 
				dataBuffer = bos.toByteArray(); 
				dos.close();
			} catch (IOException ex) {
				throw new RecordStoreException();
			}
			rs = RecordStore.openRecordStore("_SE_" + level, true);
			rs.setRecord(1, dataBuffer, 0, dataBuffer.length);
			closeRecordStore();
		} catch (RecordStoreException ex) {	}
	}
	
	/**
	 * getResponseCode sends the request; on success the form is cleared, its commands removed and
	 * the main canvas shown, while on failure the form shows "Connection Failed". Either way the
	 * score is then saved locally.
	 */
	private void submitScore(int level) {
		append("Please wait while retrieving online scores...");
		try { 
			HttpConnection conn = (HttpConnection) Connector.open("http://scores.example/backend/scoresubmission.asp?game=SPLITSECOND" + level + "&name=" + encode(game.recordName.replace(' ', '_')) + "&score=" + score + "&series=M2" + "&email=" + encode(game.recordEmail) + "&country=" + encode(game.recordCountry));

			conn.getResponseCode();
			while (size() > 0) {
				delete(size() - 1);
			}
			removeCommand(okCommand);
			removeCommand(submitCommand);
			game.releaseImages();
			game.canvas.loadMainMenuImages();
			SPLIT_SECOND.nextScreen = 1;
			game.display.setCurrent(game.canvas);
		}
		catch (Exception e) {
			e.printStackTrace();
			while (size() >= 1) {
				delete(size() - 1);
			}
			append("Connection Failed\n");
		}
		saveScore(level);

	}	

	/** Percent-encodes text for a URL's query: all but letters, digits and -._~ as %XX of its UTF-8 bytes. */
	private static String encode(String text) throws IOException {
		// Works on UTF-8 bytes, so a space becomes %20 and é becomes %C3%A9.
		byte[] bytes = text.getBytes("UTF-8");
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-._~".indexOf(b) >= 0) {
				encoded.append((char) b);
			} else {
				// OR-ing 0x100 yields three hex digits, and dropping the first keeps a leading
				// zero: byte 0x0A gives "10a", then "0A".
				encoded.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
			}
		}
		return encoded.toString();
	}
	
	/**
	 * Seeds a default string for levels 1 to 3 through rs, so the store must already be open as
	 * loadScores leaves it; on failure it closes the store.
	 */
	private static void addDefaultRecord(int level) {
		byte[] dataBuffer;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		DataOutputStream dos = new DataOutputStream(bos); 
		
		try {
			try {
				if (level == 1) {
					recordValues[level - 1] = "A@72000/B*72000~C^72000(D)72000!E#72000%&$+";
				} else if (level == 2) {
					recordValues[level - 1] = "A@0/B*0~C^0(D)0!E#0%&$+";
				} else if (level == 3) {
					recordValues[level - 1] = "A@1000/B*6000~C^6000(D)6000!E#6000%&$+";
				}

				dos.writeUTF(recordValues[level - 1]); 
				dataBuffer = bos.toByteArray(); 
				dos.close();
			} catch (IOException ex) {
				System.out.println(ex);
				throw new RecordStoreException();
			}
			rs.addRecord(dataBuffer, 0, dataBuffer.length);
		} catch (RecordStoreException ex) {
			closeRecordStore();
			System.out.println(ex);
		}
	}

    /**
     * Creates the store on first use, seeding its default record; a stored empty string is
     * replaced by the level's default. The store is closed afterwards.
     */
    static void loadScores(int level) {
        byte[] data;
        try {
            rs = RecordStore.openRecordStore("_SE_" + level, true);
            
            if (rs.getNumRecords() == 0) {
                addDefaultRecord(level);
            } else {
                data = rs.getRecord(1);
                if (data != null) {
                    try {
						ByteArrayInputStream bis = new ByteArrayInputStream(data); 
						DataInputStream dis = new DataInputStream(bis);
                        recordValues[level - 1] = dis.readUTF();
                        dis.close();
						if (recordValues[level - 1].equals("")) {
							if (level == 1) {
								recordValues[level - 1] = "A@72000/B*72000~C^72000(D)72000!E#72000%&$+";
							} else if (level == 2) {
								recordValues[level - 1] = "A@0/B*0~C^0(D)0!E#0%&$+";
							} else if (level == 3) {
								recordValues[level - 1] = "A@100/B*6000~C^6000(D)6000!E#6000%&$+";
							}

						}
                    } catch (IOException ex) {
                    }
                }
            }
        } catch (RecordStoreException ex3) {
            System.out.println(ex3);
        }
        closeRecordStore();
    }
    
	/**
	 * Repeat calls are harmless because rs is checked and then cleared; close errors are ignored.
	 */
	private static void closeRecordStore() {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (RecordStoreException ex) { }
			rs = null;
		}
	}
}
