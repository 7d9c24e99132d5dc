/*
 * Extends a libGDX Sprite so that it can sit in a GameContainer, run GameAnimateables, chain one
 * animation after another, and reach GameMain's sounds. Each animate call steps every running
 * animation. An animation whose step returns false is dropped, and if m_chains maps it to a
 * follower, that follower is started at once. stopAllAnimations stops and drops every animation
 * not flagged ignoreStop, together with its chain link. update does nothing, and draw is skipped
 * while the sprite is hidden or has no texture.
 */
package ca.welterix.gamelib;

import java.util.ArrayList;
import java.util.HashMap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A libGDX Sprite that runs GameAnimations and can be held by a GameContainer.
 */
public class GameSprite extends Sprite implements GameDrawable {

	protected GameContainer m_parent = null;
	protected boolean m_visible = true;
	protected boolean m_pause = false;
	protected ArrayList<GameAnimateable> m_animations = new ArrayList<GameAnimateable>();
	/** animations to start when the key animation has finished */
	protected HashMap<GameAnimateable, GameAnimateable> m_chains = new HashMap<GameAnimateable, GameAnimateable>();

	public GameSprite() {
		super();
	}

	public GameSprite(Texture texture) {
		super(texture);
	}

	public GameSprite(TextureRegion region) {
		super(region);
	}

	public void update(float deltaTime) {
	}

	public void animate(float deltaTime) {
		// The index steps back after a removal so the next animation is not skipped. The bound is
		// read from size() on every pass, so a follower added by runAnimation below is also
		// stepped in this same call, with the same deltaTime.
		for (int i = 0; i < m_animations.size(); i++) {
			GameAnimateable a = m_animations.get(i);
			if (!a.step(deltaTime)) {
				m_animations.remove(i--);
				// remove both fetches the follower and deletes the link, so a chain fires only
				// once.
				GameAnimateable next = m_chains.remove(a);
				if (next != null) runAnimation(next);
			}
		}
	}

	public void draw(SpriteBatch batch) {
		// A sprite made with the no-argument constructor has no texture and is never drawn.
		if (m_visible && getTexture() != null) super.draw(batch);
	}

	public void runAnimation(GameAnimateable animation) {
		// The contains check lets a listed animation be restarted by run without being added, and
		// so stepped, twice per frame.
		if (!m_animations.contains(animation)) m_animations.add(animation);
		animation.run(this);
	}

	/** runs first, then second once first has finished */
	public void chainAnimations(GameAnimateable first, GameAnimateable second) {
		// put replaces any follower already chained to first.
		m_chains.put(first, second);
		runAnimation(first);
	}

	public void stopAllAnimations() {
		for (int i = 0; i < m_animations.size(); i++) {
			GameAnimateable a = m_animations.get(i);
			if (!a.ignoreStop()) {
				a.stop();
				// Dropping the link here means the follower of a stopped animation never starts.
				m_chains.remove(a);
				m_animations.remove(i--);
			}
		}
	}

	public void pause() {
		m_pause = true;
	}

	public float getOpacity() {
		return getColor().a;
	}

	public void setOpacity(float opacity) {
		// Only the alpha changes; the red, green and blue channels are passed back unchanged.
		Color c = getColor();
		setColor(c.r, c.g, c.b, opacity);
	}

	public boolean isVisible() {
		return m_visible;
	}

	public void setVisible(boolean visible) {
		m_visible = visible;
	}

	public GameContainer getParent() {
		return m_parent;
	}

	public void setParent(GameContainer parent) {
		m_parent = parent;
	}

	public int getRandom(int max) {
		// Math.random is in [0, 1), so a positive max gives 0 to max-1; for example, max 3 gives
		// 0, 1 or 2.
		return (int) (Math.random() * max);
	}

	public long playSound(String key, float volume) {
		return GameMain.getSingleton().playSound(key, volume);
	}

	public long playSoundPanVolume(String key, float pan, float volume) {
		return GameMain.getSingleton().playSoundPanVolume(key, pan, volume);
	}

	public long loopSound(String key, float volume) {
		return GameMain.getSingleton().loopSound(key, volume);
	}

	public long loopSoundManageVolume(String key, GameDrawable sprite, GameDrawable player, float maxVolume, float minVolume) {
		return GameMain.getSingleton().loopSoundManageVolume(key, sprite, player, maxVolume, minVolume);
	}

	public void stopSound(String key) {
		GameMain.getSingleton().stopSound(key);
	}

	public void stopSound(String key, long id) {
		GameMain.getSingleton().stopSound(key, id);
	}
}
