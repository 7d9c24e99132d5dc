package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateFadeOut;
import ca.welterix.gamelib.AnimateRotateTo;
import ca.welterix.gamelib.AnimateScaleTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

/**
 * The sprite of the player and of every enemy: a velocity with speed caps, drag and gravity, the
 * tile layers it moves through, a move controller, and the spawn, death and level end states.
 */
public abstract class BaseSprite extends GameSprite {

	protected float m_dx = 0, m_dy = 0;
	protected float maxSpeedX = 4, maxSpeedY = 4, maxFallVelocity = 14, defaultMaxSpeedX = 4;
	protected float m_horizontalDragFactor = 0.5f, m_climbingDragFactor = 0.25f, m_gravity = 1;
	protected float m_currDir = 1;
	protected float m_deltaTime = 0;
	protected float lastMoveX = 0, lastMoveY = 0;
	protected int ticks = 0;

	protected boolean m_alive = true, m_dying = false, m_spawning = false, m_wasSpawned = false;
	protected boolean m_climbing = false, m_onGround = false;
	/** hide once the death animation is over; bosses leave their body */
	protected boolean m_hideOnDead = true;
	/** fall off the screen while dying */
	protected boolean m_fallOnDead = false;
	/**
	 * The ticks the sprite skips its movement for; spawn and resetLevel clear it.
	 */
	protected int m_pauseMoveTicks = 0;

	/** the tile layers, with their tile size, and the 3x3 grid read by getCollisions */
	protected TiledMapTileLayer m_platformTiles, m_climbableTiles;
	protected float tw = 32, th = 32;
	protected int[] col = new int[9];

	protected MoveController m_moveController = null;
	protected PlayerSprite m_internalPlayer = null;

	protected AnimateSpriteFrame m_walkAnimation;
	protected GameAnimateable m_spawnAnimation, m_deathAnimation, m_standardDeathAnimation;
	protected GameAnimateable m_flattenAnimation, m_spinAnimation, m_levelEndingAnimation;

	/** sounds are m_soundPrefix + 1 .. m_numSounds, the death sound m_soundPrefix + "Death" */
	protected String m_soundPrefix = null;
	protected int m_numSounds = 0, m_lastSoundNum = 1, m_soundIgnoreTicks = 0;
	protected float m_deathSoundVolume = 0.5f;
	protected boolean m_playSpawnSound = false;

	/** where the level placed the sprite; -1 for sprites that are only spawned */
	protected float m_startX = -1, m_startY = -1;
	/**
	 * Kept so spawn and resetLevel can undo the flatten, which moves the origin to the bottom.
	 */
	protected float m_originalOriginY;

	/** a falling plasma block carries the sprite down, then crushes it */
	protected PlasmaSprite block = null;
	protected boolean m_impactedByBlocks = true, m_falling = false;

	protected boolean m_levelEnding = false, m_levelEndingFading = false;
	protected float m_machineX, m_machineY;

	protected Circle m_circle = null;

	public BaseSprite(TextureRegion region, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles) {
		super(region);
		m_platformTiles = platformTiles;
		m_climbableTiles = climbableTiles;
		if (platformTiles != null) {
			tw = platformTiles.getTileWidth();
			th = platformTiles.getTileHeight();
		}
		m_originalOriginY = getOriginY();
		m_standardDeathAnimation = new AnimateFadeOut(0.3f);
		m_deathAnimation = m_standardDeathAnimation;
		m_flattenAnimation = new AnimateScaleTo(0.2f, 1f, 1f, 1f, 0.1f);
		m_spinAnimation = new AnimateRotateTo(0.5f, 0f, 359f, -1);
		m_levelEndingAnimation = new AnimateFadeOut(0.5f);
	}

	/** fills col with the ids of the tiles from (tileX, tileY), -1 where there is none */
	static void readTiles(int[] col, int tileX, int tileY, TiledMapTileLayer layer) {
		// Row r is tileY + r, so row 0 of col is the lowest. A null layer gives -1 in all nine.
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++)
				col[r * 3 + c] = layer == null ? -1 : tileId(layer, tileX + c, tileY + r);
		}
	}

	/** the id of the tile at (x, y) of the layer, -1 where there is none */
	static int tileId(TiledMapTileLayer layer, int x, int y) {
		TiledMapTileLayer.Cell cell = layer.getCell(x, y);
		return (cell == null || cell.getTile() == null) ? -1 : cell.getTile().getId();
	}

	public void getCollisions(int tileX, int tileY, TiledMapTileLayer layer) {
		readTiles(col, tileX, tileY, layer);
	}

	/** the sprite's own movement for one tick; the controller's by default */
	public void move() {
		if (m_moveController != null) m_moveController.move(this, m_internalPlayer, m_platformTiles, m_climbableTiles);
	}

	@Override
	public void update(float deltaTime) {
		// Kept even while paused.
		m_deltaTime = deltaTime;
		if (m_pause) return;
		// The states are checked in this order, each ending the tick: level end, dead, carried by
		// a block, dying, spawning, paused moves. Only a sprite in none of them moves.
		if (m_levelEnding) {
			if (!m_levelEndingFading) {
				translate(m_dx, m_dy);
				// Each axis moves at most 10 pixels a tick toward the target, less than the
				// 30-pixel box, so the flight lands inside it.
				if (Math.abs(m_machineX - getX()) < 15 && Math.abs(m_machineY - getY()) < 15) {
					m_levelEndingFading = true;
					runAnimation(m_levelEndingAnimation);
				}
			} else if (!m_levelEndingAnimation.isRunning()) {
				// With the fade over, the sprite is hidden and not alive, and it never leaves this
				// branch again.
				setVisible(false);
				m_alive = false;
			}
			return;
		}
		if (!m_alive) return;
		if (m_falling) {
			// It moves by the block's own vertical speed. Block state 0 or 5 ends the carry, and
			// the sprite is crushed.
			translate(0, block.getDY());
			if (block.getState() == 0 || block.getState() == 5) {
				m_falling = false;
				hitByBlock();
			}
			return;
		}
		if (m_dying) {
			if (m_fallOnDead) {
				// Gravity of 0.5 a tick with no cap. The fall lasts until the point at the
				// sprite's top is off screen.
				m_dy -= 0.5f;
				translate(0, m_dy);
			}
			// Death ends only when the animation is over and, for a falling death, the sprite has
			// left the screen or has no parent.
			if (!m_deathAnimation.isRunning() && (!m_fallOnDead || m_parent == null || !m_parent.isOnScreen(getX(), getY() + getHeight()))) {
				m_dying = false;
				m_alive = false;
				if (m_hideOnDead) setVisible(false);
			}
			return;
		}
		if (m_spawning) {
			// While spawning, nothing else runs, not even the pause countdown.
			if (m_spawnAnimation != null && m_spawnAnimation.isRunning()) return;
			m_spawning = false;
		}
		if (m_pauseMoveTicks > 0) {
			m_pauseMoveTicks--;
			return;
		}
		move();
		// move() sets the velocity (a controller does it through setVelocity), and the sprite is
		// then moved by it once.
		translate(m_dx, m_dy);
		playSpriteSound();
	}

	public void accelerate(float ax, float ay) {
		m_dx += ax;
		m_dy += ay;
		if (Math.abs(m_dx) > maxSpeedX) m_dx = maxSpeedX * Math.signum(m_dx);
		// Rising speed is capped at maxSpeedY and falling speed at maxFallVelocity, so a fall can
		// reach 14 while a rise stops at 4.
		if (m_dy > maxSpeedY) m_dy = maxSpeedY;
		if (m_dy < -maxFallVelocity) m_dy = -maxFallVelocity;
	}

	/** moves the speed toward zero by drag, never past it */
	public float applyDrag(float delta, float drag) {
		// With speed 0.3 and drag 0.5 the result is 0, not -0.2.
		if (delta > 0) return Math.max(0, delta - drag);
		if (delta < 0) return Math.min(0, delta + drag);
		return delta;
	}

	public void setVelocity(float dx, float dy) {
		m_dx = dx;
		m_dy = dy;
	}

	public float getDX() {
		return m_dx;
	}

	public float getDY() {
		return m_dy;
	}

	public void setSpeed(float sp) {
		// Only the controller's factor changes; the sprite's own maxSpeedX stays as it is.
		if (m_moveController != null) m_moveController.setSpeedXFactor(sp);
	}

	public void setDirection(float dir) {
		m_currDir = dir;
		if (m_moveController != null) m_moveController.setDirection(dir);
	}

	public void setStartDirection(float dir) {
		setDirection(dir);
	}

	public void setIgnoreDie() {
		if (m_moveController != null) m_moveController.setIgnoreDie();
	}

	public void setIgnoreReverse() {
		if (m_moveController != null) m_moveController.setIgnoreReverse();
	}

	public void setPlayer(PlayerSprite player) {
		m_internalPlayer = player;
	}

	/** places the sprite where the level puts it and where resetLevel brings it back */
	public void setStartPosition(float x, float y) {
		m_startX = x;
		m_startY = y;
		setPosition(x, y);
	}

	public boolean isAlive() {
		return m_alive;
	}

	public void setAlive(boolean alive) {
		m_alive = alive;
	}

	public boolean isCollidable() {
		return m_alive && !m_dying && !m_spawning && isVisible();
	}

	public Rectangle getBoundingRectangleAttack() {
		return getBoundingRectangle();
	}

	public boolean isCircle() {
		return m_circle != null;
	}

	public Circle getBoundingCircle() {
		// Needs m_circle set (isCircle). The same circle is re-centred on the sprite at each call.
		m_circle.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
		return m_circle;
	}

	public int getHP() {
		return 0;
	}

	public void triggerMotion(int group) {
		if (m_moveController != null) m_moveController.triggerMotion();
	}

	/** brings a pooled sprite to life where it stands */
	public void spawn() {
		if (m_moveController != null) {
			m_moveController.reset();
			// The direction set before spawning is handed to the controller after its reset.
			m_moveController.setDirection(m_currDir);
		}
		m_wasSpawned = true;
		m_pauseMoveTicks = 0;
		setOrigin(getOriginX(), m_originalOriginY);
		// A crushed sprite had its death animation swapped for the flatten; this restores the
		// standard one.
		m_deathAnimation = m_standardDeathAnimation;
		stopAllAnimations();
		setVisible(true);
		setOpacity(1);
		m_alive = true;
		m_dying = false;
		m_falling = false;
		m_levelEnding = false;
		m_dx = 0;
		m_dy = 0;
		// With a spawn animation, the sprite is not collidable and does not move until the
		// animation ends.
		if (m_spawnAnimation != null) {
			m_spawning = true;
			runAnimation(m_spawnAnimation);
		} else if (m_walkAnimation != null) {
			runAnimation(m_walkAnimation);
		}
		if (m_playSpawnSound && m_soundPrefix != null) playSoundIfOnScreen(m_soundPrefix + "_spawn", 0.5f);
	}

	public void die() {
		stopAllAnimations();
		runAnimation(m_deathAnimation);
		m_dying = true;
		m_dx = 0;
		m_dy = 0;
	}

	/** struck by the player's weapon */
	public void hitByAttack() {
		// A sprite that is dying, spawning, dead or hidden is not hit again.
		if (!isCollidable()) return;
		die();
		playDeathSound();
	}

	/** touched the player; the player's own hitByAttack does the damage */
	public void hitPlayer(PlayerSprite player) {
	}

	/** crushed under a plasma block */
	public void hitByBlock() {
		stopAllAnimations();
		m_deathAnimation = m_flattenAnimation;
		// With the origin at the bottom, the scale squashes the sprite toward the ground.
		setOrigin(getOriginX(), 0);
		runAnimation(m_deathAnimation);
		m_dying = true;
		playSound("plasmaCubeCrush", 0.4f);
	}

	/** a falling block landed on the sprite: it is carried down until the block stops */
	public void flatten(PlasmaSprite b) {
		// A sprite is taken by one block only, and only while alive; clouds and webs opt out
		// through m_impactedByBlocks.
		if (!m_impactedByBlocks || !m_alive || m_dying || m_falling) return;
		block = b;
		m_falling = true;
		stopAllAnimations();
	}

	/** level sprites come back where they were placed, spawned ones wait for their spawner */
	public void resetLevel() {
		stopAllAnimations();
		setOpacity(1);
		setOrigin(getOriginX(), m_originalOriginY);
		m_deathAnimation = m_standardDeathAnimation;
		if (m_moveController != null) m_moveController.reset();
		m_dx = 0;
		m_dy = 0;
		m_pauseMoveTicks = 0;
		m_dying = false;
		m_spawning = false;
		m_falling = false;
		m_levelEnding = false;
		m_levelEndingFading = false;
		// A start x of -1 (never placed) marks a spawned sprite, which stays dead and hidden.
		m_alive = m_startX >= 0;
		setVisible(m_alive);
		if (m_alive) {
			setPosition(m_startX, m_startY);
			if (m_walkAnimation != null) runAnimation(m_walkAnimation);
		}
		// Stops the last ambient sound, which may still be playing.
		if (m_soundPrefix != null && m_numSounds > 0) stopSound(m_soundPrefix + m_lastSoundNum);
	}

	/** the level is over: the sprite flies into the machine centred at (mx, my) and fades out */
	public void endLevel(float mx, float my) {
		if (!m_alive || m_dying || !isVisible()) return;
		m_levelEnding = true;
		m_levelEndingFading = false;
		// The target is the corner that puts the sprite's centre on the machine's centre.
		m_machineX = mx - getWidth() / 2;
		m_machineY = my - getHeight() / 2;
		float ddx = m_machineX - getX(), ddy = m_machineY - getY();
		// At least 1, so a sprite already at the target does not divide by zero. The speed is 10
		// pixels a tick toward it: 30 right and 40 up gives (6, 8).
		float d = (float) Math.max(1, Math.hypot(ddx, ddy));
		m_dx = 10 * ddx / d;
		m_dy = 10 * ddy / d;
	}

	/** now and then one of the sprite's sounds, while it is on screen */
	public void playSpriteSound() {
		if (m_soundPrefix == null || m_numSounds < 1 || m_pause) return;
		if (m_soundIgnoreTicks > 0) {
			m_soundIgnoreTicks--;
			return;
		}
		if (getRandom(200) == 5 && m_parent != null && m_parent.isOnScreen(getX(), getY())) {
			// Remembered so that resetLevel and playDeathSound can stop it.
			m_lastSoundNum = 1 + getRandom(m_numSounds);
			playSound(m_soundPrefix + m_lastSoundNum, 0.5f);
			// After a sound, the sprite stays silent for 120 ticks.
			m_soundIgnoreTicks = 120;
		}
	}

	public void playDeathSound() {
		if (m_soundPrefix == null) return;
		// The ambient sound is stopped before the death sound plays.
		if (m_numSounds > 0) stopSound(m_soundPrefix + m_lastSoundNum);
		playSoundIfOnScreen(m_soundPrefix + "Death", m_deathSoundVolume);
	}

	public void playSoundIfOnScreen(String key, float volume) {
		// With no parent, the sound always plays.
		if (m_parent == null || m_parent.isOnScreen(getX(), getY())) playSound(key, volume);
	}

	/** the first volume on screen, the second off it */
	public void playSoundIfOnScreen(String key, float volume, float offScreenVolume) {
		playSound(key, (m_parent == null || m_parent.isOnScreen(getX(), getY())) ? volume : offScreenVolume);
	}
}
