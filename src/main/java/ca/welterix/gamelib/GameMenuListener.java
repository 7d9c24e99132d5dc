/*
 * A callback that receives the integer id of a selected menu button.
 */
package ca.welterix.gamelib;

public interface GameMenuListener
{
	public void buttonSelected(int id);
}
