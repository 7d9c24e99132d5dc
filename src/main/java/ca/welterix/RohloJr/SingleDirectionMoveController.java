package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameContainer;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * Moves a sprite one way, at a steady speed, in its direction. Flyers (hitTiles false) pass
 * through the level; saws (hitTiles true) are stopped by solid tiles: a spawned one dies there, a
 * placed one ends its trip and turns, ready for the next trip (a switch saw waits for its switch).
 * A spawned sprite that has passed the player and left the screen is done; with dieLeftOfPlayer
 * it is done as soon as it is off screen on the player's left.
 */
public class SingleDirectionMoveController extends BaseMoveController {

	boolean m_hitTiles;
	boolean m_dieLeftOfPlayer;
	/** the direction reset() goes back to */
	float m_startDir = 1f;
	/**
	 * Ticks left in which zones are not checked at all, neither kill nor turn; reset() clears it
	 * so a reset sprite reacts to zones at once.
	 */
	int m_ignoreTicks = 0;

	public SingleDirectionMoveController(float speed, boolean hitTiles) {
		this(speed, hitTiles, false);
	}

	public SingleDirectionMoveController(float speed, boolean hitTiles, boolean dieLeftOfPlayer) {
		// Sideways only: the vertical speed is 0.
		this(speed, 0f, hitTiles);
		m_dieLeftOfPlayer = dieLeftOfPlayer;
	}

	protected SingleDirectionMoveController(float speedX, float speedY, boolean hitTiles) {
		super(speedX, speedY);
		m_hitTiles = hitTiles;
		// Lets turn zones reverse this mover.
		m_supportReverse = true;
	}

	@Override
	public void reset() {
		super.reset();
		m_currDir = m_startDir;
		m_motionActive = true;
		m_ignoreTicks = 0;
	}

	@Override
	public void setDirection(float dir) {
		m_currDir = dir;
		// The new direction is also the one reset() returns to.
		m_startDir = dir;
	}

	/** only the level's zones count: other sprites are flown through */
	@Override
	public int getSpriteCollisions(GameContainer parent, GameSprite sprite) {
		return getZoneCollisions(parent, sprite);
	}

	@Override
	public void move(BaseSprite sprite, PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles) {
		// the last trip ended at a tile: this one goes back the other way
		m_motionActive = true;
		// Rebuilt from the direction every tick, so a turn made by checkZones or hitTile carries
		// into the next tick.
		m_dx = m_currDir * maxSpeedX * m_spx;
		m_dy = 0;
		// Zones come first: a sprite a kill zone has taken is neither tile-checked nor moved.
		if (checkZones(sprite)) return;

		if (m_hitTiles && platformTiles != null) {
			// the tile at the leading edge, at half height
			float ex = sprite.getX() + m_dx + (m_currDir > 0 ? sprite.getWidth() : 0);
			float ey = sprite.getY() + sprite.getHeight() / 2;
			// The point is one step ahead, so the sprite stops before it enters the tile. Only ids
			// over 50 stop it; -1, no tile, never does.
			if (tileAt(ex, ey, platformTiles) > 50) {
				hitTile(sprite);
				return;
			}
		}
		if (offScreen(sprite, player)) return;
		sprite.setVelocity(m_dx, m_dy);
	}

	/** the tile id at a point of the level, -1 where there is none */
	int tileAt(float x, float y, TiledMapTileLayer layer) {
		// Math.floor rather than an int cast, so negative places fall in the tile to the left or
		// below: x = -5 with 32-wide tiles is column -1, not 0.
		return BaseSprite.tileId(layer, (int) Math.floor(x / layer.getTileWidth()), (int) Math.floor(y / layer.getTileHeight()));
	}

	/** true when a kill zone has killed the sprite; a turn zone reverses it */
	boolean checkZones(BaseSprite sprite) {
		if (m_ignoreTicks > 0) {
			m_ignoreTicks--;
			return false;
		}
		int spriteCol = getSpriteCollisions(sprite.getParent(), sprite);
		if (spriteCol == 2) {
			sprite.die();
			m_dx = 0;
			m_dy = 0;
			sprite.setVelocity(0, 0);
			return true;
		}
		if (spriteCol == 1 && m_supportReverse) {
			// long enough to leave the zone before it counts again
			m_ignoreTicks = 30;
			m_currDir = -m_currDir;
			// Flipped as well, so this tick's velocity already goes the new way.
			m_dx = -m_dx;
			m_dy = -m_dy;
		}
		return false;
	}

	/** a spawned sprite crashes into the tile; a placed one ends its trip there, turned around */
	void hitTile(BaseSprite sprite) {
		m_dx = 0;
		m_dy = 0;
		sprite.setVelocity(0, 0);
		if (sprite.m_wasSpawned) {
			sprite.die();
		} else {
			m_currDir = -m_currDir;
			m_motionActive = false;
		}
	}

	/** the place of a sprite along the axis it moves on */
	float along(GameSprite s) {
		return s.getX();
	}

	/**
	 * True (and the sprite dies) when a spawned sprite is off screen beyond the player in its
	 * direction, or with dieLeftOfPlayer off screen on the player's left.
	 */
	boolean offScreen(BaseSprite sprite, PlayerSprite player) {
		// Without a player or a parent the sprite is never removed here.
		if (player == null || sprite.getParent() == null) return false;
		GameContainer parent = sprite.getParent();
		// It counts as off screen only when both its bottom-left and top-right corners are.
		if (parent.isOnScreen(sprite.getX(), sprite.getY())
				|| parent.isOnScreen(sprite.getX() + sprite.getWidth(), sprite.getY() + sprite.getHeight())) return false;
		// With dieLeftOfPlayer placed sprites count too. Otherwise, for direction -1, sprite at
		// 100 and player at 400: (100 - 400) * -1 = 300 > 0, so it is past.
		boolean gone = m_dieLeftOfPlayer ? sprite.getX() + sprite.getWidth() < player.getX()
				: sprite.m_wasSpawned && (along(sprite) - along(player)) * m_currDir > 0;
		if (!gone) return false;
		sprite.die();
		m_dx = 0;
		m_dy = 0;
		sprite.setVelocity(0, 0);
		return true;
	}
}
