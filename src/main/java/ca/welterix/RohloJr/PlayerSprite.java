package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateDelay;
import ca.welterix.gamelib.AnimateFade;
import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateFadeOut;
import ca.welterix.gamelib.AnimateMoveTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.AnimateTranslateVertical;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class PlayerSprite extends BaseSprite {

	protected TextureRegion standRegion;

	protected AnimateSpriteFrame m_standAnimation;
	protected AnimateSpriteFrame m_climbAnimation;
	protected AnimateSpriteFrame m_jumpAnimation;
	protected AnimateSpriteFrame m_hoverAnimation;
	protected AnimateSpriteFrame m_attackAnimation;
	protected AnimateSpriteFrame m_hitAnimation;
	protected AnimateSpriteFrame m_tutorialAnimation;
	protected GameAnimateable m_throughDoorAnimation;
	protected GameAnimateable m_invincibleAnimation;

	protected GameAnimateable m_startHoverAnimation 	= null;

	boolean m_jumping;
	int m_jumpTicks 	= 0;
	boolean m_onLadder 	= false;
	boolean m_ladderBelow = false;
	
	/**
	 * Is there a ladder above us?
	 */
	boolean m_ladderAbove = false;
	
	/**
	 * The {@link GameInputManager} to get information on what keys the user has pressed.
	 */
	protected GameInputManager m_inputManager;

	/**
	 * Are we in the middle of an attack?
	 */
	boolean m_attacking 		= false;
	
	/**
	 * How many ticks remain in the current attack?
	 */
	int m_attackTicks 		= 0;
	
	/**
	 * What is the paused time between attacks?
	 */
	int m_attackPauseTicks 	= 0;
	
	/**
	 * What weapon are we using? 
	 */
	WeaponInterface m_activeWeapon;

	/**
	 * Our facing direction, 1 for right, -1 for left.
	 */
	float m_currDir;

	/**
	 * Used for determining if we are in a slip section.
	 */
	boolean m_slip = false;
	
	/**
	 * How many lives does the user currently have?
	 */
	int m_lives 		= 5;
	
	/**
	 * How much energy do we currently have?
	 */
	int m_energy 		= 3;

	/**
	 * The number of ticks to ignore hits for.
	 */
	int m_ignoreHits 	= 0;

	/**
	 * Are we currently in a hit animation?
	 */
	boolean m_inHit 	= false;

	/**
	 * Are we currently double jumping?
	 */
	boolean m_doubleJumping 	= false;
	
	/**
	 * Are they able to do a double-jump or not?
	 */
	boolean m_doubleJumpPossible = false;

	/**
	 * What state we are in when dying.
	 */
	int m_deadState 	= 1;

	/**
	 * The amount of time in the dying animation.
	 */
	int m_deadTicks = 0;

	/**
	 * The x-location where the last checkpoint was seen.
	 */
	float m_checkX;
	/**
	 * The y-location where the last checkpoint was seen.
	 */
	float m_checkY;
	
	/**
	 * The platforms in the current level.
	 */
	ArrayList<PlatformSprite> m_platforms;

	/**
	 * The platform we currently collide with, if any.
	 */
	PlatformSprite m_collisionPlatform 	= null;

	/**
	 * If we're on a platform, this is the platform we're on
	 */
	PlatformSprite m_activePlatform 	= null;

	/**
	 * Are we currently on a platform or not?
	 */
	boolean m_onPlatform 			= false;

	/**
	 * The bounding box used for platform detection.
	 */
	Rectangle m_boundingBox 		= new Rectangle();
	float m_boundOffX 	= 0;

	/**
	 * Are we in a swamp space or not?
	 */
	boolean m_inSwamp 	= false;
	
	/**
	 * Ticks since we last stood on a slippery tile.
	 */
	int m_slipTicks 	= 60;

	/**
	 * Used to iterate over something without allocating additional memory
	 */
	int m_iter 			= 0;

	/**
	 * The Box2D information.
	 */
	Body m_body 			= null;
	BodyDef m_bodyDef 		= null;
	FixtureDef fixtureDef 	= null;

	/**
	 * The object we use for hover
	 */
	GameSprite m_hoverSprite = null;

	/**
	 * Are we currently hovering or not?
	 */
	boolean m_hover 	= false;
	MainGameLayer m_gameLayer;
	boolean m_inFloat 	= false;

	/**
	 * The vertical range the player can hover in.
	 */
	float m_hoverMin 	= -20000;
	float m_hoverMax 	= 200000;

	/**
	 * Ticks remaining in the current bounce.
	 */
	int m_bounceTicks 	= 0;
	boolean m_bounce 	= false;

	boolean m_explodeDeath 	= false;
	boolean m_wrappedUp 	= false;
	
	AnimateSpriteFrame m_wrappedUpAnimation, m_firstWrappedAnimation, m_wrappedFreeAnimation;
	AnimateSpriteFrame m_floatAnimation;
	GameAnimateable m_floatDriftAnimation;
	int m_wrapHP 	= 0;
	int m_floatTicks 	= 0;
	float m_hoverSpeed = 4;
	float m_floatMaxYUp 	= 3.5f;
	float m_floatMaxYDown 	= -5;
	float m_floatImpulse = 0.45f;
	boolean m_inTeleport = false;
	int m_teleportState = 0;
	AnimateMoveTo m_teleportAnimation 	= null;
	GameAnimateable m_teleportOut, m_teleportIn;

	/**
	 * Heartbeat sound ID to keep track of what to stop, if need be.
	 */
	long m_heartbeatSoundId = -1;

	public PlayerSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, ArrayList<PlatformSprite> platforms, GameInputManager inputManager, int lives, World world, MainGameLayer gameLayer) {
		super(myTextures.findRegion("RohloJR_Stand"), pTiles, lTiles);

		standRegion = myTextures.findRegion("RohloJR_Stand");
		
		m_walkAnimation 			= new AnimateSpriteFrame(myTextures, new String[] {"RohloJR_F1", "RohloJR_F2", "RohloJR_F3", "RohloJR_F4"}, 0.65f, -1);
		m_standAnimation			= new AnimateSpriteFrame(myTextures, new String[] {"RohloJR_Stand"}, 1f, -1);
		m_climbAnimation 			= new AnimateSpriteFrame(myTextures, new String[] {"RohloJR_FI1", "RohloJR_FI2"}, 0.5f, -1);
		m_jumpAnimation 			= new AnimateSpriteFrame(myTextures, new String[] {"RohloJR_F2", "RohloJR_F3", "RohloJR_F3", "RohloJR_F3", "RohloJR_F3", "RohloJR_F3", "RohloJR_F2"}, 0.6f, 0);
		m_attackAnimation 			= new AnimateSpriteFrame(myTextures, new String[] {"RohloJR_A1", "RohloJR_A2", "RohloJR_A2"}, 0.3f, 1);
		m_hitAnimation 				= new AnimateSpriteFrame(myTextures, new String[] {"RohloJRHit_F1", "RohloJRHit_F2"}, 0.2f, 4);
		m_tutorialAnimation 		= new AnimateSpriteFrame(myTextures, new String[] {"RohloJR_Tutorial_F1", "RohloJR_Tutorial_F2"}, 0.6f, 1);
		m_deathAnimation 			= new AnimateSpriteFrame(myTextures, new String[] {"RohloJRHit_F1", "RohloJRHit_F2"}, 0.2f, 4);
		m_hoverAnimation 			= new AnimateSpriteFrame(myTextures, new String[] {"RohloJRHover_F1", "RohloJRHover_F2"}, 0.29f, -1);
		m_throughDoorAnimation 		= new AnimateFadeOut(0.5f);
		
		m_wrappedUpAnimation 		= new AnimateSpriteFrame(myTextures, new String[] {"RohloJr_Web_F1", "RohloJr_Web_F2", "RohloJr_Web_F2", "RohloJr_Web_F1"}, 0.15f, 1);
		m_firstWrappedAnimation 	= new AnimateSpriteFrame(myTextures, new String[] {"RohloJr_Web_F1"}, 0.05f, -1);
		m_wrappedFreeAnimation 		= new AnimateSpriteFrame(myTextures, new String[] {"RohloJr_Web_F2", "RohloJr_Web_F3", "RohloJr_Web_F3", "RohloJr_Web_F3", "RohloJR_Stand"}, 0.35f, 1);
		m_floatAnimation 			= new AnimateSpriteFrame(myTextures, new String[] {"RohloJRFloat_F1", "RohloJRFloat_F2"}, 0.65f, -1);
		
		m_teleportIn 				= new AnimateFadeIn(0.35f);
		m_teleportOut 				= new AnimateFadeOut(0.35f);

		AnimateTranslateVertical floatRise  	= new AnimateTranslateVertical(1, 0, -3, 1);
		AnimateTranslateVertical floatFall 		= new AnimateTranslateVertical(3, +1, -1, 1);
		GameAnimateable animations[] 			= {floatRise, floatFall};
		m_floatDriftAnimation = new GameAnimationSequence(animations, -1);
	
		AnimateFade fadeDim 	= new AnimateFade(0.2f, 0.9f, 0.2f);
		AnimateDelay delay 		= new AnimateDelay(0.25f);
		AnimateFade fadeBright 	= new AnimateFade(0.2f, 0.2f, 0.9f);
		AnimateFade fadeFinal 	= new AnimateFade(0.25f, 0.2f, 1.0f);
		GameAnimateable invincAnims[] 		= {fadeDim, fadeBright, delay, fadeDim, fadeBright, delay, fadeDim, fadeFinal};
		m_invincibleAnimation 	= new GameAnimationSequence(invincAnims, 1);
		m_invincibleAnimation.setIgnoreStop(true);
		
		m_inputManager 		= inputManager;
		m_platforms 		= platforms;
		m_activeWeapon 		= null;
		
		m_impactedByBlocks 		= false;
		
		maxSpeedX 				= 7f;
		defaultMaxSpeedX        = 7f;
		maxSpeedY 				= 4f;
		maxFallVelocity 		= 16;
		m_horizontalDragFactor 	= 0.5f;
		m_climbingDragFactor 	= 0.25f;
		m_gravity 				= 1;
		m_jumping 				= false;
		m_climbing 				= false;
		m_currDir 				= 1;
		m_lives 				= lives;
		
		m_boundingBox.width 	= getBoundingRectangle().width / 4;
		m_boundOffX 			= getBoundingRectangle().width / 2;
		m_boundingBox.height	= getBoundingRectangle().height / 5;
		
		m_hoverSprite 	= new GameSprite(myTextures.findRegion("hoverboard_F1"));
		m_hoverSprite.runAnimation(new AnimateSpriteFrame(myTextures, new String[] {"hoverboard_F1", "hoverboard_F2"}, 0.25f, -1));
		m_hoverSprite.setVisible(false);
		m_gameLayer 	= gameLayer;
		m_gameLayer.add(m_hoverSprite);
		
		runAnimation(m_standAnimation);
	}

	/**
	 * Update our sprite animations/position/etc.
	 */
	@Override
	public void update(float deltaTime) {
		// A paused player does nothing at all here, including the hover-sprite follow at the end.
		if(m_pause) return;

		// Check heartbeat sound stuff
		if(m_energy != 1 && m_heartbeatSoundId > 0) {
			stopSound("heartbeat");
			m_heartbeatSoundId 	= -1;
		}

		if(m_levelEnding) {
			if(m_heartbeatSoundId > 0) {
				stopSound("heartbeat");
				m_heartbeatSoundId = -1;
			}

			if(!m_levelEndingFading) {
				translate(m_dx, m_dy);

				float deltaX 	= Math.abs(m_machineX - getX());
				float deltaY 	= Math.abs(m_machineY - getY());
				
				// Once within 15 pixels of the machine on both axes the level-end fade starts;
				// after it ends the sprite is hidden and marked not alive.
				if(deltaX < 15 && deltaY < 15) {
					m_levelEndingFading = true;
					
					runAnimation(m_levelEndingAnimation);
				}
			}
			else {
				if(!m_levelEndingAnimation.isRunning()) {
					setVisible(false); 
					m_alive = false;
				}
			}
		}
		else if(m_spawning) {
			if(!m_spawnAnimation.isRunning()) {
				m_spawning = false;
			}
		}
		else if(!m_dying) {
			if(m_energy == 1 && m_heartbeatSoundId < 0) {
				m_heartbeatSoundId 	= loopSound("heartbeat", 0.25f);
			}
			
			// While carried down by a falling block, the player moves with the block and any
			// platform under it; block states 0 and 5 end the carry and apply the block hit.
			if(m_impactedByBlocks && m_falling) {
				float platformDx = 0;
				if(m_activePlatform != null) platformDx = m_activePlatform.getDX();
				translate(platformDx, block.getDY());
				
				if(block.getState() == 0 || block.getState() == 5) {
					hitByBlock();
					m_falling 	= false;
					m_dy 		= 0;
					m_dx 		= 0;
				}
			}
			else {
				float platformDx = 0;
				if(m_activePlatform != null) platformDx = m_activePlatform.getDX();

				if(m_pauseMoveTicks > 0) m_pauseMoveTicks 	-= 1;

				// Teleport runs as three steps: fade out, move, fade in. Each step starts only
				// once the one before has finished, and movement resumes only after the last.
				if(m_inTeleport) {
					if(m_teleportState == 0) {
						if(!m_teleportOut.isRunning()) {
							m_teleportState = 1;
							runAnimation(m_teleportAnimation);
							playSound("teleport", 0.75f);
						}
					}
					else if(m_teleportState == 1) {
						if(!m_teleportAnimation.isRunning()) {
							m_teleportState = 2;
							runAnimation(m_teleportIn);
							playSound("teleportOut", 0.75f);
						}
					}
					else if(m_teleportState == 2) {
						if(!m_teleportIn.isRunning()) {
							m_teleportState = 0; 	
							m_inTeleport 	= false;
							m_pauseMoveTicks = 0;
						}
					}
				}
				// Movement also waits while the tutorial animation runs.
				else if(m_pauseMoveTicks < 1 && !m_tutorialAnimation.isRunning()) {
					move();
					
					translate(m_dx+platformDx, m_dy);
					if(m_dx != 0 || m_dy != 0) {
						lastMoveX = m_dx;
						lastMoveY = m_dy;
					}
				}
			}
		}
		else if(m_dying) {
			if(m_deadState == 1) {
				if(!m_deathAnimation.isRunning()) {
					m_deadState = 2;
					
					// An exploding death skips the fall and just waits 130 ticks in state 3. A
					// normal death throws the body up with a vertical speed of 26, lifts the fall
					// cap to 128, and falls for 90 ticks in state 2.
					if(m_explodeDeath) {
						m_climbing 	= false;
						m_explodeDeath = false;
						m_deadState = 3;
						m_deadTicks = 0;
						m_dx 		= 0;
						m_dy 		= 0;
					}
					else {
						m_climbing 		= false;
						m_dy 			= 0;
						accelerate(0, 26);
						maxFallVelocity = 128;
						m_deadTicks 	= 0;
						m_dx 			= 0;

						playSound("falling", 0.9f);
					}
				}
			}
			else if(m_deadState == 2) {
				m_deadTicks += 1;
				accelerate(0, -(m_gravity * 1.5f));
				translate(m_dx, m_dy);
				// One life is lost when the death timer expires; state goes back to 1 so the next
				// death starts at the beginning.
				if(m_deadTicks > 90) {
					m_lives -= 1;

					m_alive 		= false;
					m_deadState 	= 1;
					m_dying 		= false;
					m_explodeDeath 	= false;
				}
			}
			else if(m_deadState == 3) {
				m_deadTicks += 1;
				if(m_deadTicks > 130) {
					m_lives -= 1;

					m_alive 		= false;
					m_deadState 	= 1;
					m_dying 		= false;
					m_explodeDeath 	= false;
				}
			}
		}

		// Once the hover start move has finished, the hoverboard follows 18 pixels below the
		// player each tick.
		if(m_startHoverAnimation != null && !m_startHoverAnimation.isRunning()) {
			m_hoverSprite.setPosition(getX(), getY() - 18);
		}
	}

	/**
	 * Returns the number of lives left for the player.
	 */
	public int getLives() {
		return m_lives;
	}

	public void addLives(int l) {
		m_lives += l;
		// Lives are capped at 99; the value is never clamped below zero here.
		if(m_lives > 99) m_lives 	= 99;
	}
	
	public void setLives(int l) {
		m_lives 	= l;
	}
	public int getEnergy() {
		return m_energy;
	}

	public void addEnergy(int e) {
		m_energy += e;
		// Energy is capped at 3, the same value a checkpoint restores.
		if(m_energy > 3) m_energy 	= 3;
	}

	@Override
	public void accelerate(float ax, float ay) {
		float maxX 		= maxSpeedX;
		float maxY 		= maxSpeedY;
		float maxFall 	= maxFallVelocity;
		
		// On slippery ground, acceleration is halved but the speed cap doubles, so the player
		// speeds up slowly and can reach twice the normal speed.
		if(m_slip) {
			ax 			= ax / 2;
			maxX 		= maxX * 2;
		}

		m_dx += ax;
		m_dy += ay;

		if(m_bounce) {
			maxX 		= 40;
			maxY 		= 40;
			maxFall 	= 40;
		}

		// In a swamp the horizontal cap is divided by 6 (7 becomes about 1.17) and falling is
		// capped at 4.
		if(m_inSwamp && !m_dying) {
			maxX 		= maxX  / 6;
			maxFall 	= 4;
		}

		if(Math.abs(m_dx) > maxX) {
			if(m_inSwamp) {
				m_dx = maxX * (m_dx / Math.abs(m_dx));
			}
			else {
				if(m_slip) {
					m_dx = maxX * (m_dx / Math.abs(m_dx));
				}
				else {
					// In the air, slow down gradually instead of clamping to max speed
					if(!m_onGround) {
						if(m_slipTicks > 30) {
							if(m_dx > 0) m_dx -= 0.5f;
							if(m_dx < 0) m_dx += 0.5f;
						}
						else {
							if(m_dx > 0) m_dx = maxX * 2;
							else		 m_dx = -(maxX * 2);
						}
					}
					else {
						if(m_dx > 0) m_dx -= 0.5f;
						if(m_dx < 0) m_dx += 0.5f;
					}
				}
			}
		}

		if(m_climbing) {
			if(Math.abs(m_dy) > maxY) {
				m_dy = maxY * (m_dy / Math.abs(m_dy));
			}
		}
		else {
			if(m_dy < -maxFall) {
				m_dy = -maxFall;
			}
			if(m_inSwamp && !m_dying) {
				if(m_dy > 3) {
					m_dy = 3;
				} 
			} 
			// In a float area, downward speed is capped at m_floatMaxYDown (-5).
			if(m_inFloat && !m_dying) {
				if(m_dy < m_floatMaxYDown) m_dy 	= m_floatMaxYDown;
			} 
		}
	}

	@Override
	public float applyDrag(float delta, float drag) {
		// Swamp triples drag; float divides it by 4; slip divides it by 3. With more than one flag
		// set the factors combine.
		if(m_inSwamp) {
			drag *= 3.0f;
		}
		if(m_inFloat) {
			drag /= 4;
		}
		if(m_slip) {
			drag /= 3.0f;
		}

		// Drag moves the speed toward zero and stops at zero, so it never reverses direction.
		if(delta != 0) {
			if(delta > 0) {
				delta -= drag;
				if(delta < 0) delta = 0;
			}
			else if(delta < 0) {
				delta += drag;
				if(delta > 0) delta = 0;
			}
		}

		return delta;
	}

	/**
	 * Return our current facing direction.
	 * @return 1 if facing right, -1 if facing left.
	 */
	public float getDirection() {
		return m_currDir;
	}

	/**
	 * Set the checkpoint the player is moved back to. Ignored
	 * while the player is dying.
	 *
	 * @param xx The x-location of the checkpoint to set.
	 * @param yy The y-location of the checkpoint to set.
	 */
	public void setCheckpoint(float xx, float yy) {
		if(!m_dying) {
			m_checkX = xx;
			m_checkY = yy;
		}
	}

	/**
	 * Move the player sprite back to the last checkpoint and reset
	 * its state.
	 */
	public void setLocationToCheckpoint() {
		setPosition(m_checkX, m_checkY);
		m_alive 	= true;
		m_dying 	= false;
		m_jumping 	= false;
		m_climbing 	= false;
		m_currDir 	= 1;
		m_dx 		= 0;
		m_dy 		= 0;
		m_onGround 	= true;

		// Restores the normal fall cap, which a normal death raises to 128.
		maxFallVelocity = 16;
		
		m_energy = 3;

		setOpacity(1);
		runAnimation(m_standAnimation);
		setRegion(standRegion);
	}

	@Override
	public void move() {
		m_slipTicks 	+= 1;

		boolean alignX 	= false;

		if(m_ignoreHits > 0) m_ignoreHits -= 1;
		if(m_bounceTicks > 0) m_bounceTicks 	-= 1;
		else m_bounce 	= false;

		// Check if it's time to end wrapped up mode!
		if(m_wrappedUp && m_wrapHP < 0) {
			if(!m_wrappedFreeAnimation.isRunning()) m_wrappedUp 	= false;
		}

		// Ignore all other actions if we are still in hit animation.
		if(m_inHit) {
			m_attackTicks 	= 0;
			m_attacking 	= false;
			m_dx 			= 0;
			m_dy 			= 0;
			
			if(m_hitAnimation.isRunning()) return;
			else {
				m_inHit 	= false;
				runAnimation(m_invincibleAnimation);
				m_wrappedUp = false;
			}
		}

		// Check if we are attacking or not.
		if(m_attacking) {
			if(m_attackTicks > 0) {
				m_attackTicks -= 1;
			}
			else {
				m_attacking = false;
				// m_activeWeapon must be set before the first attack ends; the cooldown comes from
				// the weapon.
				m_attackPauseTicks 	= m_activeWeapon.getPauseTicks();
			}
		}
		else {
			if(m_attackPauseTicks > 0) {
				m_attackPauseTicks -= 1;
			}
		}

		if(!m_hover) {
			//////////////////////////////////////////////////
			// Left/right/jump keys movement
			//////////////////////////////////////////////////
			if(!m_climbing && !m_bounce) {
				float cx 		= 0.75f;
				
				if(m_inFloat) cx 	/= 2;

				if(m_inputManager.isLeftPressed() && !m_wrappedUp) {
					accelerate(-cx, 0);
				}
				else if(m_inputManager.isRightPressed() && !m_wrappedUp) {
					accelerate(cx, 0);
				}
				else {
					if(!m_onGround) {
						// Off the ground, drag is only a quarter for 60 ticks after leaving ice,
						// so a slide carries on through the air.
						if(m_slipTicks > 60) {
							m_dx 	= applyDrag(m_dx, m_horizontalDragFactor);
						}
						else {
							m_dx 	= applyDrag(m_dx, (m_horizontalDragFactor / 4));
						}
					}
					else {
						m_dx 	= applyDrag(m_dx, m_horizontalDragFactor);
					}
				}
			}

			// Stop moving when attacking?
			if(m_attacking) {
				if(m_onGround && m_activeWeapon.stopMovingWhenAttacking() && !m_slip) {
					m_dx 	= 0;
				}
			}

			//////////////////////////////////////////////////
			// Up/down keys for climbing
			//////////////////////////////////////////////////
			if(!m_attacking) {
				if(m_inputManager.isUpPressed() && !m_wrappedUp) {
					if(m_climbing) {
						// If it's climbing, check if to see if we should still be
						if(m_onLadder) {
							accelerate(0, 0.5f);
						}
						else {
							m_climbing 	= false;
							m_dy 		= 0;
						}
					}
					else {
						// If not climbing, see if we can climb
						if(m_onLadder) {
							accelerate(0, 0.5f);
							alignX 		= true;
							m_climbing 	= true;
							m_dx 		= 0;
						}
					}
				}
				else if(m_inputManager.isDownPressed() && !m_wrappedUp) {
					if(m_climbing) {
						accelerate(0, -0.5f);
					}
					else {
						// If not climbing, see if we can climb
						if(m_ladderBelow) {
							accelerate(0, -0.5f);
							alignX 		= true;
							m_climbing 	= true;
							m_dx 		= 0;
						}
					}
				}
				else if(m_climbing) {
					m_dy = applyDrag(m_dy, m_climbingDragFactor);
				}
			}

			//////////////////////////////////////////////////
			// Jumping movement
			//////////////////////////////////////////////////
			if(m_jumping) {
				m_jumpTicks++;

				// Check to see if they are holding down the jump button
				if(!m_inputManager.isJumpPressed()) {
					m_jumpTicks = 0;
					m_jumping 	= false;

					if(!m_doubleJumping) m_doubleJumpPossible = true;
				}
				else {
					accelerate(0, 0.5f);	

					// Allow for a 15 tick jump
					if(m_jumpTicks > 14) {
						m_jumpTicks = 0;
						m_jumping 	= false;
						m_doubleJumpPossible = false;
					}
				}
			}

			if(m_inputManager.isJumpPressed() && !m_wrappedUp) {
				if((!m_onGround && !m_climbing && !m_inSwamp) || m_jumping) {	
					// Apply a double-jump
					if(!m_jumping && m_doubleJumpPossible) {
						if(!m_inFloat) {
							// A double jump sets the upward speed to at least 12 rather than
							// adding to it. In a float area it gives no boost but still uses up
							// the double jump.
							if(m_dy < 12) {
								m_dy 	= 12;
								playSound("jump", 0.25f);
							}	
						}
						
						m_doubleJumping = true;
						m_doubleJumpPossible = false;

						m_jumping 	= true;

						if(!m_attacking) {
							stopAllAnimations();
							stopSound("footsteps");

							runAnimation(m_jumpAnimation);
						}
					}
					else if(m_inFloat) {
						if(m_dy < m_floatMaxYUp) {
							m_dy += m_floatImpulse;
							if(m_dy > m_floatMaxYUp) {
								m_dy 	= m_floatMaxYUp;
							}
						}
					}
				}
				else {
					m_climbing 		= false;

					// A ground jump gives an impulse of 14, halved to 7 in a float area.
					float jp 		= 14;
					if(m_inFloat) jp 	/= 2;
					accelerate(0, jp);
					m_jumping 		= true;
					m_doubleJumpPossible = false;
					m_jumpTicks 	= 0;
					m_doubleJumping = false;

					playSound("jump", 0.2f);

					// Check if we should run the jump animation sequence.
					if(!m_attacking) {
						stopAllAnimations();
						stopSound("footsteps");

						runAnimation(m_jumpAnimation);
					}
				}
			}
		}
		else {
			if(!m_startHoverAnimation.isRunning()) {
				m_dx 	= m_hoverSpeed;

				if(m_inputManager.isUpPressed()) {
					accelerate(0, 2);

					if(m_dy > 8) {
						m_dy 	= 8;
					}

					// The top of the sprite plus a 4 pixel margin must stay under m_hoverMax;
					// otherwise the sprite is clamped there and stops rising.
					float hcy 	= (getY() + m_dy) + getHeight() + 4;
					if(hcy > m_hoverMax) {
						setPosition(getX(), m_hoverMax - getHeight() - 4);
						m_dy 	= 0;
					}
				}
				else if(m_inputManager.isDownPressed()) {
					accelerate(0, -2);

					if(m_dy < -8) m_dy 	= -8;

					float hcy 	= (getY() + m_dy) - 22;
					if(hcy < m_hoverMin) {
						setPosition(getX(), m_hoverMin + 22);
						m_dy 	= 0;
					}
				}

				if(m_inputManager.isRightPressed()) {
					float tx = m_gameLayer.getPlayerXOffsetTarget();
					// Left/right while hovering shifts the camera target by 6 per tick, within
					// -620 to 790, and changes speed by 6 around the base hover speed.
					if(tx > -620) {
						m_gameLayer.setPlayerXOffsetTarget(tx - 6);
						m_dx 	= m_hoverSpeed + 6;
					}
				}
				else if(m_inputManager.isLeftPressed()) {
					float tx = m_gameLayer.getPlayerXOffsetTarget();
					if(tx < 790) {
						m_gameLayer.setPlayerXOffsetTarget(tx + 6);
						m_dx 	= m_hoverSpeed - 6;
					}
				}

				boolean verticalPressed = (m_inputManager.isDownPressed() || m_inputManager.isUpPressed());

				if(!verticalPressed) m_dy = applyDrag(m_dy, 2);

				if(!m_attacking) {
					if(!m_hoverAnimation.isRunning()) {
						runAnimation(m_hoverAnimation);
					}
				}
			}
		}

		//////////////////////////////////////////////////
		// Action key
		//////////////////////////////////////////////////
		if(!m_climbing && !m_attacking && m_inputManager.isFirePressed()) {
			if(m_wrappedUp) {
				fightWrap();
			}
			else {
				if(m_attackPauseTicks <= 0) {
					m_attacking 		= true;
					m_attackTicks 		= m_activeWeapon.getAttackTicks();

					stopAllAnimations();
					stopSound("footsteps");

					if(m_activeWeapon instanceof StakeWeaponSprite) runAnimation(m_attackAnimation);

					m_activeWeapon.attack();
				}
			}
		}

		if(!m_hover) {
			//////////////////////////////////////////////////
			// Gravity pulling us down
			//////////////////////////////////////////////////
			if(!m_climbing) {
				if(m_inSwamp) {
					accelerate(0, -(m_gravity / 3));
				}
				else if(m_inFloat) {
					accelerate(0, -(m_gravity / 4));
				}
				else {
					accelerate(0, -m_gravity);
				}
			}

			//////////////////////////////////////////////////
			// Check for collisions with tiles
			//////////////////////////////////////////////////
			
			// Tile indices around the player's feet for the next position
			float xx 		= getX() + (getWidth() / 2) - tw + m_dx;
			float yy 		= getY() - th + m_dy;
			int tileX 		= (int) Math.floor(xx / tw);
			int tileY 		= (int) Math.floor(yy / th);

			getCollisions(tileX, tileY, m_climbableTiles);

			// In the climbable grid, index 1 is the tile below the centre, 4 the centre and 7 the
			// tile above.
			if(col[1] >= 0) m_ladderBelow 		= true;
			else						    m_ladderBelow 		= false;

			if(col[4] >= 0) m_onLadder 			= true;
			else 					   	    	m_onLadder 			= false;

			if(col[7] >= 0) m_ladderAbove = true;
			else					       m_ladderAbove = false;

			// This overwrites col[] with the platform layer, so every col[] read from here on
			// refers to solid tiles, not ladders.
			getCollisions(tileX, tileY, m_platformTiles);

			// Check for a platform underneath the player
			getPlatformCollisions(xx, getY() + m_dy);

			if(m_collisionPlatform == null) {
				m_onPlatform 	= false;
				m_activePlatform =  null;
			}

			if(m_dy < 0) {
				if(col[4] >= 0) {
					if(!m_climbing) {
						// Lands the feet on top of the tile row two above the probe row; with th =
						// 32 and tileY = 3 the sprite's y becomes 160.
						setPosition(getX(), (tileY + 2) * th);
						m_onGround 			= true;
						m_doubleJumping 				= false;
						// Keeps the ladder flag only if a ladder continues above, so standing on a
						// ladder top does not start a climb downward by itself.
						m_onLadder 			= m_ladderAbove;
						playLandSound();

						m_dy 	= 0;
					}
					else {
						if(!m_onLadder) {
							setPosition(getX(), (tileY + 2) * th);
							m_onGround 			= true;
							m_doubleJumping 				= false;
							m_climbing 			= false;
							playLandSound();

							m_dy 	= 0;
						}
					}
				}
				else if(m_collisionPlatform != null) {        	                   
					// Puts the feet one pixel inside the platform top so the next overlap test
					// still finds it and the player keeps riding it.
					setPosition(getX(), m_collisionPlatform.getY() + m_collisionPlatform.getHeight() - 1);
					m_onGround 			= true;

					// We're on a platform, so make sure to take platform's 
					// velocity into account.
					m_onPlatform 		= true;
					m_activePlatform 	= m_collisionPlatform;

					m_doubleJumping 				= false;
					m_onLadder 			= false;
					m_climbing 			= false;
					playLandSound();

					m_dy = 0;
				}
				else {
					m_onGround 			= false;
				}
			}
			else if(m_dy > 0) {
				if(m_climbing) {
					// If climbing, turn off if dead end.
					if(!m_onLadder) {

						m_dy 	= 0;
						// Reaching the end of a ladder while climbing up sets the feet on the row
						// just above the probe row and ends the climb.
						setPosition(getX(), (tileY + 1) * th);
						m_onGround 			= true;

						m_climbing 			= false;
						m_doubleJumping 				= false;
					}                   
				}
				else {
					m_onGround 			= false;	
				}
			}

			if(m_onGround) {
				// Tile ids 26 to 29 in the platform layer count as slippery ground; standing on
				// one sets slip mode and restarts the slip timer, which lets air control stay
				// loose for a while after leaving the ice.
				if(col[4] > 25 && col[4] < 30) {
					m_slip 			= true;
					m_slipTicks 	= 0;
				}
				else {
					m_slip 			= false;
				}
			}

			// The tile probe is recomputed from the head position (top of sprite minus three tile
			// heights) so the ceiling and side-wall checks below use the row above the feet, not
			// the one used for landing.
			xx = getX() + (getWidth() / 2) - tw + m_dx;
			yy = (getY() + getHeight()) - (3*th) + m_dy;
			tileX 		= (int) Math.floor(xx / tw);
			tileY 		= (int) Math.floor(yy / th); 
			getCollisions(tileX, tileY+1, m_platformTiles);

			// Check for the 'head-bonk' action too
			if(m_dy > 0 && col[7] > 50) {

				m_dy 	= 0;

				// Snaps the top of the sprite one pixel under the ceiling tile, then re-reads the
				// collision grid so the wall checks that follow see the corrected row.
				setPosition(getX(), ((tileY + 3) * th) - getHeight() - 1);

				yy = (getY() + getHeight()) - (3*th) + m_dy;
				tileY 		= (int) Math.floor(yy / th);
				getCollisions(tileX, tileY+1, m_platformTiles);
			}

			// Stop at walls on either side.
			if(col[2] > 50 || col[5] > 50 || col[8] > 50) {
				m_dx 	= 0;
				setPosition((tileX + 2) * tw - getWidth() - 1, getY());
			}
			else if(col[0] > 50 || col[3] > 50 || col[6] > 50) {
				m_dx 	= 0;
				setPosition((tileX + 1) * tw + 1, getY());
			}

			//////////////////////////////////////////////////
			// Handle animations
			//////////////////////////////////////////////////
			if(m_climbing) {
				if(m_dy != 0) {
					if(!m_climbAnimation.isRunning()) {
						stopAllAnimations();
						stopSound("footsteps");

						runAnimation(m_climbAnimation);
						stopSound("climbing");
						loopSound("climbing", 0.55f);
					}
				}
				else {
					stopAllAnimations();
					stopSound("footsteps");

					stopSound("climbing");
				}
			}
			else if(m_onGround && !m_wrappedUp) {
				if(!m_attacking) {
					if(m_dx != 0) {
						if(!m_walkAnimation.isRunning()) {
							stopAllAnimations();
							stopSound("footsteps");
							stopSound("climbing");

							runAnimation(m_walkAnimation);
							loopSound("footsteps", 0.90f);
						}
					}
					else {
						if(!m_standAnimation.isRunning()) {
							stopAllAnimations();		
							runAnimation(m_standAnimation);
							stopSound("footsteps");
							stopSound("climbing");
						}
					}
				}
			}
			else if(m_inFloat && !m_attacking) {
				if(!m_floatAnimation.isRunning()) {
					stopAllAnimations();
					runAnimation(m_floatAnimation);
					runAnimation(m_floatDriftAnimation);
					stopSound("footsteps");
					stopSound("climbing");
				}
			}

			//////////////////////////////////////////////////
			// Make sure we're aligned to the middle of the 
			// tile. DON'T CHANGE X/Y VALUES AFTER THIS.
			//////////////////////////////////////////////////
			if(alignX) 	setPosition(((tileX + 1) * tw) - 24, getY());
		}
		else {
			if(!m_startHoverAnimation.isRunning()) {
				float xx 		= (getX() + (getWidth() / 2)) - tw + m_dx;
				float yy 		= (getY() + m_dy) - 12;
				int tileX 		= (int) Math.floor(xx / tw);
				int tileY 		= (int) Math.floor(yy / th);

				getCollisions(tileX, tileY, m_platformTiles);

				// While hovering, touching any solid tile below, at or above the feet kills the
				// player; the second probe one row up adds the head area.
				boolean hitSolidTile = (col[1] > 0 || col[4] > 0 || col[7] > 0);

				getCollisions(tileX, tileY + 1, m_platformTiles);
				hitSolidTile = hitSolidTile || col[7] > 0;

				if(hitSolidTile) {
					stopAllAnimations();
					stopSound("footsteps");
					stopSound("climbing");

					runAnimation(m_deathAnimation);
					playSound("playerHit", 0.7f);

					m_dying 	= true;
					m_deadState = 1;
				}
			}
		}

		// Check for direction flipping
		if((m_dx > 0) || m_hover) {
			setScale(1, 1);
			m_currDir = 1;
		}
		else if(m_dx < 0) {
			setScale(-1, 1);
			m_currDir = -1;
		}

		// Swamp and float flags are only valid for one tick; hitByAttack must set them again each
		// frame while the player overlaps the area.
		m_inSwamp 	= false;
		m_inFloat 	= false;
	}

	/**
	 * Start the tutorial animation.
	 */
	public void showTutorial() {
		stopAllAnimations();
		stopSound("footsteps");
		runAnimation(m_tutorialAnimation);
		m_dx = 0;
		m_dy = 0;
	}

	/**
	 * Begin hovering. This makes the hover sprite visible and disables
	 * player motion except for up/down/left/right keys.
	 * 
	 * @param hx The X-position of the hover sprite to show.
	 * @param hy The Y-position of the hover sprite to show.
	 */
	public void startHover(float hx, float hy) {
		m_hoverSprite.setVisible(true);
		m_hoverSprite.setPosition(hx, hy);

		m_dy 					= 0;
		m_dx 					= 0;
		m_hover 				= true;
		stopAllAnimations();

		m_startHoverAnimation 	= new AnimateMoveTo(0.2f, getX(), getY(), hx, hy + 18);
		chainAnimations(m_startHoverAnimation, m_hoverAnimation);

		// Raises the speed cap so the hover speed plus the 6 pixel steer boost is not clamped;
		// stopHover restores the default cap.
		if(m_hoverSpeed + 6 > maxSpeedX) maxSpeedX 	= m_hoverSpeed + 6;
	}

	/**
	 * Stop hovering.
	 */
	public void stopHover(boolean forReals) {
		if(m_hover) {
			m_hoverSprite.setVisible(false);
			stopAllAnimations();
			m_hover 		= false;
			m_dx 			= 0;
			m_dy 			= 0;
			m_climbing 		= false;
			m_inSwamp 		= false;
			maxSpeedX 		= defaultMaxSpeedX;

			if(forReals) m_gameLayer.setPlayerXOffsetTarget(0);
		}

		if(m_wrappedUp) {
			m_wrappedUp 	= false;
			stopAllAnimations();
		}
	}

	/**
	 * This function wraps the player up in a web. The player
	 * must then break through a series of webs to get back
	 * into the game again.
	 */
	public void wrapUp() {
		m_wrapHP 				= 5;
		m_wrappedUp 			= true;
		m_attacking 			= false;
		m_jumping 				= false;
		stopSound("footsteps");

		// Restarts the web animation cleanly if the player is wrapped again during a struggle or
		// break-free.
		if(m_wrappedUpAnimation.isRunning() || m_wrappedFreeAnimation.isRunning()) {
			stopAllAnimations();
		}

		runAnimation(m_firstWrappedAnimation);
	}

	/**
	 * Fight against the web the player is wrapped up in.
	 */
	public void fightWrap() {
		if(!m_wrappedUp) return;

		if(m_wrappedUpAnimation.isRunning() || m_wrappedFreeAnimation.isRunning()) return;

		// Five struggles take HP from 5 to 0; the next press plays the break-free animation and
		// sets HP to -1, which move() reads as freed.
		if(m_wrapHP > 0) {
			runAnimation(m_wrappedUpAnimation);
			m_wrapHP -= 1;
			playSound("fightWeb", 0.4f);
		}
		else if(m_wrapHP == 0) {
			runAnimation(m_wrappedFreeAnimation);
			playSound("breakWeb", 0.65f);
			m_wrapHP -= 1;
		}
	}

	public void getPlatformCollisions(float xx, float yy) {
		m_collisionPlatform = null;

		// Update bounding box x
		m_boundingBox.x 		= getBoundingRectangle().getX() + m_boundOffX;

		// Update bounding box y
		m_boundingBox.y 		= getBoundingRectangle().getY();

		// Check if the new bounding box is over any platform
		for(m_iter = 0; m_iter < m_platforms.size(); m_iter += 1) {
			PlatformSprite p 	= m_platforms.get(m_iter);
			if(p.isCollidable()) {
				if(Intersector.overlaps(p.getBoundingRectangle(), m_boundingBox)) {
					m_collisionPlatform = p;
					break;
				}
			}
		}
	}

	@Override
	public boolean isCollidable() {
		return (m_alive && !m_dying && !m_spawning && isVisible() && !m_inTeleport);
	}

	/**
	 * Set the max/min vertical locations the user can hover in.
	 *
	 * @param min 	Minimum location the user can hover in.
	 * @param max 	Maximum location the user can hover in.
	 */
	public void setHoverRange(float min, float max) {
		m_hoverMin 	= min;
		m_hoverMax 	= max;
	}

	/**
	 * Called when the {@link PlayerSprite} is hit by an attack.
	 * @return True if they were hit, false otherwise. Returns false if they were in the invinicibility period.
	 */
	public boolean hitByAttack(GameSprite enemy) {

		// These enemies cause an explosion death no matter how much energy is left, but still go
		// through the normal hit path below.
		if(enemy instanceof ChaseGreenCloudSprite || enemy instanceof SkullSprite || enemy instanceof FanSprite || enemy instanceof ConeLaserSprite) {
			if(!m_dying) {
				m_inHit 			= false;
				m_ignoreHits 		= 0;
				m_explodeDeath 		= true;
				m_energy 			= 0;

				if(enemy instanceof SkullSprite) playSound("deadBySkull", 0.9f);
				else if(enemy instanceof ConeLaserSprite) playSound("vaporize", 0.9f);
				else playSound("deadByFog", 0.9f);
			}
		}
		else if(enemy instanceof SwampSprite) {
			// Swamp contact depends on the player's height above the swamp sprite: 17 to 99 pixels
			// only slows, 100 or more leaves the swamp, and 16 or less drowns through the hit path
			// below.
			float ddy 		= getY() - enemy.getY();
			if(ddy > 16 && ddy < 100) {
				m_inSwamp = true;
				return false;
			}
			else if(ddy > 99) {
				m_inSwamp 	= false;
				return false;
			}
			else if(ddy < 17) {
				if(!m_dying) {
					m_inSwamp 	= true;
					m_inHit 	= false;
					m_ignoreHits = 0;
				}
			}
		}
		else if(enemy instanceof FloatSpaceSprite) {
			m_inFloat 	= true;
			return false;
		}
		else if(enemy instanceof GreenWebSprite) {
			wrapUp();
			((GreenWebSprite)enemy).hitPlayer(this);
			playSound("hitByWeb", 0.8f);
			return false;
		}

		if(!m_inHit && m_ignoreHits < 1 && !m_dying) {
			m_energy -= 1;

			// Some enemies kill us instantly.
			if(enemy instanceof ChaseGreenCloudSprite || enemy instanceof SwampSprite) {
				m_energy = 0;
			}

			// About 185 ticks of hit immunity follow any hit that does damage; isInHit reports
			// true during this time.
			m_ignoreHits = 185;

			if(m_energy < 1) {
				stopAllAnimations();
				m_invincibleAnimation.stop();
				stopSound("footsteps");
				m_dying = true;
				m_deadState = 1;

				if(m_explodeDeath) {
					ParticleEffectPool.PooledEffect effect = MainGameLayer.bombEffectPool.obtain();
					effect.setPosition(getX() + 32, getY() + 48);
					m_gameLayer.addParticleEffect(effect);
					runAnimation(m_throughDoorAnimation);
				}
				else {
					runAnimation(m_deathAnimation);
					playSound("playerHit", 0.8f);
				}
			}
			else {
				stopAllAnimations();
				stopSound("footsteps");
				m_inHit = true;

				runAnimation(m_hitAnimation);
				playSound("playerHit", 0.8f);

				if(!m_climbing) {
					if(enemy.getX() > getX()) {
						translate(-24, 0);
					}
					else {
						translate(24, 0);
					}
				}
				else {
					if(enemy.getY() > getY()) {
						translate(0, -24);
					}
					else {
						translate(0, 24);
					}
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Pause the player.
	 */
	@Override
	public void pause() {
		stopAllAnimations();
		stopSound("footsteps");
		stopSound("climbing");

		m_pause = true;
	}

	public boolean isOnGround() {
		return m_onGround;
	}

	/**
	 * Kill the player instantly, if they're not already dying.
	 */
	public void dieNow() {
		Gdx.app.debug("PlayerSprite", "dieNow called");
		m_energy 	= 0;

		// Check to see if we're already dying or not.
		if(!m_dying && m_energy < 1) {
			stopAllAnimations();
			m_invincibleAnimation.stop();
			stopSound("footsteps");
			m_dying = true;
			m_deadState = 1;
			runAnimation(m_deathAnimation);
			playSound("playerHit", 0.8f);
		}
	}

	public void setActiveWeapon(WeaponInterface weapon) {
		m_activeWeapon = weapon;
	}

	public WeaponInterface getActiveWeapon() {
		return m_activeWeapon;
	}

	public void goThroughDoor() {
		stopAllAnimations();
		stopSound("footsteps");
		// Freezes movement for 65 ticks while the door fade plays; update() counts it down.
		m_pauseMoveTicks 	= 65;
		runAnimation(m_throughDoorAnimation);
		playSound("openDoor", 0.9f);
		m_dx = 0;
		m_dy = 0;
	}

	public void playLandSound() {
		// The land sound gets louder for harder landings; falls slower than 12 per tick land
		// silently.
		if(m_dy < -15) 			playSound("land", 0.4f);
		else if(m_dy < -14) 	playSound("land", 0.35f);
		else if(m_dy < -13) 	playSound("land", 0.3f);
		else if(m_dy < -12) 	playSound("land", 0.25f);
	}

	public void deathByFalling() {
		if(!m_dying) {
			stopAllAnimations();
			stopSound("footsteps");
			playSound("falling", 0.9f);

			// Jumps straight into the falling state with 30 ticks already counted, so the life is
			// lost 60 ticks later.
			m_deadTicks = 30;

			m_deadState = 2;
			m_dying = true;
			m_dx 	= 0;
		}
	}

	public void setHoverSpeed(float hoverSpeed) {
		m_hoverSpeed = hoverSpeed;
	}

	public void bounce(float xf, float yf) {
		// Bounce factors are multiplied by 30, and the speed caps are raised to 40 for 20 ticks so
		// this speed is not clamped.
		m_dx = xf * 30;
		m_dy = yf * 30;

		m_bounce 			= true;
		m_bounceTicks 		= 20;
		m_jumping 			= true;
		m_doubleJumpPossible = false;
		m_jumpTicks 		= 0;
		m_doubleJumping 	= false;

		if(!m_attacking) {
			stopAllAnimations();
			stopSound("footsteps");
			runAnimation(m_jumpAnimation);
		}
	}

	public boolean isInHit() {
		if(m_ignoreHits > 0) return true;
		else return false;
	}

	public boolean isHover() {
		return m_hover;
	}

	public void startTeleport(float xx, float yy) {
		if(!m_inTeleport && !m_dying) {
			// A new teleport is ignored while one is already running or the player is dying.
			m_teleportAnimation 	= new AnimateMoveTo(1.5f, getX(), getY(), xx, yy);
			m_inTeleport 			= true;
			m_teleportState 		= 0;
			stopSound("footsteps");
			stopAllAnimations();
			m_invincibleAnimation.stop();
			m_dx 					= 0;
			m_dy 					= 0;
			runAnimation(m_teleportOut);
			playSound("teleportIn", 0.75f);
		}
	}
}
