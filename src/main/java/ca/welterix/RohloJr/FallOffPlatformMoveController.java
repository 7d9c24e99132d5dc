/*
 * Moves a sprite along platforms in its current direction until no tile lies beneath it, then
 * switches to a falling mode that can open a parachute. The m_fall flag picks the mode on each
 * move() call, and reset() puts it back to walking. While walking, one kind of sprite collision
 * reverses the direction and another kills the sprite. While falling, landing on a tile returns it
 * to walking unless m_dieOnGround is set, and a long fall kills it. Each call ends by pushing m_dx
 * and m_dy to the sprite as its velocity.
 */
package ca.welterix.RohloJr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

public class FallOffPlatformMoveController extends BaseMoveController {
	/**
	 * Number of ticks left during which tile and sprite collision checks are skipped after a
	 * reversal, so the sprite can move clear of whatever turned it.
	 */
	int m_ignoreTicks = 0;	
	int m_fallTicks = 0;
	boolean m_fall = false;
	boolean m_chute = false;
	int m_chuteTicks = 0;
	boolean m_chuteOpen = false;
	float m_fallDir = 0;
	boolean m_dieOnGround = false;
	int m_chuteActivateTicks = 20;
	boolean m_seekPlayer = false;
	float m_fallDirY = -1;
	float m_yAccel = 1f;
	int m_nextMoveTicks = 0;
	/**
	 * Walking speed kept aside because the chute logic overwrites maxSpeedX; reset() restores
	 * maxSpeedX from this value.
	 */
	float m_walkSpeedX;
	
	public FallOffPlatformMoveController(float speedX, float speedY, boolean hasChute, boolean dieOnGround, int chuteTicks, boolean seekPlayer)
	{
		super(speedX, speedY);
		m_walkSpeedX = speedX;
		// Enables the reversal taken when getSpriteCollisions returns 1.
		m_supportReverse = true;
		maxSpeedY = 12f;
		m_chute = hasChute;
		m_dieOnGround = dieOnGround;
		m_chuteActivateTicks = chuteTicks;
		m_seekPlayer = seekPlayer;
	}
	
	@Override
	public void reset() {
		m_fall = false;
		m_fallTicks = 0;
		m_dy = 0;
		m_ignoreTicks = 0;
		m_chuteOpen = false;
		m_chuteTicks = 0;
		maxSpeedX = m_walkSpeedX;
		maxSpeedY = 12f;
	}
	
	public void move(BaseSprite sprite, PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles)
	{
		if (!m_fall)
		{
			int spriteCol = 0;
			accelerate(m_accelX*m_currDir, 0);
			calculateNewLocation(1.0f, 1.0f, sprite);
			
			if (m_ignoreTicks > 0) {
				m_ignoreTicks--;
			}
			else {
				// Collision checks run only once the ignore window has ended, so a sprite that
				// just reversed cannot start a fall until the window runs out.
				getCollisions(m_tileX, m_tileY, platformTiles);
				spriteCol = getSpriteCollisions(sprite.getParent(), sprite);
				if ((spriteCol == 1) && m_supportReverse) {
					// A faster walker gets a shorter window: 20 ticks when maxSpeedX is above 4,
					// otherwise 60.
					m_ignoreTicks = 60;
					if (maxSpeedX > 4f) {
						m_ignoreTicks = 20;
					}
					m_currDir = -m_currDir;				
				}
				else if (spriteCol == 2) {
					sprite.die();
			    	m_dx = 0;
			    	m_dy = 0;
			    	sprite.setVelocity(0, 0);
			    	m_ignoreTicks = 90;
					sprite.setVelocity(m_dx, m_dy);
					return;
				}
	
				// no tile below us... gravity takes over
				if (col[1] < 0) { 
					// Starts the fall straight down. There is no horizontal push (fallDir 0), and
					// full downward acceleration (yAccel 1 times fallDirY -1) feeds accelerate()
					// on the next falling tick.
					m_fall = true;
					m_fallDir = 0f;
					m_dy = -1f;
					m_fallDirY = -1f;
					m_yAccel = 1f;
				} 
			}
		}
		else {
			int spriteCol = 0;
			m_fallTicks++;
			// launch in falldir X and start dropping in Y
			accelerate(m_fallDir*.25f, m_fallDirY*m_yAccel);
			calculateNewLocation(1.0f, 1.0f, sprite);
			
			if (m_chute) {
				if (!m_chuteOpen) {
					m_chuteTicks++;
					// With chuteTicks 20 the chute opens on the 21st falling tick, because the
					// test is strictly greater.
					if (m_chuteTicks > m_chuteActivateTicks) {
						// Once the chute is open, the downward pull drops from 1 to 0.05 per tick
						// and vertical speed is capped at 2, so the sprite drifts slowly.
						m_yAccel = .05f;
						m_chuteOpen = true;
						sprite.stopAllAnimations();
						if (sprite instanceof FallZombieSprite) {
							FallZombieSprite fs = (FallZombieSprite)sprite;
							fs.openChute();
						}
						maxSpeedY = 2;
						m_dy = 2;
						m_fallDir = 1f;
						// Without seeking, the sprite always drifts right (fallDir 1). It moves
						// faster, with a cap of 5, when the player is to its right, and otherwise
						// caps at 2.
						if (!m_seekPlayer) {
							if (player.getX() > sprite.getX()) {
								maxSpeedX = 5;
							}
							else {
								maxSpeedX = 2;
							}
						}
						else {
							maxSpeedX = 2;
							if (player.getX() > sprite.getX()) {
								m_fallDir = 1f;
							}
							else {
								m_fallDir = -1f;
							}
						}
					}
				}
				else {
					if (m_seekPlayer) {
						if (m_nextMoveTicks > 0) {
							m_nextMoveTicks--;
						}
						else {
							// Picks a new heading every 80 to 250 ticks. The counter starts at 0,
							// so the first tick after the chute opens already aims at the player,
							// both horizontally and vertically.
							m_nextMoveTicks = 60+MathUtils.random(20, 190);
							if (player.getX() > sprite.getX()) {
								m_fallDir = 1f;
							}
							else {
								m_fallDir = -1f;
							}
							
							if (player.getY() > sprite.getY()) {
								m_fallDirY = 1f;
							}
							else {
								m_fallDirY = -1f;
							}
							
							// Random speed caps make each seeking sprite wander at a different
							// rate toward the player.
							maxSpeedX = MathUtils.random(.75f, 3f);
							maxSpeedY = MathUtils.random(.25f, 3f);
						}
					}
				}
			}

			getCollisions(m_tileX, m_tileY, platformTiles);
			
			spriteCol = getSpriteCollisions(sprite.getParent(), sprite);
	
			// die on a fatal sprite collision
			if (spriteCol == 2) {
				Gdx.app.debug("FallOffPlatformMoveController", "should die!!!!!!!***");
				sprite.die();
		    	m_dx = 0;
		    	m_dy = 0;
		    	sprite.setVelocity(0, 0);
		    	m_ignoreTicks = 90;
		    	return;
			}
			
			// A positive col[1] is treated as landing. The sprite is snapped to the top of the
			// tile row above m_tileY so it rests on the block rather than inside it.
			if (col[1] > 0) { // down on the last block
				if (m_dieOnGround) {
					Gdx.app.debug("SimplePlatformMoveController", "should die!!!!!!!");
					sprite.die();
			    	m_dx = 0;
			    	m_dy = 0;
			    	sprite.setVelocity(0, 0);
			    	m_ignoreTicks = 90;
					sprite.setVelocity(m_dx, m_dy);
					return;
				}
				m_fall = false;
				sprite.setPosition(sprite.getX(), (m_tileY+1)*th);
				m_dy = 0;
			}
			else {
				// if it is taking too long, just kill it
				if (m_fallTicks > 1500) {
					Gdx.app.debug("SimplePlatformMoveController", "should die!!!!!!!");
					sprite.die();
			    	m_dx = 0;
			    	m_dy = 0;
			    	sprite.setVelocity(0, 0);
			    	m_ignoreTicks = 90;
			    	return;
				}
			}
		}

		sprite.setVelocity(m_dx, m_dy);
	}
}
