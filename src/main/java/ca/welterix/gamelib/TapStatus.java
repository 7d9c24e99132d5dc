/*
 * The position of a tap and whether it is ready.
 */
package ca.welterix.gamelib;

public class TapStatus {
	public float x = 0;
	public float y = 0;
	public boolean tapReady = false;
}
