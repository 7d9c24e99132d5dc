/*
 * Reports the pressed state of directional, fire, back and jump controls, and whether a given
 * button was tapped.
 */
package ca.welterix.gamelib;

public interface InputManager {
    public boolean isLeftPressed();
    public boolean isRightPressed();
    public boolean isDownPressed();
    public boolean isUpPressed();
    public boolean isFirePressed();
    public boolean isBackPressed();
    public boolean isJumpPressed();
    public boolean nextPressed();
    public boolean buttonTapped(GameButton button);
}
