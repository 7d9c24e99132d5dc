/*
 * Defines a zombie enemy that has no gravity of its own. All of its motion comes from a
 * FallOffPlatformMoveController built with its speed and chute settings. When the chute opens, the
 * controller calls openChute() back, which swaps to the chute image and a swaying animation.
 * move() restarts the walk animation where needed, delegates to the controller and mirrors the
 * sprite to match its horizontal direction.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateRotateTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class FallZombieSprite extends WalkingEnemySprite {
	boolean m_chute = false;
	TextureRegion m_fallRegion;
	GameAnimateable m_fallAnimation = null;
	boolean m_chuteOpen = false;
	PlayerSprite m_player = null;
	boolean m_dieOnGround = false;
	boolean m_seekPlayer = false;
	
	public FallZombieSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, boolean hasChute, PlayerSprite player, boolean dieOnGround, int chuteTicks, boolean seekPlayer)
	{
		super(myTextures.findRegion("Zombie_F1"), pTiles, lTiles, 2.5f, 0f);
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"Zombie_F1", "Zombie_F2", "Zombie_F3", "Zombie_F4"}, .8f, -1);
		// The sway rotates from 0 to 15 degrees, then to -15, then back to 0, so each pass of the
		// sequence ends where it began.
		AnimateRotateTo r1 = new AnimateRotateTo(.5f, 0f, 15f, 1);
		AnimateRotateTo r2 = new AnimateRotateTo(1.1f, 15f, -15f, 1);
		AnimateRotateTo r3 = new AnimateRotateTo(.5f, -15f, 0f, 1);
		GameAnimateable[] animations = {r1, r2, r3};
		m_fallAnimation = new GameAnimationSequence(animations, -1);
		m_fallRegion = myTextures.findRegion("ZombieChuteFall_F1");
		
		m_player = player;
		m_seekPlayer = seekPlayer;
		
		m_dieOnGround = dieOnGround;
		m_chute = hasChute;
		
		maxSpeedX = 3f;
		maxSpeedY = 0f;
		// This value is passed to the controller as its speedY, but the controller sets its own
		// vertical cap of 12 regardless.
		maxFallVelocity = 14f;
		
		m_horizontalDragFactor = .5f;
		m_climbingDragFactor = .25f;
		
		// Gravity is zero because the controller's accelerate calls supply all vertical motion.
		m_gravity = 0f;
		m_accelX = 1f;
		runAnimation(m_walkAnimation);
		
		m_numSounds = 2;
		m_soundPrefix = "zombie";
		m_playSpawnSound = true;
		// The controller receives the sprite's chute and seeking settings, and its move() later
		// casts the sprite back to this class to call openChute().
		m_moveController = new FallOffPlatformMoveController(maxSpeedX, maxFallVelocity, hasChute, dieOnGround, chuteTicks, seekPlayer);

		m_spawnAnimation = new AnimateSpriteFrame(myTextures, new String[] {"Zombie_SP1", "Zombie_SP2", "Zombie_SP3", "Zombie_SP4"}, 1, 1);
		super.setPlayer(player);
	}
	
	/**
	 * Stops the walk cycle before showing the chute frame, so the walk animation cannot overwrite
	 * the new region.
	 */
	public void openChute() {
		stopAllAnimations();
		setRegion(m_fallRegion);
		runAnimation(m_fallAnimation);
		m_chuteOpen = true;
	}
	
	public void move()
	{
		// The walk animation is only restarted while the chute is closed; otherwise it would
		// replace the chute image and sway.
		if (m_dy >= 0 && !m_chuteOpen && !m_walkAnimation.isRunning()) {
			this.runAnimation(m_walkAnimation);
		}
		m_moveController.move(this, m_player, m_platformTiles, m_climbableTiles);
    	
    	// flip sprite, if needed
    	if (m_dx > 0) {
    		setScale(m_scale, m_scale);
    	}
    	else if (m_dx < 0) {
    		setScale(-m_scale, m_scale);
    	}
	}
	
	@Override
	public void spawn() {
		super.spawn();
		// Clears the chute flag so a respawned zombie walks with its normal animation again.
		m_chuteOpen = false;
    	this.setOpacity(1.0f);
	}
}
