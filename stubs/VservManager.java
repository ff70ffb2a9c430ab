// Stand-in for the Vserv ad SDK's VservManager (an ad service, not rebuilt here).
// It shows no ad: at start it hands straight on to the game, at the end it closes the MIDlet.
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

	public static boolean startMainApp;
	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		startMainApp = true;
		((SPLIT_SECOND) midlet).constructorMainApp();
		((SPLIT_SECOND) midlet).startMainApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
