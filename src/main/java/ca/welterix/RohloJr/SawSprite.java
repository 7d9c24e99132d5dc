/*
 * Runs a rotating saw enemy that is either placed on the map with a movement type or spawned on
 * demand and fired toward the player. Each move step runs the move controller only while the
 * attached switch differs from the required state, and starts or stops a looping saw sound as the
 * saw enters or leaves the screen. m_soundId is 0 whenever no loop is held. resetLevel, die, spawn
 * and hitByBlock each set the death animation, visibility and sound state that the next life
 * depends on.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateDelay;
import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateFadeOut;
import ca.welterix.gamelib.AnimatePlaySound;
import ca.welterix.gamelib.AnimateRotateTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;
import ca.welterix.gamelib.SwitchChangedListener;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

public class SawSprite extends BaseSprite implements SwitchChangedListener {

	boolean m_movingSoundPlaying = false;
	long m_soundId = 0;
	float m_sawVolume = 0.05f;

	MainGameLayer m_gameLayer = null;

	GameAnimateable m_spawnSpecialAnimation = null;
	float m_scale = 1;

	/**
	 * With the defaults 0 and 1 the two states differ, so a saw with no switch always runs its
	 * controller.
	 */
	int m_startState = 0;		// starting state of switch required to run (0 = off, 1 = on)
	int m_switchState = 1;		// current state of switch (0 = off, 1 = on)
	boolean m_switchAttached = false;

	public SawSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, float scale, String move, float speed, MainGameLayer layer) {
		super(myTextures.findRegion("saw_F1"), pTiles, lTiles);		

		m_deathSoundVolume = 0.55f;
		m_soundPrefix = "saw";
		m_numSounds = 0;
		
		// Only the three listed movement names assign a controller here.
		if(move.equals("Static")) {

			m_moveController = new StaticMoveController(0f);

		} else if (move.equals("Vertical")) {

			m_moveController = new VerticalMoveController(8.0f*speed, true, true);

		} else if (move.equals("Horizontal")) {

			m_moveController = new SingleDirectionMoveController(8.0f*speed, true);

		}

		m_numSounds = 0;
		
		// set walk animation
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"saw_F1"}, 1.00f, -1);
		
		// scale and volume depend on the saw size
		m_scale = scale;
		this.setScale(m_scale);
		// Bigger saws sound louder: scale 1 gives 0.12 and scale 0.5 gives 0.10.
		m_sawVolume = 0.04f*m_scale + 0.08f;

		AnimateRotateTo r = new AnimateRotateTo(0.5f, 359f, 0f, -1);		// large spin
		r.setIgnoreStop(true);

		Rectangle box = super.getBoundingRectangle();
		// The hit circle has a radius of 92% of half the scaled width, so it is slightly smaller
		// than the drawn blade.
		m_circle = new Circle(0, 0,(box.width/2)*0.92f);

		m_gameLayer = layer;

		m_standardDeathAnimation = new AnimateFadeOut(0.2f);
		m_deathAnimation = m_standardDeathAnimation;
		
		runAnimation(r);
	}


	/**
	 * This builds a saw that is spawned later: it uses a diagonal controller at fixed scale 0.7
	 * and fades in over 0.1 s on each spawn.
	 */
	public SawSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, PlayerSprite player, MainGameLayer layer) {
		super(myTextures.findRegion("saw_F1"), pTiles, lTiles);

		m_soundPrefix = "saw";
		m_numSounds = 0;
		
		m_moveController = new DiagonalMoveController();

		m_scale = 0.7f;
		setScale(m_scale);
		
		m_numSounds = 0;
		
		// set walk animation
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"saw_F1"}, 1.00f, -1);
		m_sawVolume = 0.05f;

		AnimateRotateTo r = new AnimateRotateTo(0.5f, 359f, 0f, -1);		// large spin
		r.setIgnoreStop(true);
		m_spawnAnimation = new AnimateFadeIn(0.1f);
		
		Rectangle box = super.getBoundingRectangle();
		m_circle = new Circle(0,0,(box.width/2)*0.92f);
		
		runAnimation(r);
		m_gameLayer = layer;

		m_standardDeathAnimation = new AnimateFadeOut(0.2f);
		m_deathAnimation = m_standardDeathAnimation;
	}

	public void setMoveController(MoveController mv) {
		m_moveController = mv;
	}

	@Override
	public void die() {
		super.die();
		
		if(m_movingSoundPlaying) {
			stopSound("saw1", m_soundId);
			m_movingSoundPlaying = false;
			m_soundId = 0;
		}

		ParticleEffectPool.PooledEffect effect = MainGameLayer.sawEffectPool.obtain();
		effect.setPosition(getX() + getWidth()/2, getY());
		m_gameLayer.addParticleEffect(effect);
		
		playDeathSound();

	}
	
	@Override
	public void move() {
		
		// check the switch

		if ((m_startState == 0 && m_switchState == 1) || (m_startState == 1 && m_switchState == 0)) {
			m_moveController.move(this, m_internalPlayer, m_platformTiles, m_climbableTiles);

            // once the switch-driven motion has finished, flip the required switch state
            if (!m_moveController.isMotionActive() && m_switchAttached) {
                m_startState++;
                if (m_startState > 1) {
                    m_startState = 0;
                }
            }

		} else {
			m_dx = 0;
			m_dy = 0;
		}

		// A loop starts only while the saw is on screen and no id is held, and it is stopped and
		// its id cleared as soon as the saw goes off screen.
		if(!m_movingSoundPlaying) {
			if(m_parent.isOnScreen(getX(), getY()) && m_soundId == 0) {
				m_soundId = loopSoundManageVolume("saw1", this, m_internalPlayer, m_sawVolume, m_sawVolume*0.10f);
				m_movingSoundPlaying = true;
			}
		} else {
			if(!m_parent.isOnScreen(getX(), getY())) {
				stopSound("saw1", m_soundId);
				m_movingSoundPlaying = false;
				m_soundId = 0;
			}
		}
	}


	@Override
	public void hitPlayer(PlayerSprite player) {
		// do nothing
	}
	
	/**
	 * This aims at the player's centre, or 500 units to its right while the player hovers.
	 */
	public void shootAtPlayer(PlayerSprite player, float spp) {

		float mx = player.getX() + player.getWidth()/2f;
		float my = player.getY() + player.getHeight()/2f;

		if(player.isHover()) {
			mx += 500f;
		}

		float deltaX = mx - getX();
		float deltaY = my - getY();
		
		float deltaAbsX = Math.abs(deltaX);
		float deltaAbsY = Math.abs(deltaY);
		
		float dx = 0f;
		float dy = 0f;
		
		// Dividing by the larger absolute delta makes the main axis exactly ±1 before scaling; for
		// example, a delta of (300, -150) gives (1, -0.5) times spp.
		if(deltaAbsX > deltaAbsY) {			// give priority to the horizontal
		
			dx = deltaX/deltaAbsX;
			dy = deltaY/deltaAbsX;

		} else {
			
			dx = deltaX/deltaAbsY;
			dy = deltaY/deltaAbsY;
		}
		
		// set the speed
		dx *= spp;
		dy *= spp;
		
		// spawn the saw
		spawn();
		
		m_moveController.setVelocity(dx, dy);

	}


	@Override
	public void resetLevel() {
		
		// A spawned saw is hidden and marked dead until it is spawned again, while a map saw
		// returns to its start point if one is recorded.
		if(m_wasSpawned) {
			m_dx = 0f;
			m_dy = 0f;
			stopAllAnimations();
			setOpacity(1f);
			setVisible(false);
			m_dying = false;
			m_alive = false;
			m_spawning = false;
			m_pauseMoveTicks = 0;

			// reset move controller
			m_moveController.reset();
		} else {
			if(m_startX >= 0) {
				setPosition(m_startX, m_startY);
				m_dx = 0f;
				m_dy = 0f;
				m_moveController.reset();
				m_pauseMoveTicks = 0;
			}
		}


		// This stops the held loop by its id, or else stops every saw1 sound.
		if(m_soundId != 0) {
			stopSound("saw1", m_soundId);
		} else {
			stopSound("saw1");
		}
		m_movingSoundPlaying = false;
		m_soundId = 0;

		// reset scale
		setScale(m_scale);
	}

	@Override
	public void hitByAttack()
	{

	}
	
	@Override
	public void hitByBlock() {
		stopAllAnimations();
		m_deathAnimation = m_flattenAnimation;
		// Pinning the origin to the bottom makes the flatten animation squash toward the floor;
		// spawn later restores the original origin and the standard death fade.
		setOrigin(getOriginX(), 0);
		runAnimation(m_deathAnimation);
		m_dying = true;

		playSound("plasmaCubeCrush", 0.4f);
	}

	/**
	 * The fade-in becomes quicker, and each spawn also plays the fog sound after 0.2 s, at lower
	 * volume limits when soundOn is true.
	 */
	public void setFastSpawn(boolean soundOn) {
		m_spawnAnimation = new AnimateFadeIn(0.05f);

		float max = 0.7f;
		float min = 0.45f;

		if(soundOn) {
			max = 0.35f;
			min = 0.15f;
		}

		AnimateDelay d = new AnimateDelay(0.2f);
		AnimatePlaySound sound = new AnimatePlaySound("fogVertical",m_internalPlayer, max, min, soundOn);
		GameAnimateable[] a = {d, sound};
		m_spawnSpecialAnimation = new GameAnimationSequence(a, 1);
	}

	/**
	 * This copies the switch's current state at once, so move uses the right condition before any
	 * change is reported.
	 */
	public void setSwitch(SwitchSprite s, int startState) {

		m_startState = startState;
		s.addListener(this);
		m_switchState = s.getState();
		m_switchAttached = true;
	}

	public void trigger()
	{
        if (m_moveController != null) m_moveController.triggerMotion();
	}

    @Override
    public void spawn() {
        if (m_moveController != null) m_moveController.reset();
        m_wasSpawned = true;
        m_pauseMoveTicks = 0;
        setOrigin(getOriginX(), m_originalOriginY);
        m_deathAnimation = m_standardDeathAnimation;
        if (!m_walkAnimation.isRunning()) runAnimation(m_walkAnimation);
        setVisible(true);
        m_alive = true;
        m_dying = false;
        m_spawning = true;
        if (m_spawnAnimation != null) runAnimation(m_spawnAnimation);
        m_dx = 0;
        m_dy = 0;
        setScale(m_scale);

        if (m_spawnSpecialAnimation != null) runAnimation(m_spawnSpecialAnimation);
    }

	@Override
	public void switchStateChanged(int state, boolean animate) {
		m_switchState = state;
	}
	
	@Override
	public void endLevel(float mx, float my) {
		super.endLevel(mx, my);
		// stop sound
		stopSound("saw1");
	}
}
