/*
 * Pooled enemy projectile that a shoot method aims at the player and then activates where it
 * already stands. The shoot method sets a velocity on the move controller and calls spawn, which
 * restarts the lifetime timer, plays the spawn frames and turns on a green point light. Each move
 * call advances the bullet through the controller, loops the flight frames and drags the light
 * along. The bullet dies when a platform tile lies under its probe point, when it hits the player
 * or after three seconds alive; die and resetLevel both switch the light off.
 */
package ca.welterix.RohloJr;

import box2dLight.PointLight;

import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/* **************************************************
 * Class: AlienBullet
 * Description: Displays and moves the alien bullets
 ****************************************************/
public class AlienBulletSprite extends BaseSprite {
    /**
     * Seconds alive since the last spawn, built up from m_deltaTime in move and set back to 0 by
     * spawn, resetLevel and the expiry check.
     */
    float m_time = 0;
    /**
     * Created once in the constructor and reused on every shot; spawn, die and resetLevel only
     * toggle it on or off.
     */
    PointLight pLight=null;
    TiledMapTileLayer m_platformTiles = null;

    // Constructor: setup the base class and the animations
    public AlienBulletSprite(TextureAtlas myTextures,TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, MainGameLayer layer) {
        super(myTextures.findRegion("alien_bullet_F1"),pTiles,lTiles);
        m_moveController = new DiagonalMoveController();

        m_walkAnimation = new AnimateSpriteFrame(myTextures,new String[] {"alien_bullet_F8","alien_bullet_F9"},0.1f,-1);
        m_spawnAnimation = new AnimateSpriteFrame(myTextures,new String[] {"alien_bullet_F1", "alien_bullet_F2", "alien_bullet_F3", "alien_bullet_F4", "alien_bullet_F5", "alien_bullet_F6", "alien_bullet_F7",
                                                                           "alien_bullet_F8"}, 0.2f, 1);
        m_standardDeathAnimation = new AnimateSpriteFrame(myTextures,new String[] {"alien_bullet_D1", "alien_bullet_D2", "alien_bullet_D3"},0.2f, 1);
        m_deathAnimation = m_standardDeathAnimation;

        m_platformTiles = pTiles;
        m_numSounds = 0;

        // The light starts at the origin with radius 50 and stays inactive until spawn. X-ray mode
        // lets box2dLight bodies leave it unshadowed.
        pLight = layer.createPointLight(new Color(0.16f, 0.7f, 0.0f, 0.75f), 50,0, 0);
        pLight.setActive(false);
        pLight.setXray(true);
    }

    /**
     * The shoot methods call setVelocity on whatever controller is current, so a replacement must
     * be installed before the bullet is fired.
     */
    public void setMoveController(MoveController mv){
        m_moveController = mv;
    }

    // Override: move the alien bullet
    @Override
    public void move() {
        if(m_alive) {
            m_moveController.move(this, null, m_platformTiles, m_climbableTiles);
            // Any platform tile under the probe point pushes the timer past the 3-second limit
            // below, so the bullet dies on this same frame.
            // Tile ids are treated as non-negative; -1 from getProbeTileId means no tile.
            if(getProbeTileId()>=0){
               m_time = 3.1f;
            }
            if (!m_walkAnimation.isRunning())
                runAnimation(m_walkAnimation);
            m_time += m_deltaTime;
            if (m_time > 3) {
                die();
                m_time = 0;
            }
        }
        // This runs even when the bullet is not alive, so the light keeps following the sprite.
        pLight.setPosition(getX()+12,getY()+10);
    }

    // Override: disable death sound
    @Override
    public void playDeathSound() {
    }

        // Override: destroy the bullet and play the hit sound
    @Override
    public void hitPlayer(PlayerSprite player) {
        die();
        playSound("alienShootHit",0.8f);
    }

        // Override: kill bullet
      @Override
     public void die() {
        // The base class handles death first, then the light goes out so a dead bullet casts no
        // glow.
        super.die();
        pLight.setActive(false);
    }

    // Override: hide the bullet on level reset
    @Override
    public void resetLevel() {
        // Bullets that were never fired are skipped and keep their state from construction.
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
     * The probe point sits at (x+10, y+5). It is divided by tw and th and floored; with tw = th =
     * 32 and the bullet at (95, 40) this gives cell (3, 1). Returns -1 when getCell yields null,
     * including outside the layer.
     */
    public int getProbeTileId(){
        float ttx = getX()+10;
        float tty = getY()+5;
        int tx = (int)Math.floor(ttx/tw);
        int ty = (int)Math.floor(tty/th);
        TiledMapTileLayer.Cell c = m_platformTiles.getCell(tx,ty);
        if (c!=null) {
            return c.getTile().getId();
        }
        return -1;
    }

    /**
     * Horizontal shot at speed 16 toward the player's centre; mx is that centre's offset from the
     * bullet. An offset of 0 fires left, and setScale mirrors the sprite to match.
     */
    public void shootAtPlayerH(PlayerSprite player){
        float mx = player.getX() + (player.getWidth() / 2) - getX();
        float dx = -16;
        m_currDir = -1;
        if (mx > 0) {
            dx = 16;
            m_currDir = 1;
        }
        m_moveController.setVelocity(dx,0);
        setScale(m_currDir,1);

        spawn();
    }

    /**
     * Dividing both deltas by the larger one makes that axis ±1 and the other proportionally
     * smaller, so the speed is 4 along the dominant axis. For example deltaX 300 and deltaY -100
     * give a velocity of (4, -1.33).
     */
    public void shootAtPlayer(PlayerSprite player)
    {
        float mx = player.getX() + (player.getWidth() / 2);
        float my = player.getY() + (player.getHeight() / 2);
        if(player.isHover()){
            // While the player hovers, the aim point moves 500 px to the right of their centre.
            mx += 500;
        }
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
        dx*=4;
        dy*=4;

        m_moveController.setVelocity(dx,dy);
        spawn();
    }

    /**
     * Boss variant of the same normalisation. The target height ty and the speed sp are given by
     * the caller, and the sprite is drawn at double size, facing the horizontal direction of
     * travel.
     */
    public void shootAtPlayerBoss(PlayerSprite player,float ty,float sp)
    {
        float mx = player.getX() + (player.getWidth() / 2);
        float deltaX = mx - getX();
        float deltaY = ty - getY();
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
        dx*=sp;
        dy*=sp;

        m_moveController.setVelocity(dx,dy);

        if(deltaX>0){
            m_currDir = 1;
        }else{
            m_currDir = -1;
        }
        setScale(m_currDir*2,2);
        spawn();
    }

    // Override: activate a bullet where it stands
    @Override
    public void spawn(){
        // Position is left as it is, and m_dx/m_dy are zeroed; the flight speed comes from the
        // velocity the shoot method already passed to the controller.
        m_wasSpawned = true;
        pLight.setActive(true);
        m_deathAnimation = m_standardDeathAnimation;
        setVisible(true);
        pLight.setPosition(getX()+ (getWidth()/2),getY()+6);
        m_alive = true;
        m_dying = false;
        m_spawning = true;
        m_time = 0;
        runAnimation(m_spawnAnimation);
        m_dx = 0;
        m_dy = 0;

    }

} // end class
