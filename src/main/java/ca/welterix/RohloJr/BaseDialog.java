package ca.welterix.RohloJr;

import ca.welterix.gamelib.GamePanel;

/* ===================================================================================
 * a dialog shown over a screen: a panel that the screen animates, updates and draws
 * while it is visible
 * ================================================================================*/
public class BaseDialog extends GamePanel {
}
