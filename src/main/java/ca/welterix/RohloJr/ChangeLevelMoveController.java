package ca.welterix.RohloJr;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * Used for sprites that move up and down pausing on the change level tile.
 *
 */
public class ChangeLevelMoveController extends BaseMoveController {

    float m_yDir = 1f;
    int ignoreTicks = 0;
    boolean m_stopSoon = false;
    boolean m_stopping = false;
    boolean m_done = false;
    boolean m_spriteStop = false; // stopping because of a sprite in the way
    float m_maxFallSet = 1f;

    /**
     * Starts with zero horizontal speed; only the vertical speed and acceleration come from the
     * caller, and yDir sets the initial travel direction.
     */
    public ChangeLevelMoveController(float speedY, float accelY, float yDir) {
        super(0, speedY);
        m_accelY = accelY;
        m_yDir = yDir;
    }
    public void setMaxFall(float mf) { m_maxFallSet = mf; }
    public void reset(){}
    public boolean isMoveDone() { return m_done; }

    @Override
    public void accelerate(float ax, float ay) {
        m_dx += ax;
        m_dy += ay;

        // if speed has gone over max clamp it down again
        if (Math.abs(m_dx) > maxSpeedX*m_spx) {
            m_dx = maxSpeedX*m_spx*(m_dx / Math.abs(m_dx));
        }

        // if max fall is specified, don't let it fall down too fast
        if (m_maxFallSet < 0) {
            if (m_dy < 0) {
                if (m_dy < m_maxFallSet) m_dy = m_maxFallSet;
            } else if (Math.abs(m_dy) > maxSpeedY*m_spy) {
                 m_dy = maxSpeedY*m_spy*(m_dy / Math.abs(m_dy));
            }
        } else if (Math.abs(m_dy) > maxSpeedY*m_spy) {
            m_dy = maxSpeedY*m_spy*(m_dy / Math.abs(m_dy));
        }
    }

    /**
     * Clears every stop flag so the next trip starts fresh; the 15 ticks let the sprite leave the
     * tile it is resting on before collisions are checked again.
     */
    public void startMove(float yDir) {
        m_yDir = yDir;
        m_stopping = false;
        ignoreTicks = 15;
        m_stopSoon = false;
        m_done = false;
        m_spriteStop = false;
        m_dx = 0;
        m_dy = 0;
    }

    @Override
    public void move(BaseSprite sprite, PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles) {

        // Vertical motion
        accelerate(0f, m_accelY*m_yDir);
        // Acceleration still builds up while collision checks are skipped, so the sprite moves off
        // at speed once they resume.
        if (ignoreTicks > 0){
            ignoreTicks--;
            sprite.setVelocity(m_dx, m_dy);
            return;
        }

        if (m_done) {
            sprite.setVelocity(0f, 0f);
            return;
        }

        calculateNewLocation(1f, 1f, sprite);
        getCollisions(m_tileX, m_tileY, platformTiles);

        int spriteCol = 0;
        // check collisions with other sprites here
        spriteCol = getSpriteCollisions (sprite.getParent(), sprite);
        if (spriteCol == 1)
        {
            // switch direction
            ignoreTicks = 90;
            // Flips the vertical travel and holds collision checks off for 90 ticks so the same
            // sprite is not hit again at once.
            m_yDir = -m_yDir;
        }
        else if (spriteCol == 2)
        {
            sprite.die();
            m_dx = 0;
            m_dy = 0;
            sprite.setVelocity(m_dx, m_dy);
            ignoreTicks = 90;
            return;
        }

        // stop motion when reach the change level tile
        if (m_yDir > 0)
        {
            if (m_stopping){
                // see if have passed the tile
                if (col[4] < 0 && col[7] < 0 && !m_spriteStop) {
                    m_done = true;
                    m_dy = 0;
                    // Snaps to the top of the tile row it ended in so it rests level instead of at
                    // a fractional height.
                    sprite.setPosition(sprite.getX(), (m_tileY + 1)*th); // level it
                    m_yDir = -1f;
                }
                else if (spriteCol != 3)
                {
                    // otherwise just stop where it is
                    m_done = true;
                    m_dy = 0;
                    m_yDir = -1f;
                    m_spriteStop = false;
                }
            }
            else {
                if (m_stopSoon) {
                    if (col[4] < 0) {
                        m_yDir = -1f;
                        m_stopping = true;
                        m_stopSoon = false;
                    }
                } else if (col[4] > 0) {
                    m_stopSoon = true;
                    m_stopping = false;
                }
            }
        }
        else if (m_yDir < 0)
        {
            if (m_stopping){
                // see if have reached the tile
                if (col[4] >= 0)  {
                    m_done = true;
                    m_dy = 0;
                    // Levelled two rows above m_tileY here, one row higher than the upward stop,
                    // because it arrives from above.
                    sprite.setPosition(sprite.getX(), (m_tileY + 2)*th); // level it
                }
            }
            else
            {
                if (col[4] >= 0) {
                    m_stopping = true;
                    m_yDir = 1f;
                }
                else if (spriteCol == 3 || spriteCol == 4) {
                    m_stopping = true;
                    m_yDir = 1f;
                    m_spriteStop = true;
                }
            }
        }

        sprite.setVelocity(m_dx, m_dy);
    }
}
