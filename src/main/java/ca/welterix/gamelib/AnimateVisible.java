/*
 * Sets the target's visibility to a fixed value during a single run lasting 1/100 second.
 */
package ca.welterix.gamelib;

public class AnimateVisible extends GameAnimation {

	boolean m_visibleTarget = false;
	
	public AnimateVisible(boolean visible) {
		super(1.0f / 100.0f, 1);
		m_visibleTarget = visible;
	}
	
	public void initializeAnimation() {
		// nothing to do
	}

	public void animateStep(float delta, float currentDuration) {
		m_target.setVisible(m_visibleTarget);
	}
}
