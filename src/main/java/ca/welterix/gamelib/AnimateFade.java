package ca.welterix.gamelib;

/**
 * Fades the target's opacity in a straight line from one value to another over the duration.
 */
public class AnimateFade extends GameAnimation {

	protected float m_startOpacity;
	protected float m_targetOpacity;
	protected float m_currentOpacity;
	/** opacity change per second */
	protected float m_stepOpacity;

	public AnimateFade(float duration, float from, float to) {
		this(duration, from, to, 1);
	}

	public AnimateFade(float duration, float from, float to, int repeat) {
		super(duration, repeat);
		m_startOpacity = from;
		m_targetOpacity = to;
	}

	public void initializeAnimation() {
		m_currentOpacity = m_startOpacity;
		// Fading 1 to 0 over 0.5 s gives -2 per second.
		m_stepOpacity = (m_targetOpacity - m_startOpacity) / m_duration;
	}

	public void animateStep(float delta, float currentDuration) {
		// Worked out from the start, not added up step by step, so the final step at the full
		// duration lands exactly on the target.
		m_currentOpacity = m_startOpacity + m_stepOpacity * currentDuration;
		m_target.setOpacity(m_currentOpacity);
	}
}
