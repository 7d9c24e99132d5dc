/*
 * An animation attached to a drawable that advances by frame time, can be stopped, and reports
 * whether it is running.
 */
package ca.welterix.gamelib;

public interface GameAnimateable {
	public void run(GameDrawable target);
	public void stop();
	public boolean step(float deltaTime);
	public boolean isRunning();
	public boolean ignoreStop();
	public void setIgnoreStop(boolean ignoreStop);
}
