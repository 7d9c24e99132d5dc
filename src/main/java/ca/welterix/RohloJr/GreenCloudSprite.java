package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * A cloud of green ectoplasm that hurts the player it touches and that weapons and blocks cannot
 * harm. Spawned clouds move as the controller they are given says; a cloud with none (a boss's
 * big cloud) is placed by its owner each tick and shown and hidden by it.
 */
public class GreenCloudSprite extends BaseSprite {

	public GreenCloudSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles) {
		this(myTextures, pTiles, lTiles, 1f);
	}

	public GreenCloudSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, float scale) {
		super(myTextures.findRegion("GreenCloudB_F1"), pTiles, lTiles);
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"GreenCloudB_F1", "GreenCloudB_F2", "GreenCloudB_F3", "GreenCloudB_F4", "GreenCloudB_F5"}, 0.8f, -1);
		m_spawnAnimation = new AnimateFadeIn(0.2f);
		setScale(scale);
		runAnimation(m_walkAnimation);
		m_numSounds = 0;
		// Falling blocks pass through it: flatten returns at once.
		m_impactedByBlocks = false;
	}

	/**
	 * Set by whoever spawns the cloud. With none set, move() only keeps the animation going and
	 * resetLevel leaves the cloud alone.
	 */
	public void setMoveController(MoveController mv) {
		m_moveController = mv;
	}

	@Override
	public void move() {
		if (!m_walkAnimation.isRunning()) runAnimation(m_walkAnimation);
		super.move();
	}

	/**
	 * Empty, so a weapon hit neither kills the cloud nor plays a death sound.
	 */
	@Override
	public void hitByAttack() {
	}

	@Override
	public void hitByBlock() {
	}

	@Override
	public void resetLevel() {
		// the big cloud belongs to its boss
		if (m_moveController == null) return;
		super.resetLevel();
	}
}
