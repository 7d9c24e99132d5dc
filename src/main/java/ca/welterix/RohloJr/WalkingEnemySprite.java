/*
 * Base for ground enemies that hands walking to a SimplePlatformMoveController built from the
 * given speeds. Each move call keeps the walk animation running, lets the controller move the
 * sprite over the platform and climbable layers, then mirrors the image to face its horizontal
 * velocity.
 */
package ca.welterix.RohloJr;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public abstract class WalkingEnemySprite extends BaseSprite
{
    float m_accelX=1f;

	protected float m_scale = 1.0f;

    
    
    public WalkingEnemySprite(TextureRegion pTR, TiledMapTileLayer platforms, TiledMapTileLayer climbables, float speedX, float speedY)
    {
        super(pTR, platforms, climbables);
        
        m_moveController = new SimplePlatformMoveController(speedX, speedY);
    }
    

    @Override
    public void setSpeed(float sp)
    {
    	// Only the controller's horizontal speed factor is changed.
    	m_moveController.setSpeedXFactor(sp);
    }
    
    @Override
    public void move()
    {
        if (! m_walkAnimation.isRunning())
            runAnimation(m_walkAnimation);
        
        // No player is passed here, and a zero m_dx keeps the last facing.
        m_moveController.move(this, null, m_platformTiles, m_climbableTiles);
        
        // flip image depending on direction
        if (m_dx>0)
            setScale(m_scale, m_scale);
        else if (m_dx <0)
            setScale(-m_scale,m_scale);
        
    }
    
}
