package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameLayer;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;

/* =========================================================================
 * implementation of the Stake attack.  Shows a stake sprite in front of
 * the player; its bounding rectangle is used for collision detection.
 * ========================================================================*/
public class StakeWeaponSprite extends GameSprite implements WeaponInterface {
	
	/**
	 * Created nowhere here, so it stays null; the sprite shows only its single starting frame.
	 */
	AnimateSpriteFrame m_animation;
	
	/** a pointer to the main player, where and which direction they are facing */
	PlayerSprite		m_playerSprite;

	/** how far in front of the player we should display */
	float 				m_xOff;
	float				m_yOff;
	
	float 				m_currDir;
	
	/** used to determine how long the attack lasts for */
	int m_attackTicks;
	
	/** 0 = not attacking; 1 = preparing to attack; 2 = attacking */
	int m_attackState;
	
	/* ================================================================
	 * constructor
	 * ===============================================================*/
	public StakeWeaponSprite(TextureAtlas myTextures, PlayerSprite player) {
		super(myTextures.findRegion("StakeAlt_F1"));
		
		m_playerSprite			= player;		
		m_xOff					= 0f;
		m_yOff					= 0f;	
		m_attackTicks			= 0;
		m_attackState           = 0;
		
		setVisible(false);
		
		m_currDir				= 1f;
	}

	
	/* ================================================================
	 * update the attack sprite
	 * ===============================================================*/
	public void update(float deltaTime ) {		
		
	
		// The position and facing follow the player on every update, even while hidden, so a turn
		// part way through an attack flips the stake with the player.
		setPosition( m_playerSprite.getX() + m_xOff, m_playerSprite.getY() + m_yOff);
		m_currDir = m_playerSprite.getDirection();
		setScale( m_currDir, 1f);
		
		// State 1 lasts 3 updates with the stake held back and raised; the 9 updates of state 2
		// then give 12 visible ticks, matching getAttackTicks().
		if (m_attackState == 1) {
			m_attackTicks--;
			
			// Entering the strike pose moves the stake forward and tilts it the other way, e.g.
			// facing right it sits 67 to the right and 76 up, rotated -34 degrees.
			if (m_attackTicks < 1) {
				m_attackState = 2;
				m_attackTicks = 9;
				
				if (m_currDir > 0f)
					m_xOff = 67f;
				else 
					m_xOff = -38f;
				m_yOff = 76f;
				
				// Multiplying by the facing direction mirrors the angle, so a left-facing strike
				// turns +34 degrees.
				setRotation(-34f * m_currDir);
			}
		} else if (m_attackState == 2) {
			m_attackTicks--;
			
			// When state 2 ends the sprite hides, but the offsets and rotation stay as they were
			// until the next attack() sets them again.
			if (m_attackTicks < 1) {
				m_attackState = 0;
				setVisible(false);
			}
		}
	}
	

	/** attack where the player is currently facing - adjusts the attack position by the player's current
	 * facing direction */
	public void attack() {
		setVisible(true);
		
		playSound("stakeAttack", 0.7f);
		
		// The windup offsets and the 50 degree tilt are set here at once, so the stake is drawn
		// right away instead of waiting one update.
		m_currDir = m_playerSprite.getDirection();
		m_attackTicks = 3;
		m_attackState = 1;
		
		if (m_currDir > 0f)
			m_xOff = 10f;
		else 
			m_xOff = 19f;
		m_yOff = 100f;
		
		setRotation(50f * m_currDir);
	}
		
	
	/* ===================================================================
	 * check to see if this attack overlaps with the sprite
	 * ==================================================================*/
	@Override
	public boolean didCollide(GameLayer layer, BaseSprite sprite ) {
		// Compares the target's attack rectangle, not its normal bounds, with this sprite's
		// rectangle.
		return Intersector.overlaps(sprite.getBoundingRectangleAttack(),
				this.getBoundingRectangle());		
	}

	
	/* ==========================================================
	 * have this attack collide with a sprite (ie the attack has
	 * hit a sprite)
	 * ========================================================*/
	@Override
	public void handleCollision(GameLayer layer, BaseSprite sprite) {
		
		// Overlaps during the windup do no harm; only the strike pose counts as a hit.
		if (m_attackState == 2)
			sprite.hitByAttack();
	}


	/* ==============================================================
	 * return whether or not the attack is still active.
	 * =============================================================*/
	@Override
	public boolean isActive() {
		
		// Reports false during the windup even though the stake is visible.
		if (m_attackState == 2)
				return true;
		return false;
	}


	/* ================================================================
	 * how long we should pause after the attack
	 * =============================================================*/
	@Override
	public int getPauseTicks() {		
		return 8;
	}


	/* ================================================================
	 * how long we should attack for
	 * =============================================================*/
	@Override
	public int getAttackTicks() {		
		return 12;
	}

	
	/* ===============================================================
	 * whether or not we should stop moving when attacking
	 * ==============================================================*/
	@Override
	public boolean stopMovingWhenAttacking() {	
		return true;
	}	
}
