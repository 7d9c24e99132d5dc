/*
 * Desktop entry point: sets up an LWJGL3 window titled RohloJr and runs a new
 * AlienUndeadArmageddon in it.
 */
package ca.welterix.RohloJr;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** starts the game in a 1280x720 window */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("RohloJr");
		config.setWindowedMode(1280, 720);
		// The Lwjgl3Application constructor runs the game loop itself and returns only once the
		// window has closed.
		new Lwjgl3Application(new AlienUndeadArmageddon(), config);
	}
}
