/*
 * Defines a bat enemy with two movement modes chosen by constructor: a
 * FlyingPlatformMoveController pattern, or a SingleDirectionMoveController run tied to a given
 * player. Each tick, move keeps the wing animation running, delegates motion to the controller and
 * flips the sprite to face its horizontal velocity. The flapping sound loops only while the bat is
 * on screen. m_flapSoundId records the playing loop, with 0 meaning none, and it is shared by the
 * sound and death methods.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class BatSprite extends BaseSprite {
	boolean m_dieLeftOfPlayer = false;
	PlayerSprite m_player = null;
	/**
	 * Holds 0 when no flap loop is playing. Any other value is the id returned by
	 * loopSoundManageVolume, needed to stop that loop.
	 */
	private long m_flapSoundId = 0;
	

	public BatSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles) {
		super(myTextures.findRegion("BatN_F1"),pTiles, lTiles);
		// Only this constructor sets m_deathSoundVolume to 0.2.
		m_moveController = new FlyingPlatformMoveController(7,2,60,0.5f);
		
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BatN_F1","BatN_F2"}, 0.55f, -1);
		runAnimation(m_walkAnimation);
		
		m_standardDeathAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BatN_Dead"}, 0.5f, 1);
		m_deathAnimation = m_standardDeathAnimation;
		m_numSounds = 1;
		m_soundPrefix = "bat";
		
		m_fallOnDead = true;
		m_deathSoundVolume = 0.2f;
		m_flapSoundId = 0;
	}

	public BatSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, boolean dieLeftOfPlayer, float spx, PlayerSprite player) {
		super(myTextures.findRegion("BatN_F1"), pTiles, lTiles);
		// Speed is spx scaled by 8, and dieLeftOfPlayer is passed through to the controller.
		m_moveController = new SingleDirectionMoveController(8*spx,false, dieLeftOfPlayer);
		m_player = player;
		m_internalPlayer = player;
		
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BatN_F1","BatN_F2"}, 0.55f, -1);
		runAnimation(m_walkAnimation);
			
		m_standardDeathAnimation = new AnimateSpriteFrame(myTextures, new String[] {"BatN_Dead"}, 0.5f, 1);
		m_deathAnimation = m_standardDeathAnimation;
		m_numSounds = 1;
		m_soundPrefix = "bat";
		
		m_fallOnDead = true;
	}
	
	@Override
	public void move() {
		//***********************************************
		// Basic Controller
		//***********************************************
		if (!m_walkAnimation.isRunning()) {
			// Restarts the looping wing animation if something else, such as a death animation,
			// replaced it.
			runAnimation(m_walkAnimation);
		}
		
		m_moveController.move(this,m_player, m_platformTiles, m_climbableTiles);
		
		// A zero m_dx changes neither branch, so the bat keeps its last facing.
		if(m_dx > 0) {
			setScale(1.0f, 1.0f); 
		} else if(m_dx < 0) {
			setScale(-1.0f, 1.0f);  
		}
	}

	@Override
	public void playSpriteSound() {
		if (m_pause) return;
		
		if(m_parent.isOnScreen(this.getX(),this.getY())) {
			// Starts the loop only once. Later on-screen ticks see a nonzero id and do not stack
			// more loops.
			if(m_flapSoundId == 0)
				m_flapSoundId = loopSoundManageVolume("bat1",this, m_internalPlayer, 0.7f, 0.05f);
		} else {
			// Clearing the id after stopping lets the loop start again when the bat returns on
			// screen.
			stopSound("bat1",m_flapSoundId);
			m_flapSoundId = 0;
		}
	}
	
	@Override
	public void playDeathSound() {
		// Stops the flap loop and clears the id; this override plays no other sound.
		if(m_flapSoundId != 0) stopSound("bat1",m_flapSoundId);
		m_flapSoundId = 0;
	}
	
	@Override
	public void hitPlayer(PlayerSprite player) {
	}
}
