/*
 * Fetches and lists an online top-ten table: fetchScores shows a wait message and reads the HTTP
 * response into responseBody, then parseScores splits it into name and score pairs and rebuilds
 * the form with them and a Back command. An exception while fetching clears the form and shows
 * errorAlert before returning to game.canvas with nextScreen 1; Back makes the same return without
 * the alert.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class GlobalScorecardForm extends Form implements CommandListener {
    private String[][] scores;
    private String responseBody;
    private Command backCommand;
    private Alert errorAlert;
    int level;
	HttpConnection connection;
    SPLIT_SECOND game;
   
    GlobalScorecardForm(SPLIT_SECOND _game) {
        super("Global Scorecard");
		game = _game;
        backCommand = new Command("Back", Command.BACK, 1);
        
        errorAlert = new Alert("Connection Error");
        errorAlert.setString("Couldn't retrieve data from the server.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(3000);
        setCommandListener(this);
    }
    
    public final void fetchScores() {
		append("Please wait while retrieving online scores...");
		try {
			scores = null;
			// Eleven rows of {name, score}; at most eleven pairs are kept and the first ten
			// listed.
			scores = new String[11][2];
			responseBody = "";
			connection =
				(HttpConnection) Connector.open("http://scores.example/backend/globalhighscore.asp?game=SPLITSECOND" + level + "&series=M2&top=" + 10);
			InputStream inputStream = connection.openInputStream();
			// getLength gives -1 when the server sends no length, which routes reading to the
			// byte-at-a-time loop below.
			int total = (int) connection.getLength();
			connection.getResponseCode();
			if (total > 0) {
				byte[] byteArray = new byte[Math.min(total, 1024)];
				int remaining = total;
				int count;
				// Reads in chunks of at most 1024 bytes until the announced length is used up or
				// the stream ends; each byte becomes one char.
				while (remaining > 0
						&& (count = inputStream.read(byteArray, 0, Math.min(remaining, byteArray.length))) != -1) {
					for (int i = 0; i < count; i++) {
						responseBody += (char)byteArray[i];
					}
					remaining -= count;
				}
			} else {
				int inputChar = 0;
				while ((inputChar = inputStream.read()) != -1) {
					responseBody += (char) inputChar;
				}
			}
			parseScores();
		} catch (Exception ex) {
			SPLIT_SECOND.nextScreen = 1;
			game.display.setCurrent(errorAlert, game.canvas);
			while (size() > 0) {
				delete(size() - 1);
			}
			ex.printStackTrace();
		} finally {
			try {
				connection.close();
				connection = null;
				System.gc();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
    
    // Entries are separated by "~~"; each row holds a name and a score
    private void parseScores() {
        try {
			int row = 0;
			int col = 0;
			// Removes the wait message appended by fetchScores.
			delete(0);		
			scores[0][0] = "";
			for (int i = 0; i < responseBody.length(); i++) {
				// Each "~~" ends a field, moving from name to score or from score to the next row;
				// "Ann~~50~~Bob~~40" fills {Ann,50} and {Bob,40}. The i++ skips the second ~.
				if (responseBody.charAt(i) == '~' && i + 1 < responseBody.length() && responseBody.charAt(i + 1) == '~') {
					if (col == 1) {
						row++;
						col = 0;
					} else {
						col++;
					}
					if (row >= scores.length) {
						break;
					}
					
					scores[row][col] = "";
					i++;
					
				} else {
					scores[row][col] += responseBody.charAt(i);
				}
			}
			
			while (size() > 0) {
				delete(size() - 1);
			}
			
            append("Top 10 scores\n");
            for (int i = 0; i < 10; i++)
                if (scores[i][0].length() == 0 || scores[i][0].equals("null")) {
                    append("No player played");
                }
                else
					if (scores[i][0].length() != 0 && !scores[i][0].equals("null")) {
						append("" + (i + 1) + ". " + scores[i][0] + " - " + scores[i][1] + "\n");
					}
        } 
		catch (Exception ex) {
            ex.printStackTrace();
        }
		
        // Back is added even when parsing threw.
        addCommand(backCommand);
    }

    public final void commandAction(Command command, Displayable s) {
        if (command == backCommand) {
			try {
				System.gc();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
            SPLIT_SECOND.nextScreen = 1;
            game.display.setCurrent(game.canvas);
			while (size() > 0) {
				delete(size() - 1);
			}
            removeCommand(backCommand);
        }
    }
}
