package ca.welterix.gamelib;

public interface SwitchChangedListener {
	/**
	 * Reports a switch's id together with its new on or off state.
	 */
	void switchStateChanged( int switchId, boolean newState );
}
