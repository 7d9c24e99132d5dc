package ca.welterix.RohloJr;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class SimplePlatformMoveController extends BaseMoveController {

    /**
     * While above zero, sprite collision checks are skipped so a sprite that just reversed does
     * not hit the same sprite again and flip back; tile and edge checks still run.
     */
    int m_ignoreTicks = 0;

    public SimplePlatformMoveController(float speedX, float speedY)
    {
        super(speedX, speedY);
        m_supportReverse = true;
    }

    @Override
    public void reset(){ }

    @Override
    public void move(BaseSprite sprite, PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles)
    {
        accelerate(m_accelX*m_currDir,0.0f);
        calculateNewLocation(1,1,sprite);

        {
            getCollisions(m_tileX,m_tileY,platformTiles);

            //check for sprite collisions, we pass the sprite's parent layer so we can pull all the Sprites from that layer
            int spriteCol = 0;
            if(m_ignoreTicks>0)
                m_ignoreTicks--;
            else
                spriteCol = getSpriteCollisions(sprite.getParent(), sprite);
            if(spriteCol==1 && m_supportReverse)
            {
                // A faster mover clears the other sprite sooner, so it waits 20 ticks instead of
                // 60.
                m_ignoreTicks=60;
                if(maxSpeedX > 4.0f)
                    m_ignoreTicks=20;
                m_currDir = -m_currDir;
            }
            else if(spriteCol==2)//"dangerous" sprite collision
            {
                // It returns at once so no edge check or velocity update is applied to a sprite
                // that has died.
                sprite.die();
                m_dx=0;
                m_dy=0;
                sprite.setVelocity(0,0);
                m_ignoreTicks=90;
                return;
            }

            if(m_currDir > 0)
            {
                // A negative front-right corner value means no platform ahead, so the mover turns
                // around instead of walking off the edge.
                if(col[2] < 0)
                    m_currDir = -1;
            }
            else if(m_currDir < 0)
            {
                //BL  or TL
                if(col[0] < 0)
                    m_currDir = 1;
            }
        }

        sprite.setVelocity(m_dx,m_dy);

    }
}
