package ca.welterix.gamelib;

/**
 * Scales the target from one scale to another in a straight line.
 */
public class AnimateScaleTo extends GameAnimation {

	protected float m_fromX, m_fromY;
	protected float m_toX, m_toY;

	public AnimateScaleTo(float duration, float fromX, float fromY, float toX, float toY) {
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
		// Absolute scales: any other scaling of the target meanwhile is overwritten.
		m_target.setScale(m_fromX + (m_toX - m_fromX) * t, m_fromY + (m_toY - m_fromY) * t);
	}
}
