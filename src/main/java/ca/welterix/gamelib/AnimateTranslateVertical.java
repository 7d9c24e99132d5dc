package ca.welterix.gamelib;

/**
 * Shifts the target vertically, like AnimateFade does opacity: a vertical offset (pixels, up is
 * positive) goes from `from` to `to` over the duration and the target is moved by the change in
 * each step. It moves relative to wherever the target is, so it adds to the target's own motion.
 */
public class AnimateTranslateVertical extends GameAnimation {

	protected float m_from;
	protected float m_to;
	/** offset change per second */
	protected float m_stepY;

	public AnimateTranslateVertical(float duration, float from, float to, int repeat) {
		super(duration, repeat);
		m_from = from;
		m_to = to;
	}

	public void initializeAnimation() {
		m_stepY = (m_to - m_from) / m_duration;
	}

	public void animateStep(float delta, float currentDuration) {
		// Moves by the change over this delta, not to a fixed place: 0 to 20 over 2 s moves 10
		// pixels per second.
		m_target.setPosition(m_target.getX(), m_target.getY() + m_stepY * delta);
	}
}
