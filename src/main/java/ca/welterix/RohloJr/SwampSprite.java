/*
 * Shows an animated swamp that never moves: a StaticMoveController zeroes its velocity, and its
 * hit, block, player-contact and death-sound hooks do nothing. Its three-frame animation starts in
 * the constructor and again in spawn if it has stopped. spawn and resetLevel switch visibility and
 * the alive, dying and spawning flags.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

/* =======================================================================
 * an animated swamp that stays in place
 * =====================================================================*/
public class SwampSprite extends BaseSprite {
	
	public SwampSprite( TextureAtlas myTextures, TiledMapTileLayer pTiles, 
			TiledMapTileLayer lTiles) {
		super( myTextures.findRegion("Swamp_F1"),  pTiles, lTiles);		
		m_moveController = new StaticMoveController(0f);
		
		
		// Random per instance, so each swamp's frame animation gets its own value.
		float sp = MathUtils.random( 0.4f, 0.8f);
		// Blocks have no effect on the swamp.
		m_impactedByBlocks   = false;
		
		m_walkAnimation = new AnimateSpriteFrame( myTextures, 
				new String[] { "Swamp_F1",  "Swamp_F2", 
				"Swamp_F3" }, sp, -1);				
		
		m_numSounds = 0;
		
		MathUtils.random( 0.95f, 1.05f);
		MathUtils.random( 1.05f, 1.2f);
		MathUtils.random( 0.95f, 1.05f);
		MathUtils.random( 1.05f, 1.2f);
		MathUtils.random( 0.20f, 0.9f);
		MathUtils.random( 6.5f, 9.9f);
        
		this.runAnimation(m_walkAnimation);
	}
	

	public void setMoveController(MoveController mv) {
		this.m_moveController = mv;
	}

	
	/* =======================================================================
	 * just stand here on ground
	 * =====================================================================*/
	public void move() {	 
	}
	
	public void playDeathSound() {
	}
	
	public void hitPlayer(PlayerSprite player) {
	}
	
	public void resetLevel() {
		// Only swamps that have passed through spawn are hidden and cleared; others are left as
		// they are.
		if (m_wasSpawned) {
			m_dx = 0f;
			m_dy = 0f;
			this.setVisible(false);
			m_dying = false;
			m_alive = false;
			m_spawning = false;
		}		
	}	
	
	public void hitByAttack() {
	}
	
	public void hitByBlock() {
	}

	public void spawn() {
		m_wasSpawned = true;
		// Restores the vertical origin saved as m_originalOriginY and keeps the current horizontal
		// origin.
		this.setOrigin(this.getOriginX(), m_originalOriginY);
		m_deathAnimation = m_standardDeathAnimation;
		
		if (!m_walkAnimation.isRunning()) {
			this.runAnimation(m_walkAnimation);
		}
	
		this.setVisible(true);
	
		m_alive = true;
		m_dying = false;
		m_spawning = true;
		// The spawn animation is started after the walk loop is running, with m_spawning set.
		runAnimation(m_spawnAnimation);
		
		m_dx = 0f;
		m_dy = 0f;
		
		Gdx.app.debug("BaseSprite", "Spawning");
	}
	
	/**
	 * Ends the level by pausing the sprite and marking it not alive.
	 */
	public void endLevel(float mx, float my) {
		m_levelEnding = false;
		m_pause = true;
		m_alive = false;
	}
}
