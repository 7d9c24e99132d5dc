package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameContainer;
import ca.welterix.gamelib.GameDrawable;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Intersector;

/**
 * The state and helpers the move controllers share: a velocity capped by the speeds times their
 * factors, the 3x3 tile grid col[] around the next location, and collisions with other sprites.
 */
public abstract class BaseMoveController implements MoveController {

	float m_dx = 0, m_dy = 0;
	float m_accelX = 1f, m_accelY = 1f;
	float maxSpeedX, maxSpeedY;
	/** speed factors, set from the level's objects */
	float m_spx = 1f, m_spy = 1f;
	float m_currDir = 1f;
	/** reverse on meeting another sprite of the same kind */
	boolean m_supportReverse = false;
	boolean m_ignoreDie = false;
	boolean m_done = false;
	boolean m_motionActive = true;

	/**
	 * Tile ids of the 3x3 grid from (m_tileX, m_tileY): index row*3 + column, row 0 at the bottom,
	 * -1 where there is no tile.
	 */
	int[] col = new int[9];
	float tw = 32, th = 32;
	int m_tileX, m_tileY;

	public BaseMoveController(float speedX, float speedY) {
		maxSpeedX = speedX;
		maxSpeedY = speedY;
	}

	public void reset() {
		m_dx = 0;
		m_dy = 0;
		m_done = false;
	}

	public void accelerate(float ax, float ay) {
		m_dx += ax;
		m_dy += ay;
		// The cap is the max speed times its factor, with the sign kept: with maxSpeedX 3 and
		// m_spx 1.5, m_dx stops at 4.5 or -4.5.
		if (Math.abs(m_dx) > maxSpeedX * m_spx) m_dx = maxSpeedX * m_spx * Math.signum(m_dx);
		if (Math.abs(m_dy) > maxSpeedY * m_spy) m_dy = maxSpeedY * m_spy * Math.signum(m_dy);
	}

	/**
	 * Finds the tile grid origin for the sprite's next location: fx picks the point across the
	 * sprite in half widths (1 is its centre), fy how many rows under the feet the grid starts.
	 */
	public void calculateNewLocation(float fx, float fy, BaseSprite sprite) {
		float nx = sprite.getX() + m_dx + fx * sprite.getWidth() / 2;
		float ny = sprite.getY() + m_dy;
		// This is one column left of the point, so the 3x3 grid has the point's column in its
		// middle. With tw 32 and nx 100, the point is in column 3 and the grid starts at column 2.
		m_tileX = (int) Math.floor(nx / tw) - 1;
		// fy is cut to whole rows. With fy 1, the grid's bottom row is the row under the feet.
		m_tileY = (int) Math.floor(ny / th) - (int) fy;
	}

	public void getCollisions(int tileX, int tileY, TiledMapTileLayer layer) {
		if (layer != null) {
			// The tile size follows the layer, so the next calculateNewLocation uses it. A null
			// layer keeps the last size and fills the grid with -1.
			tw = layer.getTileWidth();
			th = layer.getTileHeight();
		}
		BaseSprite.readTiles(col, tileX, tileY, layer);
	}

	/**
	 * 2 when the sprite is in a kill zone (a SpecialBehaviourSprite of type 1), 1 when it meets a
	 * turn zone (type 0) or another live sprite of its own kind, else 0.
	 */
	public int getSpriteCollisions(GameContainer parent, GameSprite sprite) {
		int result = getZoneCollisions(parent, sprite);
		// A zone hit wins over meeting a sprite, and with no parent there is nothing to meet.
		if (result != 0 || parent == null) return result;
		for (GameDrawable child : parent.getChildren()) {
			// Only the very same class counts as its own kind; the sprite itself and sprites that
			// are not collidable are skipped.
			if (child != sprite && child.getClass() == sprite.getClass() && ((BaseSprite) child).isCollidable()
					&& Intersector.overlaps(((BaseSprite) child).getBoundingRectangle(), sprite.getBoundingRectangle())) return 1;
		}
		return 0;
	}

	/** the level's zones alone: 2 in a kill zone (unless m_ignoreDie), 1 in a turn zone, else 0 */
	public int getZoneCollisions(GameContainer parent, GameSprite sprite) {
		if (parent == null) return 0;
		int result = 0;
		for (GameDrawable child : parent.getChildren()) {
			if (child instanceof SpecialBehaviourSprite) {
				SpecialBehaviourSprite special = (SpecialBehaviourSprite) child;
				if (Intersector.overlaps(special.getBoundingRectangle(), sprite.getBoundingRectangle())) {
					// A kill zone returns at once. A turn zone is only remembered, so a kill zone
					// later among the children still wins.
					if (special.getType() == 1 && !m_ignoreDie) return 2;
					if (special.getType() == 0) result = 1;
				}
			}
		}
		return result;
	}

	/** sprites far from the player stand still */
	public boolean shouldMove(PlayerSprite player, BaseSprite sprite) {
		if (player == null) return true;
		// Distances are measured between the sprites' corners: 1920 across, 1440 up or down. With
		// no player, everything moves.
		return Math.abs(player.getX() - sprite.getX()) < 1920 && Math.abs(player.getY() - sprite.getY()) < 1440;
	}

	public void setVelocity(float dx, float dy) {
		m_dx = dx;
		m_dy = dy;
	}

	public void setDirection(float dir) {
		m_currDir = dir;
	}

	public float getDirection() {
		return m_currDir;
	}

	public void setSpeedXFactor(float f) {
		m_spx = f;
	}

	public void setSpeedYFactor(float f) {
		m_spy = f;
	}

	public void setIgnoreDie() {
		m_ignoreDie = true;
	}

	public void setIgnoreReverse() {
		m_supportReverse = false;
	}

	public void triggerMotion() {
		m_motionActive = true;
	}

	public boolean isMotionActive() {
		return m_motionActive;
	}

	public boolean isDone() {
		return m_done;
	}
}
