package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/* ===================================================================================
 * the saw on the title screen: it only spins (clockwise, about its centre)
 * ================================================================================*/
public class IntroSaw extends GameSprite {

	/** degrees turned each second */
	static final float SPIN_SPEED = 360.0f;

	public IntroSaw(TextureAtlas myTextures) {
		super(myTextures.findRegion("saw_F1"));
	}

	@Override
	public void animate(float deltaTime) {
		super.animate(deltaTime);
		// Scaled by deltaTime, so the spin rate does not follow the frame rate. A negative angle
		// turns it clockwise.
		rotate(-SPIN_SPEED * deltaTime);
	}
}
