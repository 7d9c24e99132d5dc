/*
 * Defines a fireball projectile with a point light. The shootAtPlayer methods set the move
 * controller's velocity and then call spawn(), which turns on the light and resets the fireball's
 * lifetime. move() runs the controller, kills the fireball after 4.5 units of accumulated
 * m_deltaTime, and keeps the light following it. die() and resetLevel() both switch the light off.
 */
package ca.welterix.RohloJr;

import box2dLight.PointLight;

import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateRotateTo;
import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

public class FireballSprite extends BaseSprite {
	float m_time = 0f;
	PointLight pLight = null;
	
	public FireballSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, MainGameLayer layer)
	{
		super(myTextures.findRegion("fireball_F1"), pTiles, lTiles);
		m_moveController = new DiagonalMoveController();
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"fireball_F1", "fireball_F2"}, .3f, -1);

		m_spawnAnimation = new AnimateFadeIn(.25f);
		
		m_numSounds = 0;
		// These results are discarded; only spinDuration is used.
		MathUtils.random(.95f, 1.05f);
		MathUtils.random(1.05f, 1.2f);
		MathUtils.random(.95f, 1.05f);
		MathUtils.random(1.05f, 1.2f);
		MathUtils.random(.2f, .9f);
		float spinDuration = MathUtils.random(2.5f, 4.9f);
		
		// The light stays inactive until spawn(), so fireballs waiting to be fired give off no
		// glow.
		pLight = layer.createPointLight(new Color(0.7f, 0.16f, 0.0f, 0.75f), 135, 0f, 0f);
		pLight.setActive(false);
		pLight.setXray(true);
		
		// The spin duration is random, between 2.5 and 4.9, so fireballs fired together rotate at
		// different rates.
		AnimateRotateTo spin = new AnimateRotateTo(spinDuration, 0f, 359f, -1);
		spin.setIgnoreStop(true);
		m_walkAnimation.setIgnoreStop(true);
		runAnimation(spin);
		runAnimation(m_walkAnimation);
	}
	
	public void setMoveController(MoveController mv) {
		m_moveController = mv;
	}

	public void move()
	{
		m_moveController.move(this, null, m_platformTiles, m_climbableTiles);
		if (m_alive) {
			m_time += m_deltaTime;
			// Lifetime only builds up while the fireball is alive. m_time is reset here and in
			// spawn(), so each shot gets the full 4.5.
			if (m_time > 4.5f) {
				this.die();
				m_time = 0f;
			}
		}
		// The light moves every frame, whether or not the fireball is alive, at an offset of 16 on
		// each axis from the sprite's corner.
		pLight.setPosition(this.getX()+16, this.getY()+16);
	}

	@Override
	public void playDeathSound() {
		// nothing
	}

	@Override
	public void hitPlayer(PlayerSprite player) {
		this.die();
	}
	
	@Override
	public void die() {
		super.die();
		pLight.setActive(false);
	}

	@Override
	public void resetLevel() {
		if (m_wasSpawned) {
	    	m_dx = 0;
	    	m_dy = 0;
	    	this.setVisible(false);
	    	pLight.setActive(false);
	    	m_dying = false;
	    	m_alive = false;
	    	m_spawning = false;
	    	m_time = 0f;
		}
	}
	
	@Override
	public void hitByAttack() {
		// nothing
	}
	
	@Override
	public void hitByBlock() {
		// nothing
	}

	public void shootAtPlayerH(PlayerSprite player) {
		// Aims at the player's horizontal centre. The speed is 10 to the right if that centre is
		// right of the fireball's x, otherwise 10 to the left, with no vertical motion.
		float mx = player.getX()+(player.getWidth()/2);
		float dx = -10;
		
		mx -= this.getX();
		if (mx > 0) dx = 10;
		
		m_moveController.setVelocity(dx, 0);
		
		// now spawn
		spawn();
	}
	
	public void shootAtPlayer(PlayerSprite player) {
		float mx = player.getX()+(player.getWidth()/2);
		float my = player.getY()+(player.getHeight()/2);
		if (player.isHover()) {
			// While the player hovers, the target point moves 500 units to the right of the
			// player.
			mx += 500;
		}
		
		// now we need the direction angle in x/y space.  We can be diagonal
		float deltaX = mx-this.getX();
		float deltaY = my-this.getY();
		
		float deltaAbsX = Math.abs(deltaX);
		float deltaAbsY = Math.abs(deltaY);
		
		// find the one with the largest number and divide the velocity by that one
		float dx = 0;
		float dy = 0;
		
		// Dividing both deltas by the larger one gives the longer axis a speed of exactly 1. For
		// example, a target offset of (100, 50) gives (1, 0.5), and scaling by 4 gives a velocity
		// of (4, 2).
		if (deltaAbsX > deltaAbsY) {
			dx = (deltaX/deltaAbsX);
			dy = (deltaY/deltaAbsX);
		}
		else {
			dx = (deltaX/deltaAbsY);
			dy = (deltaY/deltaAbsY);
		}

		// scale up to normal size!
		dx *= 4f;
		dy *= 4f;
		
		// The velocity has to be set before spawn(), because spawn() only clears the sprite's own
		// m_dx and m_dy, not the controller.
		m_moveController.setVelocity(dx, dy);
		
		// now spawn
		spawn();
	}
	
	@Override
	public void spawn() {
		m_wasSpawned = true;
		pLight.setActive(true);
		
		// Restores the vertical origin and the standard death animation, so a reused fireball
		// starts from its normal state.
		this.setOrigin(this.getOriginX(), m_originalOriginY);
        m_deathAnimation = m_standardDeathAnimation;
        if (!m_walkAnimation.isRunning())
            runAnimation(m_walkAnimation);
        this.setVisible(true);
        pLight.setPosition(this.getX()+16, this.getY()+16);
        m_alive = true;
        m_dying = false;
        m_spawning = true;
        m_time = 0f;
        runAnimation(m_spawnAnimation);
    	m_dx = 0;
    	m_dy = 0;
	}
}
