/*
 * The contract between containers, animations and sprites: GameLayer calls update, animate, then
 * draw (visible children only) each frame, and the Animate classes move, turn, scale, tint and
 * fade through these setters.
 */
package ca.welterix.gamelib;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Anything a GameContainer holds: it is stepped, animated and drawn each frame.
 */
public interface GameDrawable {
	public void update(float deltaTime);
	public void animate(float deltaTime);
	public void draw(SpriteBatch batch);
	public void setPosition(float x, float y);
	public float getX();
	public float getY();
	public void setRotation(float degrees);
	public void setScale(float scaleX, float scaleY);
	public void setColor(float r, float g, float b, float a);
	public float getOpacity();
	public void setOpacity(float opacity);
	public boolean isVisible();
	public void setVisible(boolean visible);
	public void runAnimation(GameAnimateable animation);
	public void stopAllAnimations();
	/**
	 * Set by GameLayer.add and not cleared by remove; movers use it to ask isOnScreen.
	 */
	public GameContainer getParent();
	public void setParent(GameContainer parent);
}
