package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * A ghost that fades in where it is spawned. The plain one floats along its platform, turning at
 * the edges like a zombie; one with noPlatform flies straight on through the level, gone once it
 * is off screen on the player's left.
 */
public class GhostSprite extends BaseSprite {

	public GhostSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, PlayerSprite player) {
		this(myTextures, pTiles, lTiles, player, false, 1f);
	}

	public GhostSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, PlayerSprite player, boolean noPlatform, float spx) {
		super(myTextures.findRegion("gc1"), pTiles, lTiles);
		if (noPlatform) {
			// The noPlatform ghost takes a single-direction controller, the plain one a platform
			// walker; both get the factor spx.
			m_moveController = new SingleDirectionMoveController(5f, false, true);
		} else {
			m_moveController = new SimplePlatformMoveController(3f, 0f);
		}
		m_moveController.setSpeedXFactor(spx);
		m_internalPlayer = player;

		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"gc1", "gc2", "gc3", "gc4", "gc5", "gc6"}, 1.2f, -1);
		m_standardDeathAnimation = new AnimateSpriteFrame(myTextures, new String[] {"ghost_dead_F1", "ghost_dead_F2", "ghost_dead_F3", "ghost_dead_F4", "ghost_dead_F5"}, 0.6f, 1);
		m_deathAnimation = m_standardDeathAnimation;
		// With a spawn animation, spawn() keeps the ghost still and not collidable until the
		// fade-in ends.
		m_spawnAnimation = new AnimateFadeIn(0.5f);
		runAnimation(m_walkAnimation);

		// "ghost1" now and then, "ghostDeath" when it dies
		m_numSounds = 1;
		m_soundPrefix = "ghost";
		m_deathSoundVolume = 0.4f;
	}

	@Override
	public void move() {
		// The walk restarts here, since spawn, die or flatten stop all animations.
		if (!m_walkAnimation.isRunning()) runAnimation(m_walkAnimation);
		super.move();
		// face the way it moves, keeping the last facing while still
		if (m_dx > 0) setScale(1, 1);
		else if (m_dx < 0) setScale(-1, 1);
	}
}
