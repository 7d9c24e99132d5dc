package ca.welterix.gamelib;

/**
 * Tints the target from one colour to another in a straight line; the opacity is left as it is.
 */
public class AnimateColorTo extends GameAnimation {

	protected float m_r1, m_g1, m_b1;
	protected float m_r2, m_g2, m_b2;

	public AnimateColorTo(float duration, float r1, float g1, float b1, float r2, float g2, float b2) {
		super(duration, 1);
		m_r1 = r1;
		m_g1 = g1;
		m_b1 = b1;
		m_r2 = r2;
		m_g2 = g2;
		m_b2 = b2;
	}

	public void initializeAnimation() {
		// nothing to do
	}

	public void animateStep(float delta, float currentDuration) {
		// t runs from 0 to 1. With r going from 1 to 0, r is 0.5 halfway and exactly 0 at the end.
		float t = currentDuration / m_duration;
		m_target.setColor(m_r1 + (m_r2 - m_r1) * t, m_g1 + (m_g2 - m_g1) * t, m_b1 + (m_b2 - m_b1) * t, m_target.getOpacity());
	}
}
