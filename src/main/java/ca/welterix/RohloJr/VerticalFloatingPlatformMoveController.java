package ca.welterix.RohloJr;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class VerticalFloatingPlatformMoveController extends BaseMoveController
{
	
    // we should ignore collisions for a number of ticks - defaults to NOT ignore any
    int m_ignoreCollisionTicks=0;
    boolean  m_active=false;
    /**
     * Constructor
     * @param speed
     */
    public VerticalFloatingPlatformMoveController(float speed)
    {
        // Horizontal speed is zero, so this platform only moves vertically, at twice the given
        // speed.
        super(0.0f, 2 * speed);
        
        m_accelY=1.0f;

        m_supportReverse=true;
    }
        
    
    /**
     * Move the Sprite vertically, reversing direction when it hits another sprite
     * @param sprite
     * @param player
     * @param platformTiles
     * @param climbableTiles Ignored
     */
    @Override
    public void move(BaseSprite sprite,  PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles) 
    {
        if (shouldMove(player, sprite))
        {
    
            // Acceleration follows the current direction, so flipping m_currDir reverses the push.
            accelerate(0, m_accelY * m_currDir);
            
            // collide with other sprites...
            int spriteCol = 0;
            // While the countdown runs no collision check is made, so the platform cannot reverse
            // again on the next frame while it is still overlapping the sprite it just hit.
            if (m_ignoreCollisionTicks>0)
                m_ignoreCollisionTicks--;
            else
                spriteCol = getSpriteCollisions(player.getParent(), sprite);
            
            if (spriteCol == 1)
            {
                // After a hit, collisions are skipped for the next 60 moves, and the direction
                // flips only on a hit.
                m_ignoreCollisionTicks=60;
                m_currDir=-m_currDir;
            }
            sprite.setVelocity(m_dx, m_dy);
        }
 
    }

}
