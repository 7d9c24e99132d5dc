package ca.welterix.gamelib;

public interface SwitchChangedListener {
	/**
	 * Reports the switch's new state (0 off, 1 on) and whether the change is animated.
	 */
	void switchStateChanged( int state, boolean animate );
}
