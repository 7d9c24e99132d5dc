package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameLayer;

import com.badlogic.gdx.math.Rectangle;

/**
 * Weapons report how long an attack and the pause after it last, in ticks, so callers can time
 * attack cycles.
 */
public interface WeaponInterface
{
    void attack(); // this controls attack behaviour
    
    boolean isActive(); // if we're running an attack 
    
    boolean stopMovingWhenAttacking(); // should we stop moving while attacking?
    
    void handleCollision(GameLayer gl, BaseSprite sprite);
    
    Rectangle getBoundingRectangle();
    
    boolean didCollide(GameLayer gl, BaseSprite other); // did this weapon collide with another sprite?
    
    int getPauseTicks(); // how long to pause after animation is finished
    
    int getAttackTicks(); // how long does the animation last?
}
