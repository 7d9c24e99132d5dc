package ca.welterix.gamelib;

/**
 * Does nothing for its duration; useful as a pause inside a sequence.
 */
public class AnimateDelay extends GameAnimation {

	public AnimateDelay(float duration) {
		super(duration, 1);
	}

	public void initializeAnimation() {
		// Just do nothing for the duration
	}
	
	public void animateStep(float delta, float currentDuration) {
		// Let it just be
	}

}
