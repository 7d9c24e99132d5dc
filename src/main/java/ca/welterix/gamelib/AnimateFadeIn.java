/*
 * Fades from fully transparent up to an opacity of 1 or a given value, optionally repeating.
 */
package ca.welterix.gamelib;

public class AnimateFadeIn extends AnimateFade {

	public AnimateFadeIn(float duration) {
		super(duration, 0.0f, 1.0f);
	}
	
	public AnimateFadeIn(float duration, float to) {
		super(duration, 0.0f, to);
	}
	
	public AnimateFadeIn(float duration, float to, int repeat) {
		super(duration, 0.0f, to, repeat);
	}
	
}
