/*
 * A boss enemy runs a timed state machine in move(). It pauses, fires volleys of pooled bullets at
 * the player, walks left, hops, walks right, shoots again, jumps while toggling the saws, and
 * walks back to its start before looping. pauseState parks it in state -1 with a countdown and a
 * state to resume. doJump uses state 100, which applies its own gravity until it lands. Plasma
 * blocks reach hitByBlock through flatten, and each hit interrupts the cycle with a pause that
 * ends in state 200. resetLevel restores HP, state and position for a retry.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateColorTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class BossAlien  extends BaseSprite {

	/**
	 * Frames of immunity after a hit; hitByBlock sets it to 60 and move lowers it by one per call.
	 */
	int m_ignoreHit = 0;
	protected int m_hp = 30;
	int m_shootCount = 0;
	int m_postJumpState = 0;
	float m_accelX = 1;
	PlayerSprite m_playerSprite;
	float m_levelSpeedFactor = 1;
	boolean m_sawState = false;
	int m_cycleCount = 0;
	int m_spawnState = 0;
	int m_spawnTicks = 0;
	int m_spawnType = 2;
	int m_jumpCount = 0;
	float m_jumpYPower = 24;
	float m_jumpXPower = 6;
	MainGameLayer m_layer;
	float m_scale, m_hitWidth, m_hitOffsetX, m_hitHeight;
	float m_shootSpeed = 1;
	int m_saveState = 0;
	/**
	 * Current step of the move() state machine; -1 is a timed wait and 100 is airborne after
	 * doJump.
	 */
	int m_state = 0;
	int m_nextState;
	int m_noShoot = 40;
	float m_time;
	GameAnimateable m_shootAnimation;
	PlayerSprite m_player;
	/**
	 * Six bullets are built once in the constructor; shootFireball reuses the first dead one, so
	 * with all six alive a shot is skipped.
	 */
	protected ArrayList<AlienBulletSprite> m_fireballs = new ArrayList<AlienBulletSprite>();
	ArrayList<SawSprite> m_saws = new ArrayList<SawSprite>(10);

	GameAnimateable m_hitAnimation = null;
	
	public BossAlien(final TextureAtlas myTextures,
			final TiledMapTileLayer pTiles, final TiledMapTileLayer lTiles, PlayerSprite player, MainGameLayer layer)
	{
		super(myTextures.findRegion("alien_F1"), pTiles, lTiles);
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"alien_F1","alien_F2","alien_F3","alien_F4"}, 0.64f, -1);
		m_shootAnimation = new AnimateSpriteFrame(myTextures, new String[]{"alien_S1","alien_S1","alien_S1","alien_S1","alien_S2","alien_S2","alien_S1","alien_F1"}, 0.4f, 1);
		m_player = player;
		maxSpeedX = 4;
		maxSpeedY = 0;
		maxFallVelocity = 14f;
		m_horizontalDragFactor = 0.5f;
		m_climbingDragFactor = 0.25f;
		// Gravity is zero, so states -1 and 100 pull m_dy down by 0.25 per frame themselves and
		// clamp the boss to m_startY.
		m_gravity = 0.0f;
		m_accelX = 1.0f;
		m_numSounds = 3;
		m_soundPrefix = "alien";
		m_playSpawnSound = false;
		m_layer = layer;
		m_scale = 2;
		// The negative x scale mirrors the art, and origin y 0 keeps the feet fixed while scaled.
		setScale(-m_scale, m_scale);
		setOrigin(getOriginX(),0);
	    Rectangle box = super.getBoundingRectangle();
	    // The hit box is half the sprite width, centred by m_hitOffsetX, and 85% of its height;
	    // getBoundingRectangle applies these values.
	    m_hitWidth = box.width/2;
	    m_hitHeight = box.height*0.85f;	    
	    m_hitOffsetX = (box.width-m_hitWidth)/2;
	    // The bullets start hidden and dead at the boss and are queued with the layer so it
	    // updates and draws them.
	    for (int i=0; i < 6; i++) {
	    	AlienBulletSprite enemy = new AlienBulletSprite(myTextures, pTiles, lTiles, layer);
	    	enemy.setPosition(getX()+getWidth()/2, getY()+getHeight()*0.9f);
		    enemy.setVisible(false);
		    enemy.setAlive(false);
		    layer.addEnemyQueue(enemy);
	    	m_fireballs.add(enemy);
	    	enemy.setScale(2);
		}
	    m_deathSoundVolume = 0.85f;
	    setPlayer(player);
	    // Two colour steps are chained into the flash that hitByBlock runs on each hit.
	    AnimateColorTo c1 = new AnimateColorTo(0.1f,1,1,1,0.25f,1,0.25f);
	    AnimateColorTo c2 = new AnimateColorTo(0.16f,0.25f,1,0.25f,1,1,1);
	    GameAnimateable[] seq = {c1,c2};
	    m_hitAnimation = new GameAnimationSequence(seq, 1);
	    m_hitAnimation.setIgnoreStop(true);
	  }
	
	/**
	 * Collects every SawSprite among the level's enemies so toggleSaws can trigger them together.
	 */
	public void initializeSaws(final ArrayList<BaseSprite> enemies) {
		Gdx.app.debug("BossAlien", "initializeSaws");
		for (final BaseSprite gs : enemies) {
			if (gs instanceof SawSprite)
			{
				m_saws.add((SawSprite)gs);
			}
		}
	}
	
	
	public void setShootSpeed(float ssp) {
		m_shootSpeed = ssp;
	}
	
	
		
	/**
	 * move() counts m_time down by m_deltaTime and switches to next once it reaches zero.
	 */
	public void pauseState(float duration, int next) {
		m_state = -1;
		m_nextState = next;
		m_time = duration;
	}
	
	
	public void flatten(PlasmaSprite block) {
		// A boss that is dying, already falling, or not affected by blocks ignores the block.
		if (m_impactedByBlocks == false || m_dying || m_falling)
			return;
		
		// A block fewer than 10 ticks into its fall starts the flatten fall; an older block deals
		// damage and explodes.
		if (block.getTicksIntoFall() < 10)
		{
			this.block = block;
			ticks = 0;
			block.increaseFallCount();
			m_falling = true;
			this.stopAllAnimations();
		}
		else
		{
			hitByBlock();
			block.explode();
		}
	}

	public void hitByAttack() {
	}
	
	
	public void hitByBlock() {
		// With 30 HP and 10 per hit, the third hit brings m_hp to 0 and starts the death. The
		// 60-frame immunity stops one block from counting twice.
		if (m_ignoreHit < 1) {
			m_hp -= 10;
			m_ignoreHit = 60;
			stopAllAnimations();
			m_saveState = m_state;
			// After 1.5 seconds, state 200 sends the boss into the walk back, whatever step it was
			// in.
			pauseState(1.5f,200);	
			runAnimation(m_hitAnimation);
			m_layer.shakeCamera(0.75f);
			// m_dying is cleared on every hit and set again only when HP runs out.
			m_dying = false;
			playSound("plasmaCubeCrush",0.6f);
			m_dx=0;
			if (m_hp <= 0) {
				runAnimation(m_deathAnimation);
				stopSound("bossZombieWalk");
				stopSound("music");
				m_dying = true;
				playDeathSound();			
			}
		}
	}
	
	
	public void move() {
	
		m_time -= m_deltaTime;
		if (m_ignoreHit > 0)
			m_ignoreHit--;		
		if (m_state == -1)
		{
			// Waiting for time to some event
			m_dy -= 0.25f;
			// Clamping here lets a pause that starts in mid-air still land on m_startY.
			if (getY() <= m_startY) {
				setPosition(getX(), m_startY);
				m_dy = 0;
			}
			if (m_time <= 0) {
				m_state = m_nextState;
				m_time = 0;
			}
		}
		else if (m_state == 0)
		{
			// Start of everything, pause and then start shooting.
			pauseState(MathUtils.random(0.25f,0.75f),5);
		}
		else if (m_state==5)
		{
			// Start to shoot
			m_shootCount ++;
			// If the player is more than 100 px to the right, the count jumps to the end and the
			// volley stops without a shot. Otherwise counts 1 to 5 each fire, so a full volley is
			// five shots.
			if (m_player.getX() > getX()+100) {
				m_shootCount = 5;
			}
			else {
				shootFireball(-1);
				runAnimation(m_shootAnimation);			
			}
			if (m_shootCount > 4) {
				pauseState(MathUtils.random(2.75f,3.5f),6);
			}
			else {
				pauseState(MathUtils.random(0.5f,0.85f),5);
			}
		}
		else if (m_state==6)
		{
			// Start walking away
			m_shootCount =0;
			m_dx = -3;
			runAnimation(m_walkAnimation);
			pauseState(MathUtils.random(1.0f,1.5f), 10);
		}
		else if (m_state==10)
		{
			// Stop walking, start to shoot
			m_dx = 0;
			stopAllAnimations();
			m_walkAnimation.setStartFrame();
			pauseState(MathUtils.random(0.25f,0.5f), 15);
			if (m_sawState)
				toggleSaws();
		}
		else if (m_state==15)
		{
			// Start shooting
			m_shootCount ++;
			// This volley runs to a count of 6, so a full volley is six shots.
			if (m_player.getX() > getX()+100) {
				m_shootCount = 6;
			}
			else {
				runAnimation(m_shootAnimation);
				shootFireball(-1);
			}
			if (m_shootCount > 5) {
				pauseState(MathUtils.random(2.75f,3.25f),20);
				
			}
			else {
				pauseState(0.5f,15);
			}
		}
		else if (m_state == 20)
		{
			m_shootCount=0;
			// A small hop (upward speed 7) that leads into the walk right in state 30.
			doJump(7,30);
		}
		else if (m_state == 30)
		{
			m_dx = 2;
			runAnimation(m_walkAnimation);
			pauseState(MathUtils.random(1.0f,1.45f), 35);
		}
		else if (m_state == 35)
		{
			// Stop walking, then shoot again
			m_dx = 0;
			stopAllAnimations();
			m_walkAnimation.setStartFrame();
			pauseState(MathUtils.random(0.5f,0.75f), 40);
			// State 40 counts from zero again, so its volley is also six shots.
			m_shootCount = 0;
		}

		else if (m_state == 40)
		{
			// Start shooting
			m_shootCount ++;
			if (m_player.getX() > getX()+100) {
				m_shootCount = 6;
			}
			else {
				runAnimation(m_shootAnimation);
				shootFireball(-1);
			}

			if (m_shootCount > 5) {
				pauseState(MathUtils.random(2.75f,3.25f),50);
				
			}
			else {
				pauseState(0.5f,40);
			}
		}

		
		else if (m_state == 50)
		{
			// Jump again!
			doJump(11,60);
			// toggleSaws toggles m_sawState, so calling it here and again in state 10 or 200
			// alternates the saws' trigger state.
			toggleSaws();
			m_shootCount = 0;
		}
		else if (m_state == 60)
		{
			pauseState(MathUtils.random(0.5f, 0.75f),65);
		}
		else if (m_state == 65)
		{
			// Walk back.
			m_dx = 2;
			m_shootCount = 0;
			if (!m_walkAnimation.isRunning())
				runAnimation(m_walkAnimation);
			// The boss walks right at 2 per frame until it reaches m_startX, then state 0 restarts
			// the cycle.
			if (getX() >= m_startX) {
				m_dx = 0;
				m_state = 0;
				stopAllAnimations();
				m_walkAnimation.setStartFrame();
			}
		}
		else if (m_state == 100)
		{
			// Airborne after doJump: at touchdown the camera shakes and a 0.75 s pause leads to
			// the saved end state.
			m_dy -= 0.25f;
			if (getY() <= m_startY) {
				setPosition(getX(), m_startY);
				m_dy = 0;
				m_dx = 0;	
				m_layer.shakeCamera(0.5f);
				pauseState(0.75f,m_postJumpState);				
			}
		}
		else if (m_state == 200)
		{
			// After a hit, saws still on are turned off before the walk back.
			m_state = 65;
			if (m_sawState)
				toggleSaws();
		}
	}
	
	/**
	 * hPow is the starting upward speed. With 0.25 taken off per frame, hPow 11 rises for 44
	 * frames while drifting left at 0.75.
	 */
	public void doJump(float hPow, int endState) {
		m_state = 100;
		m_postJumpState = endState;
		m_dy = hPow;
		m_dx = -0.75f;	
	}		
	
	public void shootFireball(int dirX) {
		// The target height is picked from r in 0 to 3: up to 1 gives m_startY+20, up to 2.25
		// gives +70, and above that +140.
		float r = MathUtils.random(0f,3f);
		float ty = m_startY+20;
		if (r>1)
			ty += 50;
		if (r>2.25f)
			ty += 70;
		for (AlienBulletSprite f : m_fireballs) {
			if (!f.isAlive()){
				// Every call in this class passes -1, so bullets start above and to the left of
				// the boss.
				if (dirX > 0)
					f.setPosition(getX()+getWidth()-40, getY()+getHeight()*0.84f);
				else
					f.setPosition(getX()-25, getY()+getHeight()*1.2f);
				f.shootAtPlayerBoss(m_player,ty, 8);
				playSoundIfOnScreen("alienShoot",0.75f, 0.2f);
				break;
			}
		}
	}
		
	
	public void toggleSaws() {
		m_sawState = !m_sawState;
		for (SawSprite s : m_saws) {
			s.trigger();
		}
	}
	
	public void turnOffSpawnSound() {
		this.m_playSpawnSound = false;
	}
	
	
	@Override
	public Rectangle getBoundingRectangle() {
		Rectangle box = super.getBoundingRectangle();
		// The hit box is narrowed, moved right by the offset and shortened, using the sizes worked
		// out in the constructor.
		box.width = m_hitWidth;
		box.x+=m_hitOffsetX;
		box.height=m_hitHeight;
		return box;
	}
	
	public int getHP() {
		return m_hp;
	}
	
	/**
	 * Returns the boss to state 0 at its start position with full HP and the saw flag cleared; the
	 * saws are not triggered here.
	 */
	public void resetLevel() {
		super.resetLevel();
		m_sawState = false;
		m_hp = 30;
		m_state = 0;
		m_time = 0;
		m_dy = 0;
		m_dx = 0;
		setPosition(m_startX, m_startY);
		stopAllAnimations();
		m_shootCount = 0;
	}
	

}
