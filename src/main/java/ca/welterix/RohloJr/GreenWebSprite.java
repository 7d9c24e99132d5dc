package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * A ball of web the giant spider shoots: the player it reaches is wrapped up (PlayerSprite) and
 * the web is used up; the player's weapon cuts it.
 */
public class GreenWebSprite extends BaseSprite {

	public GreenWebSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles) {
		super(myTextures.findRegion("GreenWeb_F1"), pTiles, lTiles);
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"GreenWeb_F1", "GreenWeb_F2"}, 0.4f, -1);
		m_spawnAnimation = new AnimateFadeIn(0.1f);
		runAnimation(m_walkAnimation);
		m_numSounds = 0;
		m_impactedByBlocks = false;
	}

	public void setMoveController(MoveController mv) {
		m_moveController = mv;
	}

	@Override
	public void move() {
		if (!m_walkAnimation.isRunning()) runAnimation(m_walkAnimation);
		super.move();
	}

	/** it has wrapped the player up: gone */
	@Override
	public void hitPlayer(PlayerSprite player) {
		// Only a collidable web dies, so touching it again during its death does nothing.
		if (isCollidable()) die();
	}

	/**
	 * Empty, so a block never crushes the web.
	 */
	@Override
	public void hitByBlock() {
	}
}
