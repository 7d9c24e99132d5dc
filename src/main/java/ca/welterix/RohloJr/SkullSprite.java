/*
 * A skull that hops along a fixed arc while carrying a green cone light and a red point light.
 * setPosition records the start point, which move uses as the floor of each hop and resetLevel
 * returns to. Each move call sets a constant horizontal speed, applies gravity to m_dy, swings the
 * cone's direction between two angles, and moves both lights to fixed offsets from the skull. It
 * ignores attacks, blocks and player contact and plays a random sound now and then. At level end
 * it flies into the machine point with both lights switched off.
 */
package ca.welterix.RohloJr;

import box2dLight.ConeLight;
import box2dLight.PointLight;

import ca.welterix.gamelib.AnimateMoveTo;
import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class SkullSprite extends BaseSprite{

    /**
     * Start position captured by setPosition; resetLevel moves back here without overwriting it.
     */
    float m_sx,m_sy;
    PlayerSprite m_player;
    MainGameLayer m_layer;
    ConeLight m_light;
    PointLight m_pointLight;
    float m_ay = 0.5f;
    float m_time = 0f;
    float m_bounceTime = 1.8f;

    /**
     * Cone light angle, swept between m_targetDirectionA and m_targetDirectionB by m_stepDirection
     * per move call, with m_stepSign giving the sweep direction.
     */
    float m_currDirection;
    float m_targetDirectionA;
    float m_targetDirectionB;
    float m_stepDirection;
    float m_stepSign;


    public SkullSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, PlayerSprite player, MainGameLayer layer)
    {
        super(myTextures.findRegion("skull_F1"), pTiles,lTiles);
        m_moveController = new StaticMoveController(0);
        m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"skull_F1", "skull_F1", "skull_F1", "skull_F2", "skull_F1"}, 1f,-1);
        m_numSounds=1;
        m_soundPrefix= "skull";

        m_player = player;
        m_layer = layer;

        m_currDirection = 0f;
        m_stepDirection = 0.75f;
        m_targetDirectionA = -35f;
        m_targetDirectionB = 2f;
        m_stepSign = 1;

        m_light = layer.createConeLight(new Color(0.2f,0.85f,0.1f,0.9f),1800f, 0f,0f,0f,15f);
        m_pointLight = layer.createPointLight(new Color(0.5f,0f,0f, 0.8f),400f,0f,0f);
        m_light.setActive(true);

        super.setPlayer(player);

        runAnimation(m_walkAnimation);
        m_impactedByBlocks = false;
    }

    @Override
    public void setPosition(float xx, float yy)
    {
        super.setPosition(xx,yy);
        m_sx=xx;
        m_sy=yy;
        m_light.setPosition(getX()+400f, getY()+500f);
        m_pointLight.setPosition(getX()+420f, getY()+250f);
    }


    @Override
    public void move()
    {
        // Each call lowers m_dy by 0.25, down to a limit of -5; if the next step would drop below
        // the start height, m_dy becomes 5.5, so the skull rebounds off m_sy. From 5.5 it takes 42
        // calls to reach -5.
        m_dx = 7.45f;
        m_dy -= 0.25f;
        if(m_dy< -5)
            m_dy = -5f;
        if(getY() + m_dy<m_sy)
            m_dy = 5.5f;

        m_currDirection += m_stepSign*m_stepDirection;

        // On overshoot the sign flips and one step is applied back, keeping the angle within the
        // limits: 1.25 → 2.0 → 2.75 exceeds 2, flips back to 2.0, then 1.25.
        if(m_stepSign > 0)
        {
            if(m_currDirection > m_targetDirectionB)
            {
                m_stepSign = -m_stepSign;
                m_currDirection += m_stepSign*m_stepDirection;
            }
        }
        else if(m_stepSign < 0)
        {
            if(m_currDirection < m_targetDirectionA)
            {
                m_stepSign = -m_stepSign;
                m_currDirection += m_stepSign*m_stepDirection;
            }
        }

        m_light.setDirection(m_currDirection);
        m_light.setPosition(getX()+400f, getY()+500f);
        m_pointLight.setPosition(getX()+420f, getY()+250f);
    }

    @Override
    public void endLevel(float mx, float my)
    {
        m_levelEnding = true;
        // Offsets by half the size so the skull's centre ends on the machine point.
        m_machineX = mx - getWidth()/2;
        m_machineY = my - getHeight()/2;
        if(m_soundPrefix!=null && m_numSounds > 0){
            // Stops the sound last chosen by playSpriteSound.
            stopSound(m_soundPrefix + m_lastSoundNum);
        }
        runAnimation(m_spinAnimation);
        runAnimation(new AnimateMoveTo(2.5f, getX(),getY(),m_machineX, m_machineY));
        m_pointLight.setActive(false);
        m_light.setActive(false);
    }


    @Override
    public void playDeathSound(){}

    @Override
    public void hitPlayer(PlayerSprite player){}
    @Override
    public void hitByAttack(){}
    @Override
    public void hitByBlock(){}
    @Override
    public void playSpriteSound(){
        if(m_soundPrefix==null)
            return;
        if(m_pause)
            return;
        // Counts down once per call; after a sound plays, another cannot play for 250 calls.
        if(m_soundIgnoreTicks>0)
            m_soundIgnoreTicks--;

        if(m_parent.isOnScreen(getX() + getWidth()/2, getY()+100) && m_soundIgnoreTicks<1)
        {
            // A sound plays only when the roll equals 5; each volumeStep adds 0.05 to a base
            // volume of 0.80.
            int soundRoll =  getRandom(20);
            int volumeStep = getRandom(3);
            if(soundRoll == 5 && m_numSounds > 0)
            {
                soundRoll = getRandom(m_numSounds);
                m_lastSoundNum = soundRoll;
                playSoundPanVolume(m_soundPrefix+soundRoll,0.80f + (volumeStep*0.05f),0.60f);
                m_soundIgnoreTicks = 250;
            }
        }
    }

    @Override
    public void resetLevel() {
        // Uses super.setPosition so the stored start point is kept for the next reset.
        super.setPosition(m_sx,m_sy);
        m_light.setPosition(getX()+400f, getY()+500f);
        m_pointLight.setPosition(getX()+420f, getY()+250f);
    }
}
