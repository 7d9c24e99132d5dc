/*
 * Defines a translucent decorative sprite that never moves, because its move() is empty. It loops
 * a three-frame animation and a scale pulse, both timed at random for each instance. It ignores
 * hits, attacks and blocks, and only spawn(), resetLevel() and endLevel() change whether it is
 * shown or alive.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateScaleTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

public class FloatSpaceSprite extends BaseSprite {
	
	public FloatSpaceSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles)
	{
		super(myTextures.findRegion("float_F1"), pTiles, lTiles);
		m_moveController = new StaticMoveController(0f);
		float sp = MathUtils.random(0.3f, 0.6f);
		m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[] {"float_F1", "float_F2", "float_F3"}, sp, -1);
		
		m_numSounds = 0;
		// The pulse grows from a scale near 1 (0.95 to 1.05) up to 1.05 to 1.1 on each axis, then
		// shrinks back over the same duration. The sequence is built from both halves so it
		// returns to its starting scale.
		float x1 = MathUtils.random(.95f, 1.05f);
		float x2 = MathUtils.random(1.05f, 1.1f);
		float y1 = MathUtils.random(.95f, 1.05f);
		float y2 = MathUtils.random(1.05f, 1.1f);
		float scaleDuration = MathUtils.random(.2f, .9f);
		AnimateScaleTo scaleUp = new AnimateScaleTo(scaleDuration, x1, y1, x2, y2);
		AnimateScaleTo scaleDown = new AnimateScaleTo(scaleDuration, x2, y2, x1, y1);
		GameAnimateable[] animations = {scaleUp, scaleDown};
		GameAnimateable seq = new GameAnimationSequence(animations, -1);
		seq.setIgnoreStop(true);
		m_walkAnimation.setIgnoreStop(true);
		
		// Starts almost transparent, at 0.1 opacity, so it sits faintly behind gameplay sprites.
		setOpacity(0.1f);
		
		runAnimation(seq);
		runAnimation(m_walkAnimation);
	}
	
	public void setMoveController(MoveController mv) {
		m_moveController = mv;
	}

	public void move()
	{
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
	public void resetLevel() {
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
		m_wasSpawned = true;
		this.setOrigin(this.getOriginX(), m_originalOriginY);
        m_deathAnimation = m_standardDeathAnimation;
        // The walk animation is only started if it is not already running, so respawning does not
        // restart the frame cycle.
        if (!m_walkAnimation.isRunning())
            runAnimation(m_walkAnimation);
        this.setVisible(true);
        m_alive = true;
        m_dying = false;
        m_spawning = true;
        runAnimation(m_spawnAnimation);
    	m_dx = 0;
    	m_dy = 0;
	}

	@Override
	public void endLevel(float mx, float my) {
		m_levelEnding = false;
		m_pause = true;
		m_alive = false;
	}

}
