/*
 * Keeps one screen's children in list order under a 1280x720 camera centred at (640, 360), and
 * passes sound, save and global requests on to the GameMain singleton. Each frame runs update,
 * animate and draw over the children by index, so later children draw over earlier ones.
 * Subclasses add art under and over the sprites through preCustomDraw and postCustomDraw.
 */
package ca.welterix.gamelib;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * One screen of the game: a container of drawables with its own camera and sprite batch.
 * GameMain updates, animates and draws the active layer each frame.
 */
public class GameLayer implements GameContainer {

	protected ArrayList<GameDrawable> m_children = new ArrayList<GameDrawable>();
	protected OrthographicCamera m_camera;
	protected SpriteBatch m_spriteBatch;
	protected int m_gameState = 0;

	public GameLayer() {
		m_camera = new OrthographicCamera(1280.0f, 720.0f);
		m_camera.position.set(640f, 360f, 0f);
		m_camera.update();
		m_spriteBatch = new SpriteBatch();
	}

	public void add(GameDrawable drawable) {
		m_children.add(drawable);
		drawable.setParent(this);
	}

	public void remove(GameDrawable toRemove) {
		m_children.remove(toRemove);
	}

	public void removeAll() {
		m_children.clear();
	}

	public ArrayList<GameDrawable> getChildren() {
		return m_children;
	}

	public void setGameState(int state) {
		m_gameState = state;
	}

	/**
	 * A point is on screen within half the zoom-scaled viewport of the camera centre, edges
	 * included; at zoom 1 with the camera at (640, 360), x runs 0 to 1280 and y 0 to 720.
	 */
	public boolean isOnScreen(float x, float y) {
		float hw = m_camera.viewportWidth * m_camera.zoom / 2;
		float hh = m_camera.viewportHeight * m_camera.zoom / 2;
		return Math.abs(x - m_camera.position.x) <= hw && Math.abs(y - m_camera.position.y) <= hh;
	}

	public void setCameraPosition(float x, float y) {
		m_camera.position.set(x, y, 0);
		m_camera.update();
	}

	/** game logic of one frame; by default every child is updated */
	public void update(float deltaTime) {
		// size() is read on each pass, so a child added during an update is updated in the same
		// frame.
		for (int i = 0; i < m_children.size(); i++)
			m_children.get(i).update(deltaTime);
	}

	/** steps the animations of every child */
	public void animate(float deltaTime) {
		for (int i = 0; i < m_children.size(); i++)
			m_children.get(i).animate(deltaTime);
	}

	public void draw() {
		// The camera matrix is refreshed first so a position set since the last frame takes
		// effect.
		m_camera.update();
		preCustomDraw();
		m_spriteBatch.setProjectionMatrix(m_camera.combined);
		m_spriteBatch.begin();
		for (int i = 0; i < m_children.size(); i++) {
			GameDrawable child = m_children.get(i);
			if (child.isVisible()) child.draw(m_spriteBatch);
		}
		m_spriteBatch.end();
		postCustomDraw();
	}

	/** drawn under the children */
	protected void preCustomDraw() {
	}

	/** drawn over the children */
	protected void postCustomDraw() {
	}

	public void dispose() {
		m_spriteBatch.dispose();
	}

	/**
	 * GameMain disposes the top layer, which is this one when it is active, so this layer should
	 * not be used after the call.
	 */
	public void replaceActiveLayer(GameLayer layer) {
		GameMain.getSingleton().replaceActiveLayer(layer);
	}

	public void setGlobal(String key, String value) {
		GameMain.getSingleton().setGlobal(key, value);
	}

	public String getGlobal(String key) {
		return GameMain.getSingleton().getGlobal(key);
	}

	public void loadGame(int slot) {
		GameMain.getSingleton().loadGame(slot);
	}

	public void saveGame() {
		GameMain.getSingleton().saveGame();
	}

	public void loadGameDefaults() {
		GameMain.getSingleton().loadGameDefaults();
	}

	public long playSound(String key, float volume) {
		return GameMain.getSingleton().playSound(key, volume);
	}

	public long loopSound(String key, float volume) {
		return GameMain.getSingleton().loopSound(key, volume);
	}

	public void stopSound(String key) {
		GameMain.getSingleton().stopSound(key);
	}
}
