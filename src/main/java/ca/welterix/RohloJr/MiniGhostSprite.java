/*
 * Runs a small ghost enemy that is fired toward the player and then flies in a straight line under
 * a diagonal move controller, facing its direction of travel. shootAtPlayer sets the velocity and
 * then calls spawn, which resets the life and death flags and starts the fade-in. move is called
 * each tick to advance the ghost and keep its walk animation going.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class MiniGhostSprite extends BaseSprite {
	int m_moveState = 0;
	int m_moveTicks = 0;
	float m_yDir = 1;
	float m_xDir = 1;
	public MiniGhostSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer  lTiles) {
		super(myTextures.findRegion("gc1"), pTiles, lTiles);
		m_moveController = new DiagonalMoveController();
	  m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"gc1","gc2","gc3", "gc4","gc5", "gc6" }, 2f, -1);
	  m_standardDeathAnimation = new AnimateSpriteFrame(myTextures, new String[]{"ghost_dead_F1", "ghost_dead_F1", "ghost_dead_F1", 
	  "ghost_dead_F2", "ghost_dead_F3", "ghost_dead_F4", "ghost_dead_F5", "ghost_dead_F5", "ghost_dead_F5", "ghost_dead_F5"}, 1, 1);
	  m_deathAnimation = m_standardDeathAnimation;
	  m_spawnAnimation = new AnimateFadeIn(0.1f);
	  runAnimation(m_walkAnimation);
	  m_numSounds = 0;
	  m_soundPrefix = "ghost";
	  
	  m_playSpawnSound = false;
	}
	
	public void shootAtPlayer(PlayerSprite player, float spp) {
		float mx = player.getX()+player.getWidth()/2, my = player.getY()+player.getHeight()/2;
		  // While the player hovers, the aim point is 500 units to the right of the player's
		  // centre.
		  if (player.isHover()) {
		  	mx+=500;
		  }
      float deltaX = mx - getX();
      float deltaY = my  - getY();
      
      float deltaAbsX = Math.abs(deltaX);
      float deltaAbsY = Math.abs(deltaY);
      float dx = 0, dy = 0;
      // normalise so the larger axis has unit length
      if (deltaAbsX>deltaAbsY) {
        dx = deltaX / deltaAbsX;
        dy = deltaY / deltaAbsX;
      } else {
        dx = deltaX / deltaAbsY;
        dy = deltaY / deltaAbsY;
      }
      
      // For example, deltaX 30 and deltaY -10 give dx 1 and dy -1/3 before scaling, so the longer
      // axis moves exactly spp and the shorter one moves in proportion.
      dx *= spp;
      dy *= spp;
      
	  m_moveController.setVelocity(dx, dy);
	  spawn();
	  
	}
	
	public void spawn() {
		m_wasSpawned = true;
		setOrigin(getOriginX(), m_originalOriginY);
	  // Restores the normal death animation and the original origin height, so a ghost reused
	  // after any other death looks and dies normally again.
	  m_deathAnimation = m_standardDeathAnimation;
	  if (!m_walkAnimation.isRunning()) {
	  	runAnimation(m_walkAnimation);
	  }
		setVisible(true);
		m_alive = true;
		m_dying = false;
		m_spawning = true;
		runAnimation(m_spawnAnimation);
		m_dx = 0;
		m_dy = 0;
	}
	
	public void move() {
	  if (!m_walkAnimation.isRunning()) {
	  	runAnimation(m_walkAnimation);
	  }
	  
		m_moveController.move(this, null, m_platformTiles, m_climbableTiles);
		// A negative x scale mirrors the sprite to face left. With m_dx at zero the last facing is
		// kept.
		if (m_dx>0) {
			setScale(1,1);
		} else if (m_dx<0) {
			setScale(-1,1);
		}
		
	}
	
	
	
}
