/*
 * Moves a platform sprite horizontally back and forth each tick it is allowed to move. It
 * accelerates in the current direction, computes the next location, checks tiles and other
 * sprites, and reverses direction on a blocking tile ahead or on a sprite hit. The resulting
 * velocity is then applied to the sprite. m_ignoreCollisionTicks carries state between ticks, and
 * reset clears it.
 */
package ca.welterix.RohloJr;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class BasicFloatingPlatformMoveController extends BaseMoveController {
	/**
	 * Counts down the ticks during which sprite collisions are skipped after a reversal. Without
	 * it, a platform still overlapping the sprite it hit would flip direction again on the next
	 * tick.
	 */
	int m_ignoreCollisionTicks = 0;
	
	public BasicFloatingPlatformMoveController(float speedX) {
		// Horizontal speed is scaled by 2.5, and vertical speed is zero.
		super(2.5f * speedX, 0f);
		m_supportReverse = true;
	}
	
	@Override
	public void move(BaseSprite sprite, PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles) {
		if (shouldMove(player,sprite)) {
			accelerate(m_accelX*m_currDir, 0);            
			// The first argument is 0 when moving right (m_currDir 1) and 2 when moving left
			// (m_currDir -1).
			calculateNewLocation(1-m_currDir,1,sprite);

			getCollisions(m_tileX, m_tileY, platformTiles);
			
			int spriteCol = 0;
			if(m_ignoreCollisionTicks > 0) {
				m_ignoreCollisionTicks--;
			} else {
				spriteCol = getSpriteCollisions(player.getParent(),sprite);
			}
			
			if (spriteCol == 1) {
				// bumped into another sprite: reverse and ignore sprite collisions for a while
				m_ignoreCollisionTicks = 60;
				m_currDir = -m_currDir;
			} else {
				// reverse when hitting a tile on the side we are moving towards
				if (m_currDir > 0) {
					// col[5] is checked when moving right, and col[3] when moving left. When
					// m_currDir is 0, neither branch runs and the direction never changes.
					if (col[5]>0) {
						m_currDir = -1;
					}
				} else if (m_currDir < 0) {
					if (col[3]>0) {
						m_currDir = 1;
					}
				}
			}
			sprite.setVelocity(m_dx,m_dy);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		// Clearing the counter makes a reset platform react to sprite collisions right away.
		m_ignoreCollisionTicks = 0;
	}
  	
}
