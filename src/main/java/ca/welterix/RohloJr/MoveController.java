package ca.welterix.RohloJr;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * Moves a sprite each tick: the controller works out a velocity and hands it to the sprite with
 * setVelocity.
 */
public interface MoveController {
	/**
	 * Called once per tick; PlatformSprite skips this call and zeroes its velocity until it has
	 * been given the player.
	 */
	void move(BaseSprite sprite, PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles);
	void reset();
	void setVelocity(float dx, float dy);
	void setDirection(float dir);
	float getDirection();
	void setSpeedXFactor(float f);
	void setSpeedYFactor(float f);
	void setIgnoreDie();
	void setIgnoreReverse();
	void triggerMotion();
	boolean isMotionActive();
	boolean isDone();
}
