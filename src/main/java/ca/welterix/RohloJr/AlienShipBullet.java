/*
 * Spinning fireball projectile that is aimed at the player's centre and removed after five seconds
 * alive. The constructor starts a rotation with a random period together with the two-frame
 * flicker, and marks both with setIgnoreStop(true). shootAtPlayer sets a velocity on the move
 * controller and calls spawn, which fades the sprite in and turns on a red point light. move
 * drives the controller on every call, counts lifetime only while alive, and keeps the light
 * centred on the sprite.
 */
package ca.welterix.RohloJr;

import box2dLight.PointLight;

import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateRotateTo;
import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

public class AlienShipBullet extends BaseSprite {
    /**
     * Seconds alive since spawn, built up in move and cleared by spawn, resetLevel and the expiry
     * check.
     */
    float m_time = 0;

    PointLight pLight=null;


    // Constructor: setup the base class and the animations
    public AlienShipBullet(TextureAtlas myTextures,TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, MainGameLayer layer) {
        super(myTextures.findRegion("fireball_F1"),pTiles,lTiles);
        m_moveController = new DiagonalMoveController();

        m_walkAnimation = new AnimateSpriteFrame(myTextures,new String[] {"fireball_F1","fireball_F2"},0.3f,-1);
        m_spawnAnimation = new AnimateFadeIn(0.01f);
        m_numSounds = 0;
        // These results are discarded; only spinDuration is used.
        MathUtils.random(0.95f,1.05f);
        MathUtils.random(1.05f,1.2f);
        MathUtils.random(0.95f,1.05f);
        MathUtils.random(1.05f,1.2f);
        MathUtils.random(0.2f,0.9f);
        // The spin period is drawn between 2.5 and 4.9 seconds, so separate fireballs turn at
        // different rates.
        float spinDuration = MathUtils.random(2.5f,4.9f);

        pLight = layer.createPointLight(new Color(0.7f, 0.16f, 0.0f, 0.75f), 135,0, 0);
        pLight.setActive(false);
        pLight.setXray(true);
        // Rotates from 0 to 359 degrees over spinDuration, with -1 as its count, the same value
        // the looping flight frames use.
        AnimateRotateTo r = new AnimateRotateTo(spinDuration,0.0f, 359,-1);
        r.setIgnoreStop(true);
        m_walkAnimation.setIgnoreStop(true);
        runAnimation(r);
        runAnimation(m_walkAnimation);

    }

    public void setMoveController(MoveController mv){
        m_moveController = mv;
    }

    // Override: move the alien bullet
    @Override
    public void move() {
        // The controller runs before the alive check, so movement is applied whether or not the
        // fireball is alive.
        m_moveController.move(this,null,m_platformTiles,m_climbableTiles);
        if(m_alive) {
            m_time += m_deltaTime;
            if (m_time > 5) {
                die();
                m_time = 0;
            }
        }
        // The +16 offsets put the light at the sprite centre, matching the position spawn gives
        // it.
        pLight.setPosition(getX()+16,getY()+16);
    }

    // Override: disable death sound
    @Override
    public void playDeathSound() {
    }

        // Override: destroy the bullet when it hits the player
    @Override
    public void hitPlayer(PlayerSprite player) {
        die();

    }

        // Override: kill bullet
      @Override
     public void die() {
        super.die();
        pLight.setActive(false);
    }

    // Override: hide the bullet on level reset
    @Override
    public void resetLevel() {
        if(m_wasSpawned) {
            m_dx = 0;
            m_dy = 0;
            setVisible(false);
            pLight.setActive(false);
            m_dying = false;
            m_alive = false;
            m_spawning = false;
            m_time = 0;
        }
    }

    // Override: ignore attacks
    @Override
    public void hitByAttack(){
    }

    // Override: ignore placed blocks
    @Override
    public void hitByBlock(){
    }


    /**
     * Normalised like the other aimed shots, with 16 as the dominant-axis speed, then 8 added to
     * x. For example deltaX -200 and deltaY 50 give (-16, 4), which becomes (-8, 4), so leftward
     * shots come out slower and rightward ones faster.
     */
    public void shootAtPlayer(PlayerSprite player,boolean rightSide)
    {
        float mx = player.getX() + (player.getWidth() / 2);
        float my = player.getY() + (player.getHeight() / 2);
        float deltaX = mx - getX();
        float deltaY = my - getY();
        float deltaAbsX = Math.abs(deltaX);
        float deltaAbsY = Math.abs(deltaY);
        float dx=0;
        float dy=0;
        if(deltaAbsX>deltaAbsY){
            dx = deltaX / deltaAbsX;
            dy = deltaY / deltaAbsX;
        }else{
            dx = deltaX / deltaAbsY;
            dy = deltaY / deltaAbsY;
        }
        dx*=16;
        dy*=16;
        dx+=8;
        m_moveController.setVelocity(dx,dy);
        spawn();
    }

    // Override: put a bullet at a given position and activate it
    @Override
    public void spawn(){
        m_wasSpawned = true;

        pLight.setActive(true);
        // Puts the vertical origin back to its stored value while keeping the current horizontal
        // origin.
        setOrigin (getOriginX(), m_originalOriginY);
        m_deathAnimation = m_standardDeathAnimation;
        // The flicker is restarted only if it has stopped, so a running cycle is not reset.
        if(!m_walkAnimation.isRunning()) {
            runAnimation(m_walkAnimation);
        }
        setVisible(true);
        pLight.setPosition(getX()+16,getY()+16);
        m_alive = true;
        m_dying = false;
        m_spawning = true;
        m_time = 0;
        // The fade-in runs after the sprite is made visible and marked alive, and m_spawning is
        // set to match.
        runAnimation(m_spawnAnimation);
        m_dx = 0;
        m_dy = 0;

    }

} // end class
