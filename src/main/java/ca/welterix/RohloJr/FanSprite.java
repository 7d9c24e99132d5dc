/*
 * Defines a stationary fan. It uses a static move controller and a two-frame animation whose frame
 * time is chosen at random for each fan. It plays a looping sound only while it is on screen and
 * ignores hits, attacks and blocks. resetLevel() hides a fan that was spawned, and spawn() shows
 * it again.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

public class FanSprite extends BaseSprite {
	/**
	 * Holds the id of the looping fan sound; 0 means no loop is currently playing.
	 */
	long m_soundId = 0;
	
	public FanSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles)
	{
		super(myTextures.findRegion("fan_F1"), pTiles, lTiles);
		m_moveController = new StaticMoveController(0f);
		// Each fan gets its own frame time between 0.08 and 0.15, so fans placed next to each
		// other do not spin in step.
		float sp = MathUtils.random(0.08f, 0.15f);
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"fan_F1", "fan_F2"}, sp, -1);
		
		m_numSounds = 1;
		m_soundPrefix = "fan";
		m_soundId = 0;
		
		runAnimation(m_walkAnimation);
	}
	
	public void setMoveController(MoveController mv) {
		m_moveController = mv;
	}

	public void move()
	{
		m_moveController.move(this, null, m_platformTiles, m_climbableTiles);
	}

	@Override
	public void playDeathSound() {
		// nothing
	}

	@Override
	public void hitPlayer(PlayerSprite player) {
		// nothing
	}


	@Override
	public void playSpriteSound() {
		if (m_pause) return;
		if (m_parent.isOnScreen(getX(), getY())) {
			// Starts the loop only when none is running, so per-frame calls do not stack extra
			// copies of the sound.
			if (m_soundId == 0)
			m_soundId = loopSoundManageVolume("fan1", this, m_internalPlayer, 0.32f, 0.08f);
		}
		else {
			stopSound("fan1", m_soundId);
			// Clearing the id lets the loop start again the next time the fan comes on screen.
			m_soundId = 0;
		}
	}

	@Override
	public void resetLevel() {
		// Fans that were never spawned are left untouched.
		if (m_wasSpawned) {
	    	m_dx = 0;
	    	m_dy = 0;
	    	this.setVisible(false);
	    	m_dying = false;
	    	m_alive = false;
	    	m_spawning = false;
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

	@Override
	public void spawn() {
		// Shows the fan again after a reset hid it; it stays animated from construction.
		m_wasSpawned = true;
		setVisible(true);
		m_alive = true;
	}
}
