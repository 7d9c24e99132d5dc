/*
 * Runs a boss enemy as a tick-driven state machine in move(). It walks to one edge of the screen
 * and summons waves of enemies, then walks back and summons again, this time adding falling
 * clouds. It then jumps once or twice, summons a third time and restarts the cycle with faster
 * spawns. The constructor builds all summoned bats, zombies and clouds up front and registers them
 * with the layer hidden and dead, and spawnEnemy reuses the first dead one in a pool. pauseState
 * and the shared ticks counter time the waits, and resetLevel restores counters and position for a
 * new attempt.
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

public class BossZombie extends BaseSprite {
	
	protected AnimateSpriteFrame m_summonAnimation;
	protected AnimateSpriteFrame m_standAnimation;
	protected AnimateSpriteFrame m_jumpStartAnimation;
	protected AnimateSpriteFrame m_jumpEndAnimation;
	protected AnimateSpriteFrame m_walkLeft;
	protected AnimateSpriteFrame m_walkRight;
	/**
	 * Hits left. Each accepted hit removes one, and the 20-tick hit cooldown means the boss needs
	 * 60 separate hits; resetLevel restores it to 60.
	 */
	protected int m_hp = 60;
	float m_accelX = 1;
	protected float m_scale = 1;
	
	/**
	 * Current step of the state machine in move(). -1 means waiting on ticks before switching to
	 * m_nextState; values in the 20s mirror the single digits for the return walk, and 10, 30 and
	 * 50 are the three summoning phases.
	 */
	int m_state = 0;
	int m_nextState = 0;
	protected ArrayList<BatSprite> m_bats = new ArrayList<BatSprite>();
	protected ArrayList<ZombieSprite> m_zombies = new ArrayList<ZombieSprite>();
	protected ArrayList<GreenCloudSprite> m_clouds = new ArrayList<GreenCloudSprite>();
	protected ArrayList<GreenCloudSprite> m_fallingClouds = new ArrayList<GreenCloudSprite>();
	PlayerSprite m_playerSprite;
	float m_levelSpeedFactor = 1;
	int m_cycleCount = 0;
	/**
	 * m_spawnState counts spawns of the current type (three per type), m_spawnTicks counts down to
	 * the next spawn, and m_spawnType runs 2 (cloud), 1 (zombie), 0 (bat), then 3 (falling cloud)
	 * in the later phases.
	 */
	int m_spawnState = 0;
	int m_spawnTicks = 0;
	int m_spawnType = 2;
	int m_jumpCount = 0;
	float m_jumpYPower = 24, m_jumpXPower = 8.5f;
	GreenCloudSprite m_bigCloud;
	MainGameLayer m_layer;
	/**
	 * Frames left during which hitByAttack ignores hits; move() counts it down.
	 */
	int m_ignoreHitTicks = 0;
	
	GameAnimateable m_hitAnimation;
	
	public BossZombie(TextureAtlas bossTextures, TextureAtlas myTextures, TiledMapTileLayer blockLayer, TiledMapTileLayer upLayer, PlayerSprite player, MainGameLayer layer) {
		super(bossTextures.findRegion("BossZombie_Stand"),blockLayer, upLayer);
		m_moveController = new SimplePlatformMoveController(2 ,0);
		m_summonAnimation = new AnimateSpriteFrame(bossTextures, new String[]{"BossZombie_S1", "BossZombie_Stand"}, 1, -1);
		
		m_jumpStartAnimation = new AnimateSpriteFrame(bossTextures, 
				new String[]{"BossZombie_J1", "BossZombie_J2", "BossZombie_J2", "BossZombie_J2", 
			"BossZombie_J2", "BossZombie_J2", "BossZombie_J2", "BossZombie_J2", "BossZombie_J3"},0.8f, 1);
		m_jumpEndAnimation = new AnimateSpriteFrame(bossTextures, 
				new String[]{"BossZombie_J1", "BossZombie_J1", "BossZombie_J2", "BossZombie_Stand"},0.5f, 1);
		m_standardDeathAnimation = new AnimateSpriteFrame(bossTextures, new String[]{"BossZombie_D1", "BossZombie_D2", "BossZombie_D3", "BossZombie_D4"}, 1, 1);
		m_deathAnimation = m_standardDeathAnimation;
		m_standAnimation = new AnimateSpriteFrame(bossTextures, new String[]{"BossZombie_Stand"}, .02f, 1);
		m_walkRight = new AnimateSpriteFrame(bossTextures, new String[]{"BossZombieR_F1", "BossZombieR_F2", "BossZombieR_F3", "BossZombieR_F4"}, 0.8f, -1);
		m_walkLeft = new AnimateSpriteFrame(bossTextures, new String[]{"BossZombieL_F1", "BossZombieL_F2", "BossZombieL_F3", "BossZombieL_F4"}, 0.8f, -1);
		
		m_walkAnimation = m_walkLeft;
		
		AnimateColorTo greenFlash = new AnimateColorTo(0.1f, 1,1,1, 0.25f, 1, 0.25f);
		AnimateColorTo greenFlash2 = new AnimateColorTo(0.16f, 0.25f, 1, 0.25f, 1,1,1);
		GameAnimateable[] flashes = new GameAnimateable[]{greenFlash, greenFlash2};
		m_hitAnimation = new GameAnimationSequence(flashes, 1);
		m_hitAnimation.setIgnoreStop(true);
		
		m_layer = layer;

		this.maxSpeedX = 3;//Maximum horizontal speed
		this.maxSpeedY = 24;//Maximum vertical speed (only for leap)
		this.maxFallVelocity = 24;//Maximum falling speed
		m_horizontalDragFactor = 0.5f;//Basic drag when moving along floor
		m_climbingDragFactor = 0.25f;//Extra drag when moving along climbing tiles

		m_gravity = 0.4f;
		
		m_accelX = 1;
		
		runAnimation(m_standAnimation);
		
		m_numSounds = 0;
		m_soundPrefix = "bossZombie";
		
		setScale(1,1);
		m_scale = 1;
		m_alive = true;
		setOrigin(0,0);
		
		m_playerSprite = player;
		super.setPlayer(player);

		// Pools of six bats and six zombies, then five horizontal and five falling clouds. Each
		// starts hidden and dead so spawnEnemy sees it as free, and is added to the layer once
		// here rather than at spawn time.
		for(int i = 0; i < 6; i++) {
			BatSprite b = new BatSprite(myTextures, blockLayer, upLayer);
			b.setPosition(getX(), getY());
			b.setVisible(false);
			b.setAlive(false);
			layer.addEnemy(b);
			m_bats.add(b);
			b.setPlayer(player);
		}
		
		for(int i = 0; i < 6; i++) {
			ZombieSprite z = new ZombieSprite(myTextures, blockLayer, upLayer);
			z.setPosition(getX(), getY());
			z.setVisible(false);
			z.setAlive(false);
			z.turnOffSpawnSound();
			layer.addEnemy(z);
			m_zombies.add(z);
			z.setPlayer(player);
		}
		
		// The horizontal clouds get a SingleDirectionMoveController and the falling ones a
		// VerticalMoveController, which is what makes spawn types 2 and 3 behave differently.
		for(int i = 0; i < 5; i++) {
			GreenCloudSprite cloud = new GreenCloudSprite(myTextures, blockLayer, upLayer);
			cloud.setPosition(getX(), getY());
			cloud.setVisible(false);
			cloud.setAlive(false);
			layer.addEnemy(cloud);
			m_clouds.add(cloud);
			cloud.setMoveController(new SingleDirectionMoveController(10, false));
			cloud.setPlayer(player);
		}
		
		for(int i = 0; i < 5; i++) {
			GreenCloudSprite cloud = new GreenCloudSprite(myTextures, blockLayer, upLayer);
			cloud.setPosition(getX(), getY());
			cloud.setVisible(false);
			cloud.setAlive(false);
			layer.addEnemy(cloud);
			m_fallingClouds.add(cloud);
			cloud.setMoveController(new VerticalMoveController(12, false));
			cloud.setPlayer(player);
		}
		
		// The big cloud is alive from the start but only shown from states 0 and 20 on. Death
		// hides and kills it.
		m_bigCloud = new GreenCloudSprite(myTextures,blockLayer,upLayer,2.5f);
		m_bigCloud.setPosition(getX(), getY());
		m_bigCloud.setVisible(false);
		m_bigCloud.setAlive(true);
		layer.addEnemy(m_bigCloud);
		
		m_hideOnDead = false;
		m_deathSoundVolume = 0.9f;
	}
	
	@Override
	public void hitByAttack() {

		// A hit opens a 20-tick window, about a third of a second at the 60 ticks per second that
		// pauseState assumes, during which further hits are dropped. An attack that overlaps for
		// several frames therefore costs one HP.
		if(m_ignoreHitTicks > 0) return;
		m_ignoreHitTicks = 20;
		
		m_hp--;
		// At zero HP the walk loop and music stop and m_dying is set; the body stays visible
		// because m_hideOnDead is false.
		if(m_hp < 1) { //kill it dead
			stopAllAnimations();
			runAnimation(m_deathAnimation);
			stopSound("bossZombieWalk");
			stopSound("music");
			m_dying = true;
			m_bigCloud.setVisible(false);
			m_bigCloud.setAlive(false);
			playDeathSound();
		} else { //hit, but not dead...
			runAnimation(m_hitAnimation);
			playSound("bossZombieHit", 0.4f);
		}
	}
	
	@Override
	public void hitPlayer(PlayerSprite ps) {
		//do nothing...
	}
	
	@Override
	public void resetLevel() {
		m_dx = 0;
		m_dy = 0;
		m_currDir = -1;
		ticks = 0;
		m_state = 0;
		m_hp = 60;
		m_cycleCount = 0;
		m_spawnTicks = 0;
		m_spawnState = 0;
		m_spawnType = 2;
		m_levelSpeedFactor = 1;
		
		setScale(m_scale, m_scale);
		
		// A negative start X skips repositioning. m_currDir was just set to -1, so the big cloud
		// is placed 150 pixels left of the boss's center.
		if(m_startX >= 0) {
			setPosition(m_startX, m_startY);
			m_bigCloud.setPosition(getX() + getWidth()/2 + m_currDir*150, getY() + 32);
		}
		stopAllAnimations();
		setColor(1,1,1,1);
		
		runAnimation(m_standAnimation);
		m_standAnimation.setStartFrame();
		m_spawning = false;
		if(m_soundPrefix != null)
			stopSound(m_soundPrefix + String.valueOf(m_lastSoundNum));
		stopSound("bossZombieWalk");
		
	}
	
	@Override
	public int getHP() {
		return m_hp;
	}

	@Override
	public void setSpeed(float sp) {
		m_moveController.setSpeedXFactor(sp);
	}
	
	/**
	 * Enters wait state -1 and converts seconds to ticks at 60 per second, e.g. 1.5 seconds gives
	 * 90 ticks. move() decrements ticks before checking, so the switch to nextState happens on the
	 * 90th call.
	 */
	public void pauseState(float seconds, int nextState) {
		m_state = -1;
		m_nextState = nextState;
		ticks = (int) (seconds*60);
	}

	@Override
	public void move() {
		if(m_pause) return;

		// ticks serves both the wait state and the five-tick coast in states 5 and 25.
		if(ticks > 0) ticks--;
		
		if(m_ignoreHitTicks > 0) m_ignoreHitTicks--;
		if(m_state == -1) { //this is a paused state for the Boss...
			if(ticks < 1) {
				m_state = m_nextState;
			}
		} else if(m_state == 0 || m_state == 20) { //initial setup...
			m_bigCloud.setVisible(true);
			m_bigCloud.setScale(3, 3);
			maxSpeedX = 3; //reset just in case...
			pauseState(MathUtils.random(1, 1.5f), m_state + 1);
			
			m_dx = 0;
			m_dy = 0;
			stopAllAnimations();
			
		} else if(m_state == 1 || m_state==21) { //walking start...
			if(m_state == 1) 
				playSound("bossZombie1", 0.85f);
			else
				playSound("bossZombie2", 0.85f);
			// Direction was already reversed at the end of the previous walk, so this picks the
			// frames facing the way the boss will now move.
			if(m_currDir > 0) {
				runAnimation(m_walkRight);
			} else {
				runAnimation(m_walkLeft);
			}
			loopSound("bossZombieWalk", 0.4f);
			m_state++;
		} else if(m_state == 2 || m_state == 22) { //walking
			
			accelerate(m_accelX*m_currDir, 0);
			if(m_currDir == -1) {
				// Edge limits: past x -100 going left or 730 going right, the direction flips and
				// the state jumps by three to 5 or 25 with five ticks of coasting.
				if(getX() < -100) {
					m_currDir = -m_currDir;
					ticks = 5;
					m_state+=3;
				}
			}
			else if(m_currDir == 1) {
				if(getX() > 730) {
					m_currDir = -m_currDir;
					ticks = 5;
					m_state+=3;
				}
			}
		} else if(m_state == 5 || m_state == 25) { //walking end
			// Accelerating in the new direction for those five ticks slows and turns the boss. It
			// then stops, waits and moves on to 10 or 30.
			accelerate(m_accelX*m_currDir, 0);
			if(ticks < 1) {
				m_dx = 0;
				m_dy = 0;
				pauseState(MathUtils.random(0.5f, 1), m_state+5);
				stopAllAnimations();
				runAnimation(m_standAnimation);
				stopSound("bossZombieWalk");
			}
		} else if(m_state == 10 || m_state == 30 || m_state==50) { //standing after walking, and spawning...
			if(!m_summonAnimation.isRunning()) runAnimation(m_summonAnimation);
			m_spawnTicks--;
			if(m_spawnTicks < 1) {
				spawnEnemy(m_spawnType);
				m_spawnTicks = 45 - m_cycleCount*5;
				if(m_spawnType == 3) m_spawnTicks = 70;
				m_spawnState++;
				if(m_spawnState > 2) {
					m_spawnTicks = 45;
					m_spawnState = 0;
					if(m_spawnType == 3) {
						pauseState(MathUtils.random(0.5f, 1f), m_state+10);
						m_spawnTicks = 0;
						m_spawnType = 2;
					} else {
						m_spawnType--;
						if(m_spawnType < 0 && m_state == 10) {
							spawnEnemy(2); //extra cloud...
							pauseState(MathUtils.random(0.5f, 1.5f), m_state+10);
							m_spawnTicks = 0;
							m_spawnType = 2;
						} else if(m_spawnType < 0) { 
							m_spawnType = 3;
							spawnEnemy(3);
							m_spawnTicks = 60;
						}
					}
				}
			}
		} else if(m_state == 40) { //jumping start
			// A value from 1 to 11 above 6 picks two short jumps, so either choice is about
			// equally likely.
			float rand = MathUtils.random(1f, 11f);
			if(rand > 6) { //two small jumps...
				m_state = 41;
				m_jumpCount = 2;
				m_jumpXPower = 5.8f;
				m_jumpYPower = 18;
			} else { //big jump
				m_state = 41;
				m_jumpCount = 1;
				m_jumpXPower = 8.5f;
				m_jumpYPower = 24;
			}
		} else if(m_state == 41) {
			stopAllAnimations();
			runAnimation(m_jumpStartAnimation);
			// Raising maxSpeedX to the jump power lets the launch exceed the walking cap of 3;
			// states 0 and 20 set it back.
			maxSpeedX = m_jumpXPower;
			m_dy = m_jumpYPower;
			m_dx = m_currDir*m_jumpXPower;
			m_state++;
			playSound("bossZombieJump", 1.0f);
		} else if(m_state == 42) { //jumping, moving horizontally
			accelerate(0, -m_gravity);
			m_dx = applyDrag(m_dx, 0.025f);
			
			// Landing is judged against m_startY, the boss's start height, not tile collision.
			// Snapping the position back to it undoes any overshoot below that line.
			if(getY() <= m_startY) { //closed the jump...
				m_dx = 0;
				m_dy = 0;
				setPosition(getX(), m_startY);
				stopAllAnimations();
				runAnimation(m_jumpEndAnimation);
				pauseState(0.5f, m_state+1);
				Gdx.app.debug("BossZombie", "jump ending");
				m_layer.shakeCamera(0.4f);
				playSound("bossZombieLand", 1.0f);
			}
		} else if(m_state == 43) {
			// After the big jump or the second short one, the boss turns and waits before
			// summoning in state 50; otherwise it jumps again from 41.
			m_jumpCount--;
			if(m_jumpCount < 1) { 
				m_currDir = -m_currDir;
				pauseState(MathUtils.random(0.25f, 0.5f), 50);
			} else {
				m_state = 41;
			}
		
		} else if(m_state == 60) {
			// End of a full cycle. Spawn gaps shrink by 5 ticks, and the summoned enemies' speed
			// factor grows by 0.4 per cycle (1, 1.4, 1.8, 2.2), capped at 2.2.
			m_state = 0;
			m_cycleCount++;
			m_levelSpeedFactor += 0.4f; //increase difficulty.
			if(m_levelSpeedFactor >= 2.2f) 
				m_levelSpeedFactor = 2.2f;
		}
		
		// Runs on every unpaused tick, including the wait state. It keeps the big cloud 150 pixels
		// from the boss's center on the side it faces, switching sides when m_currDir changes.
		m_bigCloud.setPosition(getX() + getWidth()/2 + m_currDir*150, getY() + 32);
	}
	
	/**
	 * Takes the first dead sprite in the type's pool and returns if all are in use. Bats appear up
	 * to 96 pixels higher than the boss and zombies at its height. Clouds appear up to 96 pixels
	 * higher than the player, and falling clouds at height 800 within 96 pixels of the player's x.
	 * Falling clouds get direction -1, the rest the boss's direction, and all get the current
	 * speed factor.
	 */
	public void spawnEnemy(int type) {
		BaseSprite next = null;
		float x,y;
		
		y = m_playerSprite.getY();
		x = getX() + getWidth()/2 + m_currDir*16;
		
		if(type == 0) { //bat
			for(BatSprite b: m_bats) {
				if(!b.isAlive()) {
					next = b;
					break;
				}
			}
			if(next == null) return;
			y = getY() + MathUtils.random(0f, 96f);
		} else if(type == 1) { //zombie
			for(ZombieSprite z: m_zombies) {
				if(!z.isAlive()) {
					next = z;
					break;
				}
			}
			if(next == null) return;
			y = getY();			
		} else if(type == 2) { //cloud
			for(GreenCloudSprite cloud: m_clouds) {
				if(!cloud.isAlive()) {
					next = cloud;
					break;
				}
			}
			if(next == null) return;
			y += MathUtils.random(0f, 96f);

			playSound("fogHorizontal", 0.8f);
		} else if(type == 3) { //falling cloud
			for(GreenCloudSprite cloud: m_fallingClouds) {
				if(!cloud.isAlive()) {
					next = cloud;
					break;
				}
			}
			if(next == null) return;
			x = m_playerSprite.getX() + MathUtils.random(-96f, 96f);
			y = 800;
			
			playSound("fogVertical", 0.8f);
		}
		
		if(next != null) {
			next.setPosition(x, y);
			next.setDirection(m_currDir);
			if(type == 3) next.setDirection(-1);
			next.setSpeed(m_levelSpeedFactor);
			next.spawn();
		}
		
	}
	
	/**
	 * Narrows the box to 40 percent of the sprite width, kept centered, with a fixed height of
	 * 385; e.g. a width of 250 becomes 100, shifted 75 right.
	 */
	@Override
	public Rectangle getBoundingRectangle() {
		Rectangle r = super.getBoundingRectangle();
		float width = r.width;
		r.width = r.width/2.5f;
		r.x += (width - r.width)/2;
		
		r.height = 385;
		return r;
	}
	
	/**
	 * Centered the same way with a quarter of the width and a height of 400; e.g. a width of 200
	 * becomes 50, shifted 75 right.
	 */
	@Override
	public Rectangle getBoundingRectangleAttack() {
		Rectangle r = super.getBoundingRectangle();
		float width = r.width;
		r.width = r.width/4;
		r.x += (width - r.width)/2;
		
		r.height = 400;
		return r;
	}
	

}
