package ca.welterix.gamelib;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A drawable that holds other drawables (a HUD, a menu, a dialog). It keeps its own position;
 * subclasses place their children in setPosition. Update, animate and draw go to every child,
 * and so do visibility-independent changes such as colour, opacity, rotation and scale.
 */
public class GamePanel implements GameDrawable {

	/**
	 * Drawn in list order, so later children appear over earlier ones.
	 */
	protected ArrayList<GameDrawable> m_children = new ArrayList<GameDrawable>();
	protected ArrayList<GameAnimateable> m_animations = new ArrayList<GameAnimateable>();
	protected GameContainer m_parent = null;
	protected float m_x = 0;
	protected float m_y = 0;
	protected Color m_color = new Color(1f, 1f, 1f, 1f);
	protected boolean m_visible = true;

	/**
	 * This does not call setParent on the child.
	 */
	public void add(GameDrawable child) {
		m_children.add(child);
	}

	public void update(float deltaTime) {
		for (int i = 0; i < m_children.size(); i++)
			m_children.get(i).update(deltaTime);
	}

	/** steps the panel's own animations, then the children's */
	public void animate(float deltaTime) {
		for (int i = 0; i < m_animations.size(); i++) {
			// A false step means the animation has finished. remove(i--) keeps the index on the
			// entry that moved into slot i.
			if (!m_animations.get(i).step(deltaTime))
				m_animations.remove(i--);
		}
		for (int i = 0; i < m_children.size(); i++)
			m_children.get(i).animate(deltaTime);
	}

	public void draw(SpriteBatch batch) {
		// A hidden panel draws no children, whatever their own flags. Update and animate still
		// reach them.
		if (!m_visible) return;
		for (int i = 0; i < m_children.size(); i++) {
			GameDrawable child = m_children.get(i);
			if (child.isVisible()) child.draw(batch);
		}
	}

	/** only stores the position: subclasses place their children from it */
	public void setPosition(float x, float y) {
		m_x = x;
		m_y = y;
	}

	public float getX() {
		return m_x;
	}

	public float getY() {
		return m_y;
	}

	public void setRotation(float degrees) {
		for (int i = 0; i < m_children.size(); i++)
			m_children.get(i).setRotation(degrees);
	}

	public void setScale(float scaleX, float scaleY) {
		for (int i = 0; i < m_children.size(); i++)
			m_children.get(i).setScale(scaleX, scaleY);
	}

	/**
	 * The panel's own colour is stored too, so getOpacity follows setColor.
	 */
	public void setColor(float r, float g, float b, float a) {
		m_color.set(r, g, b, a);
		for (int i = 0; i < m_children.size(); i++)
			m_children.get(i).setColor(r, g, b, a);
	}

	public float getOpacity() {
		return m_color.a;
	}

	public void setOpacity(float opacity) {
		m_color.a = opacity;
		for (int i = 0; i < m_children.size(); i++)
			m_children.get(i).setOpacity(opacity);
	}

	public boolean isVisible() {
		return m_visible;
	}

	public void setVisible(boolean visible) {
		// Not passed to children; draw checks both this flag and each child's own.
		m_visible = visible;
	}

	public void runAnimation(GameAnimateable animation) {
		// Running an animation already in the list restarts it without adding it twice.
		if (!m_animations.contains(animation)) m_animations.add(animation);
		animation.run(this);
	}

	/** stops the panel's animations and its children's (setIgnoreStop respected) */
	public void stopAllAnimations() {
		for (int i = 0; i < m_animations.size(); i++) {
			GameAnimateable a = m_animations.get(i);
			// Animations that ignore stop stay in the list and keep stepping.
			if (!a.ignoreStop()) {
				a.stop();
				m_animations.remove(i--);
			}
		}
		for (int i = 0; i < m_children.size(); i++)
			m_children.get(i).stopAllAnimations();
	}

	public GameContainer getParent() {
		return m_parent;
	}

	public void setParent(GameContainer parent) {
		m_parent = parent;
	}
}
