/*
 * A holder of drawables that can add and remove them, report on-screen positions and take a game
 * state.
 */
package ca.welterix.gamelib;

import java.util.ArrayList;

public interface GameContainer {
	public void add(GameDrawable drawable);
	public void remove(GameDrawable toRemove);
	public void removeAll();
	public boolean isOnScreen(float x, float y);
	public void setGameState(int state);
	public ArrayList<GameDrawable> getChildren();

}
