package ca.welterix.gamelib;

/**
 * Turns the target from one angle to another (degrees) in a straight line.
 */
public class AnimateRotateTo extends GameAnimation {

	protected float m_from;
	protected float m_to;

	public AnimateRotateTo(float duration, float from, float to, int repeat) {
		super(duration, repeat);
		m_from = from;
		m_to = to;
	}

	public void initializeAnimation() {
		// nothing to do
	}

	public void animateStep(float delta, float currentDuration) {
		// Each pass starts again from m_from, so 0 to 360 repeated turns steadily.
		m_target.setRotation(m_from + (m_to - m_from) * currentDuration / m_duration);
	}
}
