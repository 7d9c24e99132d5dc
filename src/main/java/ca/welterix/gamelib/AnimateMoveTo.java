package ca.welterix.gamelib;

/**
 * Moves the target from one position to another in a straight line.
 */
public class AnimateMoveTo extends GameAnimation {

	protected float m_fromX, m_fromY;
	protected float m_toX, m_toY;

	public AnimateMoveTo(float duration, float fromX, float fromY, float toX, float toY) {
		super(duration, 1);
		m_fromX = fromX;
		m_fromY = fromY;
		m_toX = toX;
		m_toY = toY;
	}

	public void initializeAnimation() {
		// nothing to do
	}

	public void animateStep(float delta, float currentDuration) {
		float t = currentDuration / m_duration;
		// Absolute positions: any other motion of the target during the animation is overwritten
		// at every step.
		m_target.setPosition(m_fromX + (m_toX - m_fromX) * t, m_fromY + (m_toY - m_fromY) * t);
	}
}
