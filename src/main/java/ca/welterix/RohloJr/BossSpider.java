/*
 * A boss enemy run by a tick-counted state machine in move(). It alternates charge cycles and a
 * web-climb sequence: each charge cycle fires a volley of pooled webs, charges across the floor
 * and walks back to its edge. In the web-climb sequence it spins a web, climbs off the top, drops
 * near the player three times, then lands facing the far side. State -1 is a shared pause that
 * counts ticks down before jumping to m_nextState, and pauseState() is the only way to enter it.
 * Hits reduce hp behind a 20-tick immunity window, and the two rectangle overrides reshape
 * hitboxes by state and facing.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateColorTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class BossSpider extends BaseSprite{

	/**
	 * Hit points; each accepted hit removes one, so 12 hits kill, and resetLevel restores 12.
	 */
	protected int m_hp = 12;

	float m_accelX = 1.0f;
	protected float m_scale = 1.0f;
	
	/**
	 * Current state in move(): -1 pause, 0 setup, 1 web volley, 10 to 13 charge and return, 20 to
	 * 41 web climb and landing; both rectangle overrides compare it against 22 and 25.
	 */
	int m_state = 0; 
	int m_nextState = 0;
	
	PlayerSprite m_playerSprite;

	float m_levelSpeedFactor = 1.0f;
	/**
	 * m_spawnTicks counts down to the next web in a volley and m_spawnState counts webs fired in
	 * the current volley.
	 */
	int m_cycleCount = 0, m_spawnState = 0, m_spawnTicks = 0, m_spawnType = 2;
	int m_jumpCount = 0;
	float m_jumpYPower = 24.0f;
	float m_jumpXPower = 9.0f;
	
	GreenCloudSprite m_bigCloud;
	MainGameLayer m_layer;
	
	/**
	 * maxSpeedX is set to m_attackSpeed for the charge and to m_backSpeed for walking back.
	 */
	float m_attackSpeed = 10.0f, m_backSpeed = 4.75f;
	float m_attackDir = -1.0f;
	boolean m_stopAttack = false;
	/**
	 * Counts down once per move(); while above zero, hitByAttack ignores hits.
	 */
	int m_ignoreHitTicks = 0;
	int m_maxWebs = 2;
	/**
	 * Counts setups between web climbs, then counts drops during a climb; state 41 sets it to -1
	 * so the next cycle starts from zero.
	 */
	int m_subCycleCount = 0;
	
	WebSprite m_webSprite;
	GameSprite m_shadowSprite;
	
	GameAnimateable m_hitAnimation;
	protected AnimateSpriteFrame m_spinWebAnimation;
	protected AnimateSpriteFrame m_climbAnimation, m_dropAnimation, m_pauseAnimation, m_landAnimation;
	
	protected ArrayList<BatSprite> m_bats = new ArrayList<BatSprite>();
	protected ArrayList<ZombieSprite> m_zombies = new ArrayList<ZombieSprite>();
	
	/**
	 * Pool of eight webs created in the constructor; spawnEnemy(2) reuses the first one that is
	 * not alive, so at most eight are out at once.
	 */
	protected ArrayList<GreenWebSprite> m_webs = new ArrayList<GreenWebSprite>();
	protected ArrayList<GreenCloudSprite> m_bigClouds = new ArrayList<GreenCloudSprite>();
	
	public BossSpider(TextureAtlas myTextures,
			TiledMapTileLayer platformTiles,
			TiledMapTileLayer climbableTiles, PlayerSprite player,
			MainGameLayer layer) {
		super(myTextures.findRegion("BossSpider_F1"), platformTiles, climbableTiles);
	
		m_moveController = new SimplePlatformMoveController(2.0f, 0.0f);
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BossSpider_F1", "BossSpider_F2", "BossSpider_F1", "BossSpider_F2"}, 0.8f, -1);
		m_spinWebAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BossSpider_S1", "BossSpider_S2", "BossSpider_S2"}, 0.7f, 1);
		m_climbAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BossSpider_C1", "BossSpider_C2"}, 0.4f, -1);
		m_dropAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BossSpider_C1"}, 0.05f, -1);
		m_pauseAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BossSpider_C2"}, 0.05f, -1);
		m_landAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BossSpider_C2", "BossSpider_S2", "BossSpider_S1", "BossSpider_S1", "BossSpider_F2"}, 0.8f, 1); 
		
		// Death plays three frames, then darkens the tint toward 0.1 over 0.8 seconds.
		AnimateSpriteFrame deathFrames = new AnimateSpriteFrame(myTextures, new String[] {"BossSpider_D1", "BossSpider_D2", "BossSpider_D3"}, 0.4f, 1);
		AnimateColorTo deathDarken = new AnimateColorTo (0.8f, 1.0f, 1.0f, 1.0f, 0.1f, 0.1f, 0.1f);
		GameAnimateable deathSteps[] = {deathFrames, deathDarken};
		m_standardDeathAnimation = new GameAnimationSequence(deathSteps, 1);
		m_deathAnimation = m_standardDeathAnimation;
		
		AnimateColorTo hitColorIn = new AnimateColorTo (0.10f, 1.0f, 1.0f, 1.0f, 0.25f, 1.0f, 0.25f);
		AnimateColorTo hitColorOut = new AnimateColorTo (0.16f, 0.25f, 1.0f, 0.25f, 1.0f, 1.0f, 0.5f);
		GameAnimateable hitSteps[] = {hitColorIn, hitColorOut};
		m_hitAnimation = new GameAnimationSequence(hitSteps, 1);
		m_hitAnimation.setIgnoreStop(true);
		
		m_webSprite = new WebSprite(myTextures);
		// Moving the origin to the web's top edge makes vertical scaling grow the web downward
		// from a fixed top, which the climb states rely on.
		m_webSprite.setOrigin(m_webSprite.getOriginX(), m_webSprite.getHeight());
		layer.add(m_webSprite);
		m_webSprite.setVisible(false);
		
		m_shadowSprite = new GameSprite(myTextures.findRegion("shadow"));
		m_shadowSprite.setVisible(false);
		layer.add(m_shadowSprite);
		
		m_layer = layer;
		
		maxSpeedX = 3.0f;
		maxSpeedY = 16.0f;
		maxFallVelocity = 20.0f;
		m_horizontalDragFactor = 0.5f;
		m_climbingDragFactor = 0.25f;
		m_gravity = 0.4f;
		m_accelX = 1.0f;
		runAnimation(m_walkAnimation);
		m_numSounds = 0;
		m_soundPrefix = null;
		
		m_scale = 1.0f;
		m_alive = true;
		
		// With the origin's y at the bottom, the horizontal flip from setScale(-dir, …) does not
		// shift the spider vertically.
		setOrigin(getOriginX(), 0.0f);
		m_playerSprite = player;
		m_hideOnDead = false;
		m_deathSoundVolume = 1.0f;
		super.setPlayer(player);
		
		// The webs start dead and hidden but are already registered with the layer as enemies, so
		// spawning one only means repositioning it and calling spawn().
		for(int i=0;i<8;i++){ // setup the webs
			GreenWebSprite enemy = new GreenWebSprite(myTextures, platformTiles, climbableTiles);
			enemy.setPosition(getX(), getY()); 
			enemy.setVisible(false);
			enemy.setAlive(false);
			layer.addEnemy(enemy);
			m_webs.add(enemy);
			enemy.setMoveController(new SingleDirectionMoveController(10.0f, false));
			enemy.setPlayer (player);
		}
		
	}

	
	
	
	
	@Override
	public void hitByAttack() {
		
		// Hits are rejected during the immunity window and while the player is in its own hit
		// state.
		if(m_ignoreHitTicks > 0) return;
		if(m_playerSprite.isInHit()) return;
		
		playSound("bossSpiderHit", 0.8f);
		m_ignoreHitTicks = 20;
		
		m_hp--;
		// On the twelfth accepted hit, hp reaches 0 and the death sequence replaces every running
		// animation.
		if(m_hp < 1){
			stopAllAnimations();
			runAnimation(m_deathAnimation);
			m_dying = true;
			playDeathSound();
		}else{
			runAnimation(m_hitAnimation);
			// Only freezes the boss if it is in a ground state; see hitWalkingState.
			hitWalkingState();
		}
		
	}

	@Override
	public void hitPlayer(PlayerSprite player) {
		// Read in state 11 to end the charge early and turn back.
		m_stopAttack = true;
	}

	
	
	@Override
	public void resetLevel() {
		
		m_shadowSprite.setVisible(false);	
		
		stopSound("bossSpiderWalkR");
		stopSound("bossSpiderWalkF");
		
		m_dx = 0.0f;
		m_dy = 0.0f;
		m_currDir = -1.0f;
		m_attackDir = -1.0f;
		ticks = 0;
		m_state = 0;
		m_hp = 12;
		m_cycleCount = 0;
		m_maxWebs = 2;
		m_spawnTicks = 0;
		m_spawnState = 0;
		m_levelSpeedFactor = 1.0f;
		
		// m_currDir of -1 gives a positive x scale, matching the facing that state 0 sets for an
		// attack direction of -1.
		setScale(-m_currDir*m_scale, m_scale);
		if(m_startX >= 0) setPosition(m_startX, m_startY);
		m_webSprite.setVisible(false);
		
		stopAllAnimations();
		setColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		runAnimation(m_walkAnimation);
		m_state = 0;
		m_subCycleCount = 0;
		
		m_spawning = false;
		if(m_soundPrefix != null) stopSound(m_soundPrefix + m_lastSoundNum);
		
		// m_subCycleCount is 0, so the next setup goes to the web volley rather than the climb.
		m_walkAnimation.setStartFrame();
	}

	
	
	@Override
	public int getHP() {
		return m_hp;
	}

	
	@Override
	public void setSpeed(float sp) {
		m_moveController.setSpeedXFactor (sp);
	}
	
	
	public void pauseState(float duration, int nextState){
		m_state = -1;
		m_nextState = nextState;
		// Duration is converted at 60 ticks per second; for example, 2.5 seconds gives 150 ticks,
		// and the pause ends on the move() call that brings ticks below 1.
		ticks = (int)(duration*60.0f);
	}
	
	
	public void hitWalkingState (){
		// Only states 0 to 20 are interrupted, so the pause state, spinning, climbing and landing
		// continue through hits; the 0.15-second freeze (9 ticks) then resumes the same state.
		if(m_state < 21 && m_state >= 0){
			m_dx = 0.0f;
			m_dy = 0.0f;
			pauseState(0.15f, m_state);
		}
	}
	
	
	@Override
	public void move() {
		
		// m_ignoreHitTicks and ticks are counted down before the state is handled, so a state that
		// sets ticks = 5 waits five calls.
		if(m_pause) return;
		
		if(m_ignoreHitTicks > 0) m_ignoreHitTicks--;
		if(ticks > 0) ticks--;
		
		if(m_state == -1){ // this state is for pausing.  all it does is wait for a certain period and then proceed to the next state.
			if(ticks < 1){
				m_state = m_nextState;
			}
		}else if(m_state==0){ // setup state // 
			maxSpeedX = m_attackSpeed;
			m_currDir = m_attackDir;
			setScale(-m_attackDir*m_scale, m_scale);
			
			m_subCycleCount++;
			// From a reset, the first two setups run charge cycles and the third goes to the
			// climb; after state 41 sets -1, three charge cycles run before the next climb.
			if(m_subCycleCount > 2){
				pauseState(MathUtils.random(0.3f, 0.6f), 20);	
				m_subCycleCount = 0;
			}else pauseState(MathUtils.random(0.3f, 0.7f), m_state + 1);
			m_dx = 0.0f;
			m_dy = 0.0f;
			stopAllAnimations();
			m_walkAnimation.setStartFrame();
		}else if(m_state==1){ // this state is for spawning enemies
			m_spawnTicks--;
			// m_spawnTicks is 0 after a reset, so the first web of the first volley fires
			// immediately; later webs follow 25 to 85 ticks apart.
			if(m_spawnTicks < 1){
				spawnEnemy(2);
				m_spawnTicks = 25 + (int)MathUtils.random(0.0f, 60.0f);
				playSoundIfOnScreen("bossSpiderShoot", 0.7f, 0.5f);
				m_spawnState++;

				// With m_maxWebs at 2, webs fire at m_spawnState 1, 2 and 3; the third makes it
				// exceed 2 and ends the volley. The next volley waits 45 ticks for its first web.
				if(m_spawnState > m_maxWebs){
					m_spawnTicks = 45;
					m_spawnState = 0;
					pauseState(2.5f, 10); // then go on to the charge attack
				}
			}
		}else if(m_state==10){ // start of the charge attack
			m_cycleCount++;
			// m_maxWebs grows by one per charge and is capped at 4, so a volley is at most 5 webs.
			m_maxWebs++;
			if(m_maxWebs > 4) m_maxWebs=4;
			playSound("bossSpiderWalkF", 0.7f);
			runAnimation(m_walkAnimation);
			m_state++;
			m_stopAttack = false;
		}else if(m_state == 11){ // charge across the floor //
			
			accelerate(m_accelX*m_currDir, 0.0f);
			
			// The charge turns back at the far wall (x below 80 or above 880) or as soon as the
			// boss touches the player, then walks back at m_backSpeed.
			if(m_currDir == -1.0f && (getX() < 80.0f || m_stopAttack)){
				m_currDir=-m_currDir;
				ticks = 5;
				m_state++; 
				maxSpeedX = m_backSpeed;
				m_stopAttack = false;
				stopSound("bossSpiderWalkF");
				loopSoundManageVolume("bossSpiderWalkR", this, m_playerSprite, 0.95f, 0.8f);
			}
			else if(m_currDir == 1.0f && (getX() > 880.0f || m_stopAttack)){
				m_currDir=-m_currDir;
				ticks = 5;
				m_state++;
				maxSpeedX = m_backSpeed;
				m_stopAttack = false;
					stopSound("bossSpiderWalkF");
					loopSoundManageVolume("bossSpiderWalkR", this, m_playerSprite, 0.95f, 0.8f);
				}
		}else if(m_state == 12){ // walk back to the edge
			
			accelerate(m_accelX*m_currDir, 0.0f);
			// Walking back stops slightly past the charge limits, at x below 60 or above 890,
			// which returns the boss to the edge it started from.
			if(m_currDir == -1.0f && getX() < 60.0f){
				m_currDir=-m_currDir;
				ticks = 5;
				m_state++;
			}
			else if(m_currDir == 1.0f && getX() > 890.0f){
				m_currDir=-m_currDir;
				ticks = 5;
				m_state++;
			}
			
		}else if(m_state == 13){ // stop at the edge for a moment
			// Zeroing velocity here keeps the boss from sliding during the following pause before
			// setup.
			if(ticks < 1){
				m_dx = 0.0f;
				m_dy = 0.0f;			
				pauseState(MathUtils.random(0.5f, 1.0f), 0); // pause "state", go to state 0 after
				stopAllAnimations();
				m_walkAnimation.setStartFrame();

				stopSound("bossSpiderWalkR");
			}
		}else if(m_state==20){
			
			stopAllAnimations();
			runAnimation(m_spinWebAnimation);
			m_state = 21;
			ticks = 0;
			m_subCycleCount = 0;
			playSoundPanVolume("bossSpiderClimb", 1.0f, 0.9f);

		}else if(m_state==21){ // wait for the web spinning anim to finish
			
			if(!m_spinWebAnimation.isRunning()){
				m_state = 25;
				// The web starts at the spider's horizontal centre, 32 units below the top of its
				// frame; its y scale is the distance down to the spider's y in 32-unit steps.
				m_webSprite.setPosition(getX() + getWidth() / 2, getY() + getHeight() - 32);
				float scaleFactor =  (m_webSprite.getY() - getY()) / 32.0f;
				m_webSprite.setScale(1.0f, scaleFactor);
				m_webSprite.setOpacity(1.0f);
				m_webSprite.setVisible(true);	

			}
			
		}else if(m_state==25){ // extend web upwards
			
			// Each tick the web's top rises 32 units and its y scale grows by one, so the web
			// stays attached to the spider while extending upward until its top passes 1000.
			m_webSprite.setPosition(m_webSprite.getX(), m_webSprite.getY() + 32.0f);
			float scaleFactor =  (m_webSprite.getY() - (getY() + getHeight() - 32.0f)) / 32.0f;
			m_webSprite.setScale(1.0f, scaleFactor);
			
			if(m_webSprite.getY() > 1000.0f) m_state = 26;
			
		}else if (m_state==26){ // start climbing up the web
			runAnimation(m_climbAnimation);
			m_state = 27;
			m_subCycleCount++;
			
			m_shadowSprite.setOpacity(0.7f);
			// The shadow is placed on the ground line (m_startY - 16) under the web to mark where
			// the spider will come down.
			m_shadowSprite.setPosition(m_webSprite.getX() - m_shadowSprite.getWidth()/2, m_startY - 16.0f);
			m_shadowSprite.setVisible(true);
			
		}else if(m_state==27){ // climb up the web
			
			// Re-scaling every tick as the spider rises shortens the web so that it always ends at
			// the spider.
			accelerate(0.0f, 1.0f);
			float scaleFactor =  (m_webSprite.getY() - (getY() + getHeight() - 32.0f)) / 32.0f;
			m_webSprite.setScale(1.0f, scaleFactor);
			if(getY() > 800.0f) m_shadowSprite.setVisible(false);
			if(getY() > 900.0f){
				m_state = 30;
				ticks = 0;
				m_dy = 0.0f;
			}
			
		}else if(m_state == 30){ // relocate // 
			runAnimation(m_dropAnimation);
			playSoundPanVolume("bossSpiderDrop", 1.0f, 0.85f);
			m_state = 35;
			
			float pdx = m_playerSprite.getDX();
			
			// The random offset is on the side the player is moving toward: 0 to 100 when moving
			// right, -100 to 0 when moving left, and either side when still.
			float r = MathUtils.random(0.0f, 100.0f);
			if(pdx < 0.0f) r = MathUtils.random(-100.0f, 0.0f);
			else if(pdx==0.0f) r = MathUtils.random(-100.0f, 100.0f);
			
			// Subtracting half the boss width and adding half the player width centres the boss on
			// the player plus the offset; for example, a player at x 400 and r 40 aim at 440
			// before centring, and the result is clamped to [50, 980].
			r = r - (getWidth()) / 2 + m_playerSprite.getWidth() / 2;
			
			float xt = m_playerSprite.getX() + r;
			if(xt < 50.0f) xt = 50.0f;
			if(xt > 980.0f) xt = 980.0f;
			setPosition(xt, getY());
			
			// The web is moved sideways to stay at the boss centre, keeping its existing top
			// height.
			m_webSprite.setPosition(getX() + getWidth() / 2, m_webSprite.getY());
			
			m_shadowSprite.setOpacity(0.7f);
			m_shadowSprite.setPosition(m_webSprite.getX() - m_shadowSprite.getWidth()/2, m_startY - 16.0f);
			m_shadowSprite.setVisible(true);
			
		}else if(m_state == 35){ // drop back down
			
			accelerate(0.0f, -1.0f);
			float scaleFactor =  (m_webSprite.getY() - (getY() + getHeight() - 32.0f)) / 32.0f;
			m_webSprite.setScale(1.0f, scaleFactor);
			// Touching the ground snaps y to m_startY so that any overshoot from the fall speed is
			// removed.
			if(getY() <= m_startY){
				
				m_shadowSprite.setVisible(false);
				m_layer.shakeCamera(0.3f);
				
				playSound("bossZombieLand", 1.0f);
				
				// m_subCycleCount was reset in state 20 and incremented once per climb in state
				// 26, so the boss lands only after its third drop.
				if(m_subCycleCount >= 3){
					m_state = 40;
					ticks = 0;
					setPosition(getX(), m_startY);
					stopAllAnimations();
					
					// Landing on the left half (x below 500) sets the next charges to go right,
					// and vice versa.
					if(getX() < 500.0f){
						m_attackDir = 1.0f;
						m_currDir = 1.0f;
					}else{
						m_attackDir = -1.0f;
						m_currDir = -1.0f;
					}	
					setScale(-m_attackDir*m_scale, m_scale);
					runAnimation(m_landAnimation);
					m_webSprite.fadeOut();
					m_dy = 0.0f;			
				}else{
					// Otherwise the boss climbs the same web again from the new spot.
					m_dy = 0.0f;
					setPosition(getX(), m_startY);
					stopAllAnimations();
					m_state = 26;	
				}
			}
		
		}else if(m_state==40){ // on the ground, wait for the landing anim to finish
			if(!m_landAnimation.isRunning()){
				pauseState(MathUtils.random(1.25f, 1.75f), 41);
			}
		}else if(m_state==41){
			m_state = 12;
			m_subCycleCount = -1;
			// Reversing from the attack direction sends the boss to its own edge through state 12,
			// after which state 13 returns to setup.
			m_currDir=-m_currDir;
			ticks = 5;
			maxSpeedX = m_backSpeed;
			m_stopAttack = false;
			runAnimation(m_walkAnimation);
			loopSoundManageVolume("bossSpiderWalkR", this, m_playerSprite, 0.95f, 0.8f);
		}
	}

	
	
	public void spawnEnemy(int type){
		BaseSprite enemy = null;
		float ey = getY(), ex = getX();
		// When attacking right, projectiles start from the boss's right edge instead of its left.
		if(m_attackDir > 0.0f) ex += getWidth();
		if(type==0){
			// bat attack
			for(BatSprite e : m_bats){
				if(!e.isAlive()){
					enemy = e;
					ey = getY() + MathUtils.random(0.0f, 96.0f);
					break;
				}
			}
		} else if(type==1){
			// zombie
			for(ZombieSprite e : m_zombies){
				if(!e.isAlive()){
					enemy = e;
					ey = getY();
					break;
				}
			}
		}else if(type==2){
			// web attack
			for(GreenWebSprite e : m_webs){
				if(!e.isAlive()){
					enemy = e;
					ey = ey + MathUtils.random(0.0f, 80.0f);
					break;
				}
			}
		}else if(type==3){
			// big cloud
			for(GreenCloudSprite e : m_bigClouds){
				if(!e.isAlive()){
					enemy = e;
					ex = m_playerSprite.getX() + MathUtils.random(-96.0f,96.0f); // spawn in line with player
					ey = 800.0f;
					break;
				}
			}
		}

		// If every pooled enemy of the requested type is alive, or the type is not 0 to 3, nothing
		// spawns.
		if(enemy != null){
			enemy.setPosition(ex, ey);
			enemy.setDirection(m_currDir);
			if(type==3) enemy.setDirection(-1.0f);
			enemy.setSpeed(m_levelSpeedFactor);
			enemy.spawn();
		}	
	}
	
	
	@Override
	public Rectangle getBoundingRectangleAttack(){
		Rectangle box = super.getBoundingRectangle();
		// States below 22, including the pause state -1, have an active attack box trimmed by 60
		// in width and 130 from the top. When facing left, the trim comes off the left side.
		if(m_state < 22){
			if(m_attackDir > 0.0f){
				box.width -= 60.0f;
				box.height -= 130.0f;
			}else if(m_attackDir < 0.0f){
				box.width -= 60.0f;
				box.height -= 130.0f;
				box.x += 60.0f;
			}
		}else{
			// From state 22 on, the attack box is moved 15000 units away so it can touch nothing
			// while the boss spins, climbs or drops.
			box.x += 15000.0f; // shift the box far off the screen to avoid collision
			box.y += 15000.0f;
		}
		return box;
	}

	
	@Override
	public void playDeathSound() {
		stopSound("music");
		stopSound("bossSpiderWalkF");
		stopSound("bossSpiderWalkR");
		playSound("bossSpiderDeath", m_deathSoundVolume);
	}
	
	
	@Override
	public Rectangle getBoundingRectangle(){ // get the enemy's bounding rectangle directly
		Rectangle box = super.getBoundingRectangle();
		// On the ground (states below 25) the hit box loses 142 from the top and 40 in width, with
		// a small offset that depends on facing. Once the web is out, the box is trimmed 30 from
		// each side.
		if(m_state < 25){
			box.height -= 142.0f;
			box.width -= 40.0f;
			if(m_attackDir > 0.0f) box.x += 25.0f;
			else box.x += 15.0f;
		}else{
			box.width -= 60.0f;
			box.x += 30.0f;
		}
		return box;
	}


	

}
