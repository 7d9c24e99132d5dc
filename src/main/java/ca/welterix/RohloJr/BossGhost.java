/*
 * Runs a ghost boss as a looping state machine that move() steps once per tick. It fires saws from
 * a pool, fades out and warps to grid spots, and makes horizontal passes across the level. In
 * later cycles it also fires bursts of mini ghosts while shrinking. State -1 is a shared timed
 * pause that pauseState arms with a tick count and a follow-up state. m_subState, m_cycleCount and
 * m_ghostPlode carry progress between states, and resetLevel restores them so the fight can start
 * over. Accepted hits lower m_hp until the death animation runs.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateColorTo;
import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateFadeOut;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class BossGhost extends BaseSprite
{
	/**
	 * Starting hit points. resetLevel restores the same 70, and each accepted hit removes one.
	 */
	protected int m_hp = 70;
	/**
	 * Ticks of hit immunity left. An accepted hit sets it to 4, and each move call lowers it by
	 * one.
	 */
	int m_ignoreHit = 0;

	float m_accelX = 1.0f;
	
	protected float m_scale = 1.0f;

	/**
	 * Current state; -1 means a timed pause that ends in m_nextState.
	 */
	int m_state = 0;
	int m_nextState = 0;
	
	PlayerSprite	m_playerSprite;
	
	float m_levelSpeedFactor = 1.0f;
	
	/**
	 * Completed cycles, raised after each set of horizontal passes. It adds to saw and ghost speed
	 * and to the ghost burst size.
	 */
	int m_cycleCount = 0;

	int m_spawnState = 0;
	int m_spawnTicks = 0;
	int m_spawnType = 2;
	/**
	 * Shared counter: state 11 uses it to count fade-outs, and state 40 uses it to count passes.
	 */
	int m_subState = 0;

	float m_jumpYPower = 24;
	float m_jumpXPower = 9;
	
	GreenCloudSprite m_bigCloud;
	MainGameLayer	 m_layer;
	
	int m_shotCount = 0;
	/**
	 * Set when a pass set ends and cleared when state 21 starts a ghost burst, so at most one
	 * burst follows each cycle.
	 */
	boolean	m_ghostPlode = false;
	
	int m_hitCnt = 0;
	
	GameAnimateable	m_hitAnimation;
	GameAnimateable	m_fadeIn;
	GameAnimateable m_fadeOut;

	protected AnimateSpriteFrame m_summonAnimation;
	protected AnimateSpriteFrame m_jumpStartAnimation;
	protected AnimateSpriteFrame m_jumpEndAnimation;

	
	/**
	 * Pooled projectiles built once in the constructor, hidden and not alive. A shot reuses the
	 * first entry that is not alive.
	 */
	protected ArrayList<MiniGhostSprite>	m_ghosts = new ArrayList<MiniGhostSprite>();
	protected ArrayList<SawSprite>	m_saws = new ArrayList<SawSprite>();

	public BossGhost(TextureAtlas myTextures,
					TiledMapTileLayer platformTiles, 
					TiledMapTileLayer climbableTiles, 
					PlayerSprite	player,
					MainGameLayer	layer) 
	{
		super(myTextures.findRegion("gc1"), platformTiles, climbableTiles);

		m_moveController = new SimplePlatformMoveController(2, 0);

        m_walkAnimation = new AnimateSpriteFrame(myTextures,
        			new String[] {"gc1", "gc2","gc3","gc4","gc5","gc6"}, 1.0f, -1);        

        m_standardDeathAnimation = new AnimateSpriteFrame(myTextures,
                new String[] {"ghost_dead_F1", "ghost_dead_F2","ghost_dead_F3",
        						"ghost_dead_F4", "ghost_dead_F5"}, 1.1f, 1);
		m_deathAnimation = m_standardDeathAnimation;
		
		AnimateColorTo hitColorA = new AnimateColorTo(
            0.1f, 1.0f, 1.0f, 1.0f, 0.25f, 1.0f, 0.25f);

		AnimateColorTo hitColorB = new AnimateColorTo(
	            0.16f, 0.25f, 1.0f, 0.25f, 1.0f, 1.0f, 1.0f);

		GameAnimateable[] hitAnimations = 
		{ 
		    hitColorA,
		    hitColorB 
		};

		m_hitAnimation = new GameAnimationSequence(hitAnimations, 1);
		m_hitAnimation.setIgnoreStop(true);
		
		m_fadeIn = new AnimateFadeIn(2.0f);
		m_fadeOut = new AnimateFadeOut(1.0f);
		
		m_layer = layer;
		
		
		maxSpeedX = 5.0f;
        maxSpeedY = 5.0f;
        maxFallVelocity = 24.0f;

        m_horizontalDragFactor = 0.5f;
        
        m_climbingDragFactor = 0.25f;
        
        m_gravity = 0.4f;
        m_accelX = 1.0f;
        
        
        runAnimation(m_walkAnimation);
        m_numSounds = 0;
        
        // Negative x mirrors the sprite so it starts facing left, matching the m_currDir of -1 set
        // in resetLevel.
        setScale(-3.5f, 3.5f);
        m_scale = 3.5f;

        m_alive = true;
        
        setOrigin(getOriginX(), 0.0f);
        
        m_playerSprite = player;
        super.setPlayer(player);

        m_deathSoundVolume = 0.65f;
        
        
	    // Registers 12 hidden mini ghosts with the layer up front; state 25 caps a burst at this
	    // count.
	    for (int i = 0; i < 12; ++i)
	    {
	        MiniGhostSprite enemy = new MiniGhostSprite(myTextures, platformTiles, climbableTiles);
	        enemy.setPosition(getX(), getY());
	        enemy.setVisible(false);
	        enemy.setAlive(false);
	        layer.addEnemy(enemy);
	        m_ghosts.add(enemy);
	        enemy.setPlayer(player);
	    }
	    
	    for (int i = 0; i < 6; ++i)
	    {
	        SawSprite enemy = new SawSprite(myTextures, platformTiles, climbableTiles, player, layer);
	        enemy.setPosition(getX(), getY());
	        enemy.setVisible(false);
	        enemy.setAlive(false);
	        layer.addEnemy(enemy);
	        m_saws.add(enemy);
	        enemy.setPlayer(player);
	    }
				
		m_hideOnDead = false;
		m_deathSoundVolume = 0.7f;
	}
	
	public void hitByAttack()
	{
		// Hits are ignored while immunity is above zero. With one accepted hit per four ticks, 70
		// hits take at least 280 ticks.
		if (m_ignoreHit < 1)
		{
			m_ignoreHit = 4;
			m_hp--;
			if (m_hp < 1)
			{
				stopAllAnimations();
				runAnimation(m_deathAnimation);
				m_dying = true;
				playDeathSound();
				
				// Death also stops the "music" sound.
				stopSound("music");
			}
			else
			{
				runAnimation(m_hitAnimation);
				// Cycles the hit sound suffix through 1, 2, 3 and back to 1.
				m_hitCnt++;
				if (m_hitCnt > 3)
					m_hitCnt = 1;
				playSoundPanVolume("bossGhostHit"+m_hitCnt, 0.45f, 0.30f);
			}
		}
	}
	
	@Override
	public void hitPlayer(PlayerSprite player)
	{
	}
	
	public void resetLevel()
	{
		m_ignoreHit = 0;
		m_dx = 0.0f;
		m_dy = 0.0f;
		m_currDir = -1.0f;
		ticks = 0;
		m_state = 0;
		m_hp = 70;
		m_cycleCount = 0;
		m_shotCount = 0;
		m_spawnTicks = 0;
		m_spawnState = 0;
		m_levelSpeedFactor = 1.0f; 
		m_subState = 0;
		setScale(m_currDir*m_scale, m_scale); 
		setOpacity(1.0f);
		// Only repositions when m_startX is non-negative.
		if (m_startX>=0)
			setPosition(m_startX, m_startY);
		
		stopAllAnimations();
		setColor (1.0f, 1.0f,1.0f,1.0f);
		runAnimation(m_walkAnimation);
		setOpacity(1.0f);
		m_spawning = false;

		if (m_soundPrefix != null)
			stopSound(m_soundPrefix+m_lastSoundNum);
	}
	
	public void shootSaw(float spp)
	{
	    // Fires from the boss centre using the first saw that is not alive. If all six are alive,
	    // nothing is fired and no sound plays.
	    for (SawSprite e : m_saws)
	    {
	        if (e.isAlive()) continue;
	        float ex = getX() + getWidth()/2;
	        float ey = getY() + getHeight()/2;
	        
	        playSoundPanVolume("fogVertical", 0.7f, 0.5f);
	        
	        e.setPosition(ex, ey);
	        e.setSpeed(spp);
	        e.shootAtPlayer(m_playerSprite, spp);
	        break;
	    }
	}

	public void shootGhost(float spp)
	{
	    // Uses the same pooling as shootSaw, over the twelve mini ghosts.
	    for (MiniGhostSprite e : m_ghosts)
	    {
	        if (e.isAlive()) continue;
	        float ex = getX() + getWidth()/2;
	        float ey = getY() + getHeight()/2;
	        
	        playSoundPanVolume("fogHorizontal", 0.7f, 0.5f);

	        e.setPosition(ex, ey);
	        e.setSpeed(spp);
	        e.shootAtPlayer(m_playerSprite, spp);
	        break;
	    }
	}
	
	public int getHP()
	{
		return m_hp;
	}
	
	public void setSpeed(float sp)
	{
		m_moveController.setSpeedXFactor(sp);	
	}

	public void pauseState(float duration, int nextState)
	{
		m_state = -1;
		m_nextState = nextState;
		// Converts seconds at 60 ticks per second, so 0.5 seconds becomes 30 ticks.
		ticks = (int)(duration * 60.0f);
	}
	
	public void move()
	{
		if (m_pause)
			return;
		
		// Both counters drop once per call, so pauses are counted in move calls.
		if (m_ignoreHit>0) m_ignoreHit--;
		if (ticks > 0)
			ticks--;
			
	   	if (m_state == -1)
		{
			// pause

			if (ticks < 1)
				m_state = m_nextState;
		}
	   	else if (m_state == 0)
		{
			// Raised from the constructor's 5 to 12, above the pass velocity of 10 set in state
			// 40.
			maxSpeedX = 12.0f;
			pauseState(MathUtils.random(0.75f, 1.5f), m_state + 1);
			m_dx = 0;
			m_dy = 0;
			stopAllAnimations();
			runAnimation(m_walkAnimation);
			setColor (1.0f, 1.0f,1.0f,1.0f);
			setOpacity(1.0f);
		}  
	   	else if (m_state == 1)
		{
			// shoot a saw
		    
			shootSaw(10 + m_cycleCount);
			m_shotCount++;
			// After the third saw the boss moves on to the fade-out in state 10; until then each
			// pause returns to state 1.
			if (m_shotCount > 2)
			{
				pauseState(MathUtils.random(0.35f, 0.65f), 10);
				m_shotCount = 0;
			}
			else
				pauseState(MathUtils.random(0.35f, 0.65f), 1);
		}
	   	else if (m_state == 10) // transition to warp mode
		{
			runAnimation(m_fadeOut);
			m_state = 11;
		}
	   	else if (m_state == 11) // warping
		{
			if (!m_fadeOut.isRunning())
			{
				// The first two fade-outs lead to a warp in state 20. The third starts the
				// horizontal passes in state 40 and resets the counter for them.
				m_subState++;
				if (m_subState < 3)
					pauseState(MathUtils.random(0.5f, 1.1f), 20);
				else
				{
					pauseState(MathUtils.random(0.5f, 1.1f), 40);
					m_subState = 0;
				}
			}
		}
	   	else if (m_state == 20) // Warp and start shoot state
		{
			// Picks one of nine spots with loc 1 to 9. Rows are y 64 for 1-3, 192 for 4-6 and 320
			// for 7-9. Locs 1, 4 and 7 sit at x 128 facing right, and 3, 6 and 9 at x 1000 facing
			// left. Loc 5 gives x 540, y 192, facing the player.
			int loc = MathUtils.random(0, 8);
			loc++;
			float yy = 64;
			float xx = 128;
			if (loc > 3)
			{
				yy += 128;
				if (loc > 6)
				{
					yy += 128;
				}
			}
			
			m_currDir = 1.0f;
			if ((loc == 2) || (loc == 5) || (loc == 8))
			{
				xx = 540;
				if (xx > m_playerSprite.getX())
					m_currDir = -1.0f;
			}
			else if ((loc == 3) || (loc == 6) || (loc == 9))
			{
				xx = 1000;
				m_currDir = -1.0f;
			}
			
			setScale(m_currDir*m_scale, m_scale); 
			setPosition(xx,yy);
			stopAllAnimations();
			runAnimation(m_walkAnimation);
			runAnimation(m_fadeIn);
			
			playSoundPanVolume("bossGhostFadeIn", 0.75f, 0.6f);
			m_state = 21;
		}
	   	else if (m_state == 21) // wait to fade in, then shoot stage
		{
			if (!m_fadeIn.isRunning())
			{
				// A ghost burst follows a warp only once at least two cycles are complete and none
				// has run since the last pass set. Otherwise the loop returns to state 0.
				if (m_cycleCount>1 && m_ghostPlode)
				{
					m_ghostPlode = false;
					
					pauseState(MathUtils.random(0.65f, 1.2f), 25);
					
					m_shotCount = 0;
					
				}
				else
					m_state = 0;
			}
		}
	   	else if (m_state == 25) // ghost warp shoot
		{
			shootGhost(5.5f+m_cycleCount);
			m_shotCount++;			

			// Burst size grows with cycles as 7 plus m_cycleCount, capped at the 12 pooled ghosts.
			int mx = 7 + m_cycleCount;
			if (mx > 12) mx = 12;
			
			if (m_shotCount >= mx)
			{
				// Zero opacity makes isCollidable false until the next warp fades the boss back
				// in.
				setOpacity(0.0f);
				pauseState(MathUtils.random(2.0f, 3.0f), 20);
				m_shotCount = 0;
			}
			else
			{
				// Shrinks the boss as the burst goes on. With mx=9, the third shot gives 1-(2/10),
				// which is 0.8 of full scale; the warp in state 20 restores the full scale.
				float sc = m_shotCount-1.0f;
				float mxf = mx+1.0f;
				float sz = m_scale*(1.0f-(sc/mxf));
				setScale(m_currDir*sz, sz);

				pauseState(MathUtils.random(0.25f, 0.4f), 25);
			}
		}
	   	else if (m_state == 40) // ghost horiz shoot
		{
			// Three passes run while m_subState is 1 to 3. The fourth entry ends the set, counts a
			// cycle and arms a ghost burst.
			m_subState++;
			if (m_subState > 3)
			{
				m_subState = 0;
				m_state = 20;
				m_cycleCount++;
				m_ghostPlode = true;
			}
			else
			{
				int loc = MathUtils.random(0, 2);
				loc++;
				float yy = 64;
				float xx = -250;
				if (loc > 1)
				{
					yy += 128;
					if (loc > 2)
					{
						yy += 128;
					}
				}
				
				m_currDir = 1.0f;
				// About 55 percent of passes start at x 1500 moving left; the rest start at x -250
				// moving right.
				if (MathUtils.random(0.0f, 10.0f) > 4.5f)
				{
					m_currDir = -1.0f;
					xx = 1500;
				}
				
				setScale(m_currDir*m_scale, m_scale);
				setPosition(xx,yy);
				setOpacity(1.0f);
				setVelocity(m_currDir * 10.0f, 0);
				
				m_state = 41;
				
				playSoundPanVolume("ghost1", 0.75f, 0.55f);
			}
		}
	   	else if (m_state == 41) // waiting for ghost to move across
		{
			// A pass ends once the boss is past x 1400 moving right, or below -240 moving left. It
			// then pauses and returns to state 40.
			if (m_currDir > 0)
			{
				if (getX()>1400)
				{
					m_dx = 0;
					pauseState(MathUtils.random(0.5f, 1.0f), 40);
				}
			}
			else if (getX()<-240)
			{
				m_dx = 0;
				pauseState(MathUtils.random(0.5f, 1.0f), 40);		
			}
		}				
	}
	
	public void spawnEnemy(int type)
	{

	}	
	
	public void	playDeathSound()
	{
		playSound("bossGhostDeath", m_deathSoundVolume);
	}
	

	public Rectangle getBoundingRectangle()
	{
		// Narrows the hit box to 1/2.25 of its width and recentres it. A width of 225 becomes 100,
		// with x moved 62.5 to the right.
		Rectangle box = super.getBoundingRectangle();		
		
		float w = box.width;
		box.width /= 2.25f;
		box.x += (w - box.width) / 2;
		
		
		return box;
	}
	
	public boolean isCollidable()
	{
		boolean collidable = 
		(m_alive && (m_dying == false) && (m_spawning == false) && isVisible());
		
		// The boss is collidable only when mostly opaque, so it is not collidable during fades or
		// after a ghost burst.
		if (getOpacity() > 0.7f)
		    return collidable;
		
		return false;
	}

}
