/*
 * Fades to transparent, but starts from the target's current opacity rather than a fixed 1.
 */
package ca.welterix.gamelib;

public class AnimateFadeOut extends AnimateFade {
	
	public AnimateFadeOut(float duration) {
		super(duration, 1.0f, 0.0f);
	}

	public AnimateFadeOut(float duration, int repeats) {
		super(duration, 1.0f, 0.0f, repeats);
	}
	
	public void initializeAnimation() {
		m_startOpacity = m_target.getOpacity();
		m_currentOpacity = m_startOpacity;
		// Per-second rate: a start of 0.6 over 2 seconds gives -0.3.
		m_stepOpacity = (m_targetOpacity - m_startOpacity) / m_duration;
	}
}
