/*
 * Sets up a walking enemy as a zombie. It builds a looping walk, a one-shot death and a one-shot
 * spawn frame animation from the atlas, then sets speed caps, drag and zero gravity. It also turns
 * on a spawn sound, which turnOffSpawnSound can clear.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class ZombieSprite extends WalkingEnemySprite
{

    public ZombieSprite(TextureAtlas myTextures, 
            TiledMapTileLayer pTiles, TiledMapTileLayer lTiles)
    {
        super(myTextures.findRegion("Zombie_F1"), pTiles, lTiles, 2.5f, 0.0f);
        
        m_walkAnimation = new AnimateSpriteFrame(myTextures, 
                new String[] { "Zombie_F1", "Zombie_F2",
                "Zombie_F3", "Zombie_F4"}, 0.8f, -1); // -1 loop forever
        
        m_standardDeathAnimation = new AnimateSpriteFrame(myTextures, 
                new String[] { "Zombie_D1", "Zombie_D2", "Zombie_D3",
                "Zombie_D4", "Zombie_D5", "Zombie_D6" }, 0.6f, 1); 
        
        // The standard death animation is kept separately, so the one in use can be swapped and
        // later restored from it.
        m_deathAnimation = m_standardDeathAnimation;
        
        
        // These caps repeat the 2.5 and 0 speeds given to the move controller, so the vertical
        // speed is held at zero.
        maxSpeedX = 2.5f;
        maxSpeedY = 0.0f;
        maxFallVelocity = 14.0f;
        
        m_horizontalDragFactor = 0.5f;
        m_climbingDragFactor = 0.25f;
        m_gravity = 0.0f;
        
        m_accelX = 1.0f;
        // The walk loop starts at construction, before the first move call.
        runAnimation(m_walkAnimation);
        
        m_numSounds=2;
        m_soundPrefix = "zombie";
        m_playSpawnSound=true;
        
        m_spawnAnimation = new AnimateSpriteFrame(myTextures, 
                new String[] { 
                "Zombie_SP1", "Zombie_SP2","Zombie_SP3",
                "Zombie_SP4"
                }, 1.0f, 1); 
    }
    
    public void turnOffSpawnSound()
    {
        m_playSpawnSound=false;
    }
}
