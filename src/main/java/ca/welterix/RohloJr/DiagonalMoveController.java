/*
 * Moves a sprite at whatever speed the controller holds, and kills it when it touches a
 * special-behaviour sprite of type 1. move acts only when shouldMove allows. It checks for contact
 * unless a skip counter is running, and on contact it calls die and zeroes the velocity it then
 * sets.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameContainer;
import ca.welterix.gamelib.GameDrawable;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Intersector;

/**
 * Used for sprites that move on a diagonal direction
 *
 */
public class DiagonalMoveController extends BaseMoveController {

    int m_ignoreCollisionTicks = 0;

    public DiagonalMoveController() {
        super(1, 0);
        m_accelY = 1f;
        m_accelX = 1f;
    }

    @Override
    public int getSpriteCollisions (GameContainer parent, GameSprite sprite)
    {
        // Returns 2 for the first type-1 SpecialBehaviourSprite among the parent's children whose
        // box overlaps this sprite, and 0 otherwise; this version returns only 2 or 0.
        for (GameDrawable child : parent.getChildren())
        {
            if (child instanceof SpecialBehaviourSprite){
                SpecialBehaviourSprite special = (SpecialBehaviourSprite)child;
                if (special.getType() == 1){
                    if (Intersector.overlaps(special.getBoundingRectangle(), sprite.getBoundingRectangle())) {
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void move(BaseSprite sprite, PlayerSprite player, TiledMapTileLayer platformTiles, TiledMapTileLayer climbableTiles) {

        if (shouldMove (player, sprite))
        {
            int spriteCol = 0;

            // While the counter is above zero, contact checks are skipped and spriteCol stays 0.
            if (m_ignoreCollisionTicks>0)
                m_ignoreCollisionTicks--;
            else
            {
                spriteCol = getSpriteCollisions (sprite.getParent(), sprite);
            }

            if (spriteCol == 2)
            {
                sprite.die();
                m_dx = 0;
                m_dy = 0;
            }

            sprite.setVelocity(m_dx, m_dy);
        }

    }
}
