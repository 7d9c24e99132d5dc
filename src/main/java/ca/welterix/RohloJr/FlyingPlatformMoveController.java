package ca.welterix.RohloJr;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * Flies a sprite back and forth over the platform under it, as a walker patrols its platform: it
 * turns at walls and where the platform under it ends, and bobs up and down, turning
 * its vertical way every changeTicks ticks (the first swing is half as long, so it bobs about the
 * height it started at), never landing and never going through a solid ceiling.
 */
public class FlyingPlatformMoveController extends BaseMoveController {

	/** how many rows under the sprite still count as its platform */
	static final int PLATFORM_ROWS = 6;

	int m_changeTicks;
	int m_ticks = 0;
	float m_yDir = -1f;
	int m_ignoreTicks = 0;

	public FlyingPlatformMoveController(float speedX, float speedY, int changeTicks, float accel) {
		super(speedX, speedY);
		m_changeTicks = changeTicks;
		m_accelX = accel;
		m_accelY = accel;
		m_supportReverse = true;
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		// Half a swing first: the sprite goes down half the way, then swings full length both
		// ways.
		m_ticks = m_changeTicks / 2;
		m_yDir = -1f;
		m_ignoreTicks = 0;
	}

	@Override
	public void move(BaseSprite sprite, PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles) {
		if (!shouldMove(player, sprite)) {
			sprite.setVelocity(0, 0);
			return;
		}
		if (--m_ticks <= 0) {
			m_ticks = m_changeTicks;
			m_yDir = -m_yDir;
		}
		accelerate(m_accelX * m_currDir, m_accelY * m_yDir);

		// After a reverse, sprite and zone checks rest for 60 ticks so it can get clear of what it
		// met; kill zones are not seen then either.
		if (m_ignoreTicks > 0) {
			m_ignoreTicks--;
		} else {
			int spriteCol = getSpriteCollisions(sprite.getParent(), sprite);
			if (spriteCol == 2) {
				// A kill zone ends the motion at once, with no tile checks.
				sprite.die();
				m_dx = 0;
				m_dy = 0;
				sprite.setVelocity(0, 0);
				return;
			}
			if (spriteCol == 1 && m_supportReverse) {
				m_ignoreTicks = 60;
				m_currDir = -m_currDir;
			}
		}

		if (platformTiles != null) {
			tw = platformTiles.getTileWidth();
			th = platformTiles.getTileHeight();
			// midY comes from the current position; feet and head come from the next one.
			int midY = (int) Math.floor((sprite.getY() + sprite.getHeight() / 2) / th);
			int feetY = (int) Math.floor((sprite.getY() + m_dy) / th);
			int headY = (int) Math.floor((sprite.getY() + m_dy + sprite.getHeight()) / th);
			int centreX = (int) Math.floor((sprite.getX() + sprite.getWidth() / 2) / tw);
			// the column just past the leading edge
			int aheadX = (int) Math.floor((sprite.getX() + m_dx + (m_currDir > 0 ? sprite.getWidth() : 0)) / tw);

			// over no platform it flies straight on until it finds one
			if (BaseSprite.tileId(platformTiles, aheadX, midY) > 50
					|| platformBelow(platformTiles, centreX, midY) && !platformBelow(platformTiles, aheadX, midY)) {
				// Ids above 50 are solid walls. A wall ahead, or the platform under it ending
				// ahead, turns the sprite round, and m_dx restarts from rest.
				m_currDir = -m_currDir;
				m_dx = 0;
			}
			// Any tile under the next feet counts as ground, whatever its id.
			if (m_dy < 0 && BaseSprite.tileId(platformTiles, centreX, feetY) >= 0) {
				// about to land: go back up
				m_yDir = 1f;
				m_ticks = m_changeTicks;
				m_dy = 0;
			} else if (m_dy > 0 && BaseSprite.tileId(platformTiles, centreX, headY) > 50) {
				// Only a solid wall above (id over 50) stops the rise; a one-way platform is flown
				// through.
				m_yDir = -1f;
				m_ticks = m_changeTicks;
				m_dy = 0;
			}
		}
		sprite.setVelocity(m_dx, m_dy);
	}

	/** whether a tile to stand on lies in the few rows under (x, y) */
	boolean platformBelow(TiledMapTileLayer layer, int x, int y) {
		// Rows 1 to 6 under y; row y itself is not looked at.
		for (int r = 1; r <= PLATFORM_ROWS; r++) {
			if (BaseSprite.tileId(layer, x, y - r) >= 0) return true;
		}
		return false;
	}
}
