/*
 * Gives tests the single running GameMain. The first call to init creates a headless application,
 * installs a proxy GL20 and builds and sets up the game; later calls only return the singleton.
 * init is synchronized so two threads can't both see Gdx.app as null and build the game twice.
 * atlas loads the sprite atlas lazily, after init, because it reads through Gdx.files.
 */
package ca.welterix;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import ca.welterix.RohloJr.AlienUndeadArmageddon;
import ca.welterix.gamelib.GameMain;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Starts a headless libGDX application once, with a GL20 that answers as a working one would
 * (shaders compile, frame buffers are complete), and the game's GameMain with its sounds.
 */
public class GdxTestSupport {

	private static TextureAtlas s_atlas;

	public static synchronized GameMain init() {
		// Gdx.app stays null only until the first headless application exists, so this guard runs
		// setup once.
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			// Preferences written by saveGame in tests go to a folder under the temp directory.
			config.preferencesDirectory = System.getProperty("java.io.tmpdir") + "/rohlojr-test-prefs/";
			new HeadlessApplication(new ApplicationAdapter() {}, config);
			// This is assigned after the application is created, so the proxy is the GL the game
			// sees.
			Gdx.gl = Gdx.gl20 = gl();
			AlienUndeadArmageddon game = new AlienUndeadArmageddon();
			game.setupGame();
			game.finishSetup();
		}
		return GameMain.getSingleton();
	}

	/** the game's own sprite atlas */
	public static TextureAtlas atlas() {
		init();
		if (s_atlas == null) s_atlas = new TextureAtlas(Gdx.files.internal("sprites.txt"));
		return s_atlas;
	}

	static GL20 gl() {
		// The handler reports frame buffers as complete. For shader and program queries, it writes
		// 0 for active uniform and attribute counts and 1 for everything else. glGetIntegerv gets
		// 4096. Any other method returning int gets 1, boolean gets true, float gets 0, and object
		// or void calls get null.
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "glCheckFramebufferStatus":
				return GL20.GL_FRAMEBUFFER_COMPLETE;
			case "glGetShaderiv":
			case "glGetProgramiv":
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
				return null;
			case "glGetIntegerv":
				((IntBuffer) args[1]).put(0, 4096);
				return null;
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) return 1;
			if (type == boolean.class) return true;
			if (type == float.class) return 0f;
			if (type == String.class) return "";
			return null;
		});
	}
}
