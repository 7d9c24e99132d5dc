package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * Moves a sprite straight up (direction 1) or down (direction -1, the default) at a steady speed,
 * as SingleDirectionMoveController does sideways: falling clouds pass through the level, saws
 * (hitTiles) are stopped by solid tiles, and with landOnPlatforms by any tile under them on the
 * way down. The sprite's speed factor (setSpeed) scales the vertical speed.
 */
public class VerticalMoveController extends SingleDirectionMoveController {

	boolean m_landOnPlatforms;

	public VerticalMoveController(float speed, boolean hitTiles) {
		this(speed, hitTiles, false);
	}

	public VerticalMoveController(float speed, boolean hitTiles, boolean landOnPlatforms) {
		// The speed goes to the vertical axis; the sideways speed is 0.
		super(0f, speed, hitTiles);
		m_landOnPlatforms = landOnPlatforms;
		// Down by default, and reset() goes back to down too.
		m_currDir = -1f;
		m_startDir = -1f;
	}

	@Override
	float along(GameSprite s) {
		// offScreen compares heights, so being past the player means above or below it.
		return s.getY();
	}

	@Override
	public void move(BaseSprite sprite, PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles) {
		m_motionActive = true;
		m_dx = 0;
		m_dy = m_currDir * maxSpeedY * m_spx;
		if (checkZones(sprite)) return;

		if (m_hitTiles && platformTiles != null) {
			// the tile at the leading edge, in the middle
			float ex = sprite.getX() + sprite.getWidth() / 2;
			// One step ahead: the bottom edge on the way down, the top edge on the way up.
			float ey = sprite.getY() + m_dy + (m_currDir > 0 ? sprite.getHeight() : 0);
			int id = tileAt(ex, ey, platformTiles);
			// With landOnPlatforms any tile at all, id 0 or more, stops it on the way down; on the
			// way up only ids over 50 do.
			if (id > 50 || (m_landOnPlatforms && m_currDir < 0 && id >= 0)) {
				hitTile(sprite);
				return;
			}
		}
		if (offScreen(sprite, player)) return;
		sprite.setVelocity(m_dx, m_dy);
	}
}
