/*
 * Drives a chasing UFO that flies right at a fixed speed while bobbing up and down, carries a
 * downward cone light, and hits the player when they fall within a horizontal band ahead of it.
 * Each tick, move starts the fly sound once, updates the bob, moves the light with the sprite and
 * tests the band. endLevel flies the UFO into the machine point and turns the light and sound off.
 * resetLevel restores the start point recorded by setPosition and resets the bob state.
 */
package ca.welterix.RohloJr;

import box2dLight.ConeLight;

import ca.welterix.gamelib.AnimateMoveTo;
import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;

public class ChaseUFO extends BaseSprite {

    float m_sx;
    float m_sy;
    long m_flySound = -1;
    PlayerSprite m_player;
    MainGameLayer m_layer;
    ConeLight m_light;
    float m_ay = .5f;
    float m_time = 0f;
    float m_bounceTime = 1.8f;
    int m_verticalMoveTicks = 0;
    int m_verticalDirection = 1;
    float m_currDirection;
    float m_targetDirectionA;
    float m_targetDirectionB;
    float m_stepDirection;
    float m_stepSign;

    public ChaseUFO(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, PlayerSprite player,MainGameLayer layer)
    {
        super(myTextures.findRegion("bossUFO_F1"), pTiles, lTiles);

        m_moveController = new StaticMoveController(0f);
        m_walkAnimation = new AnimateSpriteFrame(myTextures,
                new String[]{"bossUFO_F1","bossUFOThrust_F1","bossUFOThrust_F2",
                        "bossUFOThrust_F1","bossUFOThrust_F2","bossUFOThrust_F1","bossUFOThrust_F2",
                        "bossUFOThrust_F1","bossUFOThrust_F2","bossUFOThrust_F1","bossUFOThrust_F2" }, 1f, -1);
        m_player = player;
        m_layer = layer;
        m_currDirection = 0f;
        m_stepDirection = .75f;
        m_targetDirectionA = -35f;
        m_targetDirectionB = 2f;
        m_stepSign = 1f;

        // The cone is aimed at 270 degrees, and x-ray mode lets the light pass through physics
        // bodies instead of casting shadows.
        m_light = layer.createConeLight(new Color(0.5f, 0.8f, 0.5f, 0.9f), 1300, 0f, 0f, 270f, 15f);
        m_light.setXray(true);
        m_light.setActive(true);

        super.setPlayer(player);
        runAnimation(m_walkAnimation);
        m_impactedByBlocks = false;
    }



    @Override
    public void setPosition(float xx, float yy)
    {
        super.setPosition(xx, yy);
        m_sx = xx;
        m_sy = yy;
    }

    @Override
    public void move() {
        // The id stays below 1 until a loop has started, so the sound starts only once; resetLevel
        // sets it back to -1.
        if (m_flySound < 1){ m_flySound = loopSoundManageVolume("ufoFly", this, m_player, .35f, .015f); }
        m_dx = 12f;
        // Vertical speed changes by 0.25 per tick in m_verticalDirection and is held within plus
        // or minus 3.5; from rest it reaches 3.5 after 14 ticks.
        m_dy += 0.25f*m_verticalDirection;
        if (m_dy < -3.5f)
            m_dy = -3.5f;
        else if (m_dy > 3.5f)
            m_dy = 3.5f;
        m_verticalMoveTicks++;
        // The counter flips the direction on its 51st tick, so each half of the bob lasts 51
        // ticks.
        if (m_verticalMoveTicks > 50)
        {
            m_verticalMoveTicks = 0;
            m_verticalDirection = -m_verticalDirection;
        }

        m_light.setPosition(getX() + getWidth()/2f, getY() + 75f);

        // hit the player when within range of the cone light
        if (m_player.getX() - 150f > getX() && m_player.getX() - 425f < getX()) {
            // This is reached only when the player's x is more than 150 and less than 425 past the
            // UFO's x. With the UFO at 1000, that band is 1150 to 1425, open at both ends.
            m_player.hitByAttack(new ConeLaserSprite());
        }
    }

    @Override
    public void endLevel(float mx, float my) {
        m_levelEnding = true;
        // Subtracting half the size makes the sprite's centre, not its corner, arrive at (mx, my).
        m_machineX = mx - getWidth()/2f;
        m_machineY = my - getHeight()/2f;
        if (m_soundPrefix != null && m_numSounds > 0)
            stopSound(m_soundPrefix + m_lastSoundNum);
        runAnimation(m_spinAnimation);
        runAnimation(new AnimateMoveTo(2.5f, getX(), getY(), m_machineX, m_machineY));
        m_light.setActive(false);
        stopSound("ufoFly");
    }

    @Override
    public void playDeathSound()
    {
    }
    @Override
    public void hitPlayer(PlayerSprite player) {
        // do nothing
    }
    @Override
    public void hitByAttack() {
    }
    @Override
    public void hitByBlock() {
        // do nothing
    }
    @Override
    public void playSpriteSound()
    {
        // do nothing
    }
    @Override
    public Rectangle getBoundingRectangle() {
        // make a smaller box around the UFO
        Rectangle box = super.getBoundingRectangle();
        // Trims 15% off the bottom and top and 10% off each side. A 100 by 60 box at (0, 0)
        // becomes 80 by 42 at (10, 9).
        box.y += box.height*0.15f;
        box.height *= 0.7f;
        box.x += box.width*0.1f;
        box.width *= 0.8f;
        return box ;
    }
    @Override
    public void resetLevel()
    {
        stopSound("ufoFly");
        super.setPosition(m_sx,m_sy);
        m_light.setPosition(getX() + getWidth()/2f, getY() + 75f);
        m_verticalDirection = 1;
        m_dy = 0f;
        m_verticalMoveTicks = 0;
        m_flySound = -1;
    }
}
