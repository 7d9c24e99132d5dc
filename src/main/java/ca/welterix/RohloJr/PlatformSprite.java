package ca.welterix.RohloJr;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * A platform the player stands on and rides (PlayerSprite adds its getDX): "Static" stays put,
 * "Horizontal" floats sideways and "Vertical" up and down, turning in the level's turn zones. It
 * moves once the layer has given it the player.
 */
public class PlatformSprite extends BaseSprite {

	boolean m_moving;
	long m_moveSoundId = 0;

	public PlatformSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, String moveType, float speed) {
		super(myTextures.findRegion("platform"), pTiles, lTiles);
		if (moveType.equals("Horizontal")) {
			m_moveController = new BasicFloatingPlatformMoveController(speed);
		} else if (moveType.equals("Vertical")) {
			m_moveController = new VerticalFloatingPlatformMoveController(speed);
		} else {
			m_moveController = new StaticMoveController(0f);
		}
		// Only moving platforms hum; a static one never starts the loop sound.
		m_moving = !(m_moveController instanceof StaticMoveController);
		m_impactedByBlocks = false;
	}

	@Override
	public void move() {
		// Until the layer supplies the player, the platform stands still and the controller is not
		// called.
		if (m_internalPlayer == null) {
			setVelocity(0, 0);
			return;
		}
		m_moveController.move(this, m_internalPlayer, m_platformTiles, m_climbableTiles);
	}

	/** a moving platform hums while it is on screen */
	@Override
	public void playSpriteSound() {
		if (!m_moving || m_pause || m_parent == null) return;
		if (m_parent.isOnScreen(getX(), getY())) {
			// An id of 0 means no loop is playing; starting only then keeps one loop per platform.
			if (m_moveSoundId == 0) m_moveSoundId = loopSoundManageVolume("platformMove", this, m_internalPlayer, 0.3f, 0.05f);
		} else if (m_moveSoundId != 0) {
			stopSound("platformMove", m_moveSoundId);
			m_moveSoundId = 0;
		}
	}

	/** platforms stay where they are when the level ends */
	@Override
	public void endLevel(float mx, float my) {
		if (m_moveSoundId != 0) stopSound("platformMove", m_moveSoundId);
		// Cleared even when nothing played, so a later on-screen check can start a fresh loop.
		m_moveSoundId = 0;
	}

	@Override
	public void hitByAttack() {
	}

	@Override
	public void hitByBlock() {
	}
}
