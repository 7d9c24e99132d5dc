/*
 * Spider enemy that hangs at a fixed height and repeatedly drops and climbs back on a timed cycle,
 * with a web sprite and a red point light attached. move runs a state machine: 0 waits m_delay
 * once, 1 waits m_off at the top, 2 drops under the move controller, 3 waits m_on at the bottom, 4
 * climbs to m_startY and goes back to 1. Every move call restretches the web down to the spider
 * and moves the light. Looping drop and climb sounds start with states 2 and 4 and are stopped
 * when those states end, on attack, or on level reset.
 */
package ca.welterix.RohloJr;

import box2dLight.PointLight;

import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class SpiderSprite extends BaseSprite {

    int m_moveState = 0;
    PlayerSprite m_playerSprite;
    ChangeLevelMoveController m_moveController;
    float m_yDir = -1.0f;
    float m_startY;
    WebSprite m_webSprite;
    float m_time = 0;
    /**
     * Seconds to wait at the bottom and at the top; the constructor replaces both defaults.
     */
    float m_on = 1;
    float m_off = 3;
    float m_delay = 0;
    /**
     * Id of the looping sound being tracked, 0 when none.
     */
    long m_soundId = 0;
    PointLight m_pointLight;

    public SpiderSprite(final TextureAtlas myTextures, final TiledMapTileLayer pTiles,final TiledMapTileLayer lTiles, PlayerSprite player, float startX, float startY, MainGameLayer parent, float onDT, float offDT, float delayT) {

        super(myTextures.findRegion("Spider_F1"), pTiles,lTiles);
        m_moveController = new ChangeLevelMoveController(5, 0.5f, -1);
        m_moveController.setMaxFall(-10.0f);

        m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{
                "Spider_F1"}, 2, -1);

        m_playerSprite = player;
        m_startY = startY;
        m_moveState = 0;
        m_on = onDT;
        m_off = offDT;
        m_delay = delayT;

        m_webSprite = new WebSprite(myTextures);
        // The web starts centred over the spider, 8 units below its top edge, and is never moved
        // after this.
        m_webSprite.setPosition(startX+getWidth()/2-m_webSprite.getWidth()/2,startY+getHeight()-8);
        // Putting the origin on the web's top edge makes the vertical scale in move stretch it
        // downward from that anchor.
        m_webSprite.setOrigin(m_webSprite.getOriginX(), m_webSprite.getHeight());
        parent.add(m_webSprite);

        runAnimation(m_walkAnimation);
        m_impactedByBlocks = false;

        m_pointLight = parent.createPointLight(new Color(0.3f, 0.0f, 0.0f, 0.7f), 105, 0, 0);
        m_pointLight.setXray(true);

        m_numSounds = 0;
        m_soundPrefix = "spider";
        m_playSpawnSound = false;

        setPlayer(player);
    }

    public void setSpeed(float sp) {
        m_moveController.setSpeedXFactor(sp);
        m_moveController.setSpeedYFactor(sp);
    }

    /**
     * Web, light and spider are shown and hidden together.
     */
    public void setVisible(boolean visible) {
        m_webSprite.setVisible(visible);
        super.setVisible(visible);
        m_pointLight.setActive(visible);
    }

    public void setPosition(float xx, float yy) {
        super.setPosition(xx,yy);
        m_pointLight.setPosition(getX()+getWidth()/2,getY()+getHeight()/2);
    }

    public void move() {

        //restart the walk animation if it has stopped
        if (!m_walkAnimation.isRunning()) {
            runAnimation(m_walkAnimation);
        }

        // m_time counts the seconds spent in the current state; every state change resets it.
        m_time += m_deltaTime;

        if (m_moveState == 0) {
            //wait for initial delay
            m_yDir = -1.0f;
            //delay
            if (m_time > m_delay) {
                m_time = 0;
                m_moveState = 1;
            }
        }
        else if (m_moveState==1) {
            //wait up high
            if (m_time > m_off) {
                //start drop
                m_moveController.startMove(-1);
                m_moveState = 2;
                m_time = 0;

                m_soundId = loopSoundManageVolume("spiderDrop", this, m_internalPlayer, 0.5f, 0);
            }
        }
        else if (m_moveState==2) {
            //falling
            if (m_time > 5) {
                //falling too long, stop the drop
                m_moveState = 3;
                m_dy = 0;
                m_time = 0;

                stopSound("spiderDrop", m_soundId);
                m_soundId = 0;
            }
            else {
                m_moveController.move(this, m_playerSprite, m_platformTiles, m_climbableTiles);
                if (m_moveController.isMoveDone()) {
                    m_time = 0;
                    m_moveState = 3;

                    stopSound("spiderDrop", m_soundId);
                    m_soundId = 0;
                }
            }
        }
        else if (m_moveState==3) {
            //wait down low
            if (m_time > m_on) {
                //start climb
                m_moveController.startMove(1);
                m_moveState = 4;
                m_time = 0;

                m_soundId = loopSoundManageVolume("spiderClimb", this, m_internalPlayer, 0.5f, 0);
            }
        }
        else if (m_moveState==4) {
            //climb back to start
            m_moveController.move(this,m_playerSprite,m_platformTiles,m_climbableTiles);
            if (getY()>=m_startY) {
                m_time = 0;
                m_moveState = 1;
                m_dy = 0;
                // Snapping to m_startY stops a climb that overshoots from raising the spider's
                // resting height.
                setPosition(getX(),m_startY);

                stopSound("spiderClimb", m_soundId);
            }
        }

        //make web
        float scaleFactor = (m_webSprite.getY()-getY())/32;
        // The gap from the web anchor down to the spider, divided by 32, gives the stretch. A gap
        // of 96 scales the web threefold.
        m_webSprite.setScale(1,scaleFactor);

        // While moving, the light sits two thirds of the way up the sprite, not at the centre used
        // by setPosition.
        m_pointLight.setPosition(getX()+getWidth()/2,getY()+getHeight()/1.5f);
    }
    public void hitPlayer(PlayerSprite player) {

    }
    public void hitByAttack() {
        stopAllAnimations();
        runAnimation(m_deathAnimation);

        // Both loop names are stopped with the same id, since either one may be playing.
        if (m_soundId > 0) {
            stopSound("spiderClimb", m_soundId);
            stopSound("spiderDrop", m_soundId);
        }

        m_dying = true;
        playDeathSound();
        m_webSprite.fadeOut();
    }
    public void die() {
        super.die();
        m_webSprite.fadeOut();
    }

    public void resetLevel() {
        super.resetLevel();

        // Stopping by name ends any drop or climb loop without relying on m_soundId.
        stopSound("spiderDrop");
        stopSound("spiderClimb");
        m_soundId = 0;
    }
}
