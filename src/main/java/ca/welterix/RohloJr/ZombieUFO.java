/*
 * A flying enemy sprite whose move() is driven by a state value. State 0 waits; drop() sets state
 * 1, which sinks the sprite until its timer expires. State 2 then starts a looping fly sound and
 * steers toward the player on each call. Each hitByAttack() removes one of three hit points and
 * plays a colour flash; at zero, die() stops the loop, adds a pooled particle burst and plays an
 * explosion. spawn() restores hit points, state, timer and velocity.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateColorTo;
import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class ZombieUFO extends BaseSprite {

	int m_hp = 3;
	PlayerSprite m_player = null;
	float m_state = 0;
	float m_speed = 1;
	float m_time = 0;
	MainGameLayer m_gameLayer = null;
	GameAnimateable m_hitAnimation = null;
	long 			m_flySound = -1;

	public ZombieUFO(TextureAtlas myTextures, 
						TiledMapTileLayer pTiles, TiledMapTileLayer lTiles,
						PlayerSprite player,
						MainGameLayer gameLayer) {
		super(myTextures.findRegion("zombieUFO_F1"), pTiles, lTiles);
		
		m_moveController = null; // ignore the decision process
		m_gameLayer = gameLayer;

		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] { "zombieUFO_F1", "zombieUFO_F2"}, 0.5f, -1);
		runAnimation(m_walkAnimation);
		
		m_player = player;

		m_spawnAnimation = new AnimateFadeIn(1.0f / 50.0f);
		
		m_numSounds = 2;
		m_soundPrefix = "zombie";
		m_fallOnDead = false;
		
		m_deathSoundVolume = 0.4f;
		
		AnimateColorTo hitActivate = new AnimateColorTo(1.0f / 10f, 1, 1, 1, 0.25f, 1, 0.25f);
		AnimateColorTo hitDeactivate = new AnimateColorTo(1.0f / 6f, 0.25f, 1, 0.25f, 1, 1, 1);
		
		m_hitAnimation = new GameAnimationSequence(new GameAnimateable[] { hitActivate, hitDeactivate }, 1);
		m_hitAnimation.setIgnoreStop(true);

	}
	
	public void move() {
		if (!m_walkAnimation.isRunning()) {
			runAnimation(m_walkAnimation);
		}
		
		// The timer counts down in every state; drop() and the horizontal speed caps are the only
		// places that reload it.
		m_time -= m_deltaTime;
		
		if (m_state == 0) { // just await signal
		} else if (m_state == 1) { // drop down a bit
			m_dy -= 0.1f * m_speed;
			// Downward speed grows by 0.1 times speed per call and is clamped at -5; at speed 1 it
			// takes 35 calls to go from -1.5 to -5.
			if (m_dy < -5) {
				m_dy = -5;
				setOpacity(1);
			}
			if (m_time <= 0) {
				m_state = 2;
				m_flySound = loopSoundManageVolume("ufoFly", this, m_player, 0.3f, 0.05f);
				setOpacity(1);
			}
		} else if (m_state == 2) { // move towards Rohlo
			// pick a horizontal direction
			if (m_time <= 0) {
				// While the timer runs, horizontal velocity is held steady; once it expires, dx
				// ramps by 0.1 per call toward the player.
				m_time = 0;
				if (this.getX() > m_player.getX()) {
					setScale(-1, 1);
					m_dx -= 0.1f;
					// Going left the speed is capped at 3.0 divided by speed, e.g. -3.0 at speed 1.
					if (m_dx < -(3.0f/m_speed)) {
						m_dx = -(3.0f/m_speed);
						m_time = 1.25f;
					}
				} else {
					setScale(1, 1);
					m_dx += 0.1f;
					// The rightward cap grows with speed while the leftward cap shrinks: at speed
					// 2 they are 26 and -1.5. Reaching either cap holds dx for 2 or 1.25 seconds.
					if (m_dx > 13.0f * m_speed) {
						m_dx = 13.0f * m_speed;
						m_time = 2.0f;
					}
				}
			}

			// pick a vertical direction
			if (this.getY() > m_player.getY()) {
				m_dy -= 0.1f;
			} else {
				m_dy += 0.1f;
			}
			// Vertical speed steers toward the player's height and is clamped to plus or minus 5.5
			// times speed.
			if (m_dy > 5.5f * m_speed) {
				m_dy = 5.5f * m_speed;
			} else if (m_dy < -5.5f * m_speed) {
				m_dy = -5.5f * m_speed;
			}
			

		}
	}

	public void drop( float dur, float dx, float speed ) {
		m_state = 1;
		m_time = dur;
		m_dx = dx;
		m_dy = -1.5f;
		m_speed = speed;
	}
	
	public void hitPlayer(PlayerSprite player) {
		// this is hit entirely by bullets.
	}
	
	public void hitByAttack() {
		m_hp--;
		playSoundPanVolume("alienDeath", 0.4f, 0.2f);
		runAnimation(m_hitAnimation);
		if (m_hp < 1) {
			die();
		}
	}
	
	public void die() {
		super.die();
		
		// The handle is -1 until state 2 starts the loop, so the sound is stopped only when one is
		// playing.
		if (m_flySound >= 0) {
			stopSound("ufoFly",  m_flySound);
		} 
		m_flySound = -1;
		
        ParticleEffectPool.PooledEffect effect = MainGameLayer.ufoEffectPool.obtain();
        effect.setPosition(this.getX()+(this.getWidth()/2.0f), this.getY()+(this.getHeight()/2.0f));
        m_gameLayer.addParticleEffect(effect);
        
		playSoundPanVolume("explode", 0.9f, 0.6f);
	}
	
	@Override
	public void resetLevel() {
		super.resetLevel();

		if (m_flySound >= 0) {
			stopSound("ufoFly",  m_flySound);
			m_flySound = -1;
		}
	}
	
	public void spawn() {
		m_hp = 3;
		super.spawn();
		
		// Restoring full white clears any tint left by an unfinished hit flash.
		this.setColor(1, 1, 1, 1);
		m_state = 0;
		m_time = 0;
		m_dx = 0;
		m_dy = 0;
	}
}
