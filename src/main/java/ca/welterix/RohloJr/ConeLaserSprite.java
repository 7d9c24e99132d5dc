/*
 * Empty sprite type that ChaseUFO passes to the player's hitByAttack as its cone-light attack.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameSprite;

public class ConeLaserSprite extends GameSprite {

}
