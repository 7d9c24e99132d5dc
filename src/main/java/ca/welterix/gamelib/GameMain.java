package ca.welterix.gamelib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The application: holds the stack of layers, the sounds by key and the game globals.
 */
public abstract class GameMain extends ApplicationAdapter {

	private static GameMain s_singleton = null;

	public OrthographicCamera m_camera;
	public Viewport m_viewport;

	protected ArrayList<GameLayer> m_layers = new ArrayList<GameLayer>();
	protected HashMap<String, Sound> m_sounds = new HashMap<String, Sound>();
	protected HashMap<String, String> m_globals = new HashMap<String, String>();
	/** looping sounds whose volume follows their sprite's distance from m_listener */
	protected ArrayList<SoundPair> m_managedSounds = new ArrayList<SoundPair>();
	protected GameDrawable m_listener = null;

	public GameMain() {
		// The latest instance built becomes the singleton.
		s_singleton = this;
	}

	public static GameMain getSingleton() {
		return s_singleton;
	}

	/** called once at start, before the first frame */
	public abstract void setupGame();

	/** called by the splash screen once it has shown */
	public void finishSetup() {
	}

	public void loadGameDefaults() {
	}

	@Override
	public void create() {
		s_singleton = this;
		setupGame();
	}

	@Override
	public void render() {
		// Capped at 1/20 s: after a 0.3 s stall the game steps as if only 50 ms had passed.
		float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 20f);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (m_viewport != null) m_viewport.apply();
		GameLayer layer = getActiveLayer();
		// With no layer the screen is cleared and nothing else runs.
		if (layer == null) return;
		layer.update(delta);
		layer.animate(delta);
		// Volumes follow the positions left by this frame's update and animations.
		manageVolumes();
		// the layer may have been replaced during its update
		getActiveLayer().draw();
	}

	public GameLayer getActiveLayer() {
		// The top of the stack, the last one added.
		return m_layers.isEmpty() ? null : m_layers.get(m_layers.size() - 1);
	}

	public void pushGameLayer(GameLayer layer) {
		m_layers.add(layer);
	}

	public void replaceActiveLayer(GameLayer layer) {
		// Only the top layer is disposed and replaced; the layers under it stay.
		if (!m_layers.isEmpty()) m_layers.remove(m_layers.size() - 1).dispose();
		m_layers.add(layer);
	}

	/* ---------------------------------------------------------------- sounds */

	public void addSound(String key, String file) {
		// A second sound under the same key takes the first one's place in the map.
		m_sounds.put(key, Gdx.audio.newSound(Gdx.files.internal(file)));
	}

	/** the music plays as the sound under the key "music" */
	public void setMusic(String file) {
		addSound("music", file);
	}

	public long playSound(String key, float volume) {
		Sound s = m_sounds.get(key);
		// -1 when no sound has this key, as in the other play methods.
		return s == null ? -1 : s.play(volume);
	}

	public long playSoundPanVolume(String key, float pan, float volume) {
		Sound s = m_sounds.get(key);
		// Pitch stays 1.
		return s == null ? -1 : s.play(volume, 1f, pan);
	}

	public long loopSound(String key, float volume) {
		Sound s = m_sounds.get(key);
		return s == null ? -1 : s.loop(volume);
	}

	public long loopSoundManageVolume(String key, GameDrawable sprite, GameDrawable player, float maxVolume, float minVolume) {
		Sound s = m_sounds.get(key);
		if (s == null) return -1;
		SoundPair pair = new SoundPair();
		pair.sound = s;
		pair.sprite = sprite;
		pair.minVolume = minVolume;
		pair.maxVolume = maxVolume;
		// Starts at the minimum volume until manageVolumes next runs.
		pair.soundId = s.loop(minVolume);
		// One listener serves every managed sound: the player of the latest call.
		m_listener = player;
		m_managedSounds.add(pair);
		return pair.soundId;
	}

	public void stopSound(String key) {
		Sound s = m_sounds.get(key);
		if (s == null) return;
		s.stop();
		// Stopping by key ends every instance of the sound and drops all of their managed entries.
		m_managedSounds.removeIf(p -> p.sound == s);
	}

	public void stopSound(String key, long id) {
		Sound s = m_sounds.get(key);
		if (s == null) return;
		s.stop(id);
		m_managedSounds.removeIf(p -> p.sound == s && p.soundId == id);
	}

	/** a managed sound is at its maximum volume on the listener and fades out over a screen width */
	protected void manageVolumes() {
		if (m_listener == null) return;
		for (SoundPair p : m_managedSounds)
			p.sound.setVolume(p.soundId, p.minVolume + (p.maxVolume - p.minVolume) * nearness(p.sprite, m_listener));
	}

	/** 1 where the two are together, falling to 0 a screen width (1280) apart */
	public static float nearness(GameDrawable a, GameDrawable b) {
		// 640 apart gives 0.5; 1280 or more gives 0.
		return Math.max(0f, 1f - (float) Math.hypot(a.getX() - b.getX(), a.getY() - b.getY()) / 1280f);
	}

	/* ---------------------------------------------------------------- globals */

	public void setGlobal(String key, String value) {
		m_globals.put(key, value);
	}

	public String getGlobal(String key) {
		return m_globals.get(key);
	}

	/** reads the globals saved under the slot and keeps the slot as GameSaveID */
	public void loadGame(int slot) {
		Preferences prefs = Gdx.app.getPreferences("GameSave" + slot);
		// Every value is kept as text, whatever type it was saved as.
		for (Map.Entry<String, ?> e : prefs.get().entrySet())
			m_globals.put(e.getKey(), String.valueOf(e.getValue()));
		// Later saveGame calls write back to this slot.
		setGlobal("GameSaveID", slot + "");
	}

	/** writes every global under the slot GameSaveID */
	public void saveGame() {
		String slot = m_globals.get("GameSaveID");
		// Slot 0 when no game has been loaded.
		Preferences prefs = Gdx.app.getPreferences("GameSave" + (slot == null ? "0" : slot));
		// Adds and overwrites keys; keys saved before that are not among the globals now stay in
		// the file.
		prefs.put(m_globals);
		// Nothing reaches storage until the flush.
		prefs.flush();
	}

	@Override
	public void dispose() {
		for (Sound s : m_sounds.values()) s.dispose();
	}
}
