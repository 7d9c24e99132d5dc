package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/* ===================================================================================
 * the UFO that flies across the title screen: rightwards, bobbing a little, with its
 * thrust flickering; once past the right edge it comes round again from the left
 * ================================================================================*/
public class IntroUFO extends GameSprite {

	/** pixels moved each tick */
	static final float SPEED = 3.0f;
	/** ticks each thrust frame shows */
	static final int FRAME_TICKS = 6;

	TextureRegion[] m_thrustFrames;
	int m_ticks = 0;

	public IntroUFO(TextureAtlas myTextures) {
		super(myTextures.findRegion("bossUFO_F1"));
		m_thrustFrames = new TextureRegion[] {
				myTextures.findRegion("bossUFOThrust_F1"),
				myTextures.findRegion("bossUFOThrust_F2")};
	}

	/* =========================================================================
	 * called once a tick by the title screen
	 * ========================================================================*/
	public void move() {
		m_ticks++;
		// Each thrust frame shows for 6 ticks: ticks 1-5 F1, 6-11 F2, 12-17 F1.
		setRegion(m_thrustFrames[(m_ticks / FRAME_TICKS) % 2]);

		// the sine's steps add up to a bob of about 10 pixels either way
		translate(SPEED, (float) Math.sin(m_ticks * 0.05f) * 0.5f);

		// Past x 1280, the UFO moves to just off the left edge, its whole width out of view.
		if (getX() > 1280f)
			setX(-getWidth());
	}
}
