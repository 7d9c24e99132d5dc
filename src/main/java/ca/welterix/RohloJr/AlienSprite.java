/*
 * Walking alien enemy that patrols and fires horizontal bullets at the player. move works as a
 * two-state machine: in state 0 it walks, faces its direction of travel and counts down a shot
 * cooldown. At full speed, with the player within 100 px vertically and ahead within range, it
 * halts, plays the shoot frames, enters state 10 and fires one of four pooled bullets. State 10
 * only waits for the shoot animation to finish before returning to state 0. Attacks kill it only
 * while the player's active weapon is a BulletWeaponSprite, and collisions use a narrower box than
 * the sprite.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

// Class: AlienSprite - alien enemy to defeat
public class AlienSprite extends WalkingEnemySprite {
    /**
     * Hit box is half the sprite width, centred by m_hitOffsetX, and 90% of its height.
     */
    float m_hitWidth,m_hitHeight,m_hitOffsetX;
    /**
     * Multiplies the 180-call cooldown set after each shot; 0.5 gives 90, 2 gives 360.
     */
    float m_shootSpeed = 1;
    /**
     * 0 means walking and 10 means shooting; move does nothing for any value above 10.
     */
    int m_state = 0;
    /**
     * Counted down once per move call, and only while the alien walks at full speed. A shot
     * becomes possible once it drops below zero, so the first shot needs 181 such calls.
     */
    int m_noShoot = 180;
    GameAnimateable m_shootAnimation;
    // Reference to player sprite (the alien shoots at the player)
    PlayerSprite m_player;

    // List of the fireball sprites that he shoots at the player
    protected ArrayList<AlienBulletSprite> m_fireballs = new ArrayList<AlienBulletSprite>();

    // Constructor: initialize the sprite and all the walking and dying animations
    public AlienSprite(TextureAtlas myTextures,TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, PlayerSprite player,MainGameLayer layer)
    {
        super(myTextures.findRegion("alien_F1"),pTiles,lTiles,3f,0.0f);
        m_walkAnimation = new AnimateSpriteFrame(myTextures,new String[] {"alien_F1","alien_F2","alien_F3","alien_F4"},0.64f,-1);
        m_shootAnimation = new AnimateSpriteFrame(myTextures,new String[] {"alien_S1","alien_S1","alien_S1","alien_S1","alien_S2","alien_S2","alien_S1","alien_F1"},0.4f,1);
        m_player = player;
        maxSpeedX = 3;
        maxSpeedY = 0;
        maxFallVelocity = 14.0f;
        m_horizontalDragFactor = 0.50f;
        m_climbingDragFactor = 0.25f;
        m_gravity = 0;
        m_accelX = 1.0f;
        runAnimation(m_walkAnimation);
        m_numSounds = 3;
        m_soundPrefix = "alien";
        m_playSpawnSound = false;
        // Measured from the base class before the narrower box is used. With width 64 and height
        // 40: m_hitWidth 32, m_hitOffsetX 16, m_hitHeight 36.
        Rectangle box = super.getBoundingRectangle();
        m_hitWidth = box.width/2;
        m_hitHeight = box.height*0.9f;
        m_hitOffsetX = (box.width-m_hitWidth)/2;
        // Four bullets are made up front, added to the layer's enemy queue, and left hidden and
        // dead until shootFireball reuses one.
        for(int i=0;i<4;i++)
        {
            AlienBulletSprite enemy = new AlienBulletSprite(myTextures,pTiles,lTiles,layer);
            enemy.setPosition(getX()+getWidth()/2,getY()+getHeight()*0.9f);
            enemy.setVisible(false);
            enemy.setAlive(false);
            layer.addEnemyQueue(enemy);
            m_fireballs.add(enemy);
        }
        m_deathSoundVolume = 0.98f;

        setPlayer(player);

        m_spawnAnimation = new AnimateSpriteFrame(myTextures,new String[] {"alienSpawn_F1","alienSpawn_F1","alienSpawn_F2","alienSpawn_F3","alienSpawn_F4","alienSpawn_F5","alienSpawn_F6"},0.9f,1);

        setOpacity(1.0f); // full opacity

    }

    public void setShootSpeed(float ssp){
        m_shootSpeed = ssp;
    }


    // Override: every frame, move the sprite
    @Override
    public void move() {
        if(m_state<10) {
            if (!m_walkAnimation.isRunning()) {
                runAnimation(m_walkAnimation);
            }
            m_moveController.move(this, null, m_platformTiles, m_climbableTiles);

            // Facing follows the sign of m_dx; when it is zero the controller's direction decides.
            if (m_dx > 0) {
                setScale(m_scale, m_scale);
            } else if (m_dx < 0) {
                setScale(-m_scale, m_scale);
            } else {
                setScale(m_scale * m_moveController.getDirection(), m_scale);
            }

            // only shoot while walking at full speed
            if (m_dx >= maxSpeedX || m_dx <= -maxSpeedX) {
                m_noShoot--;
                if(m_noShoot<0) {
                    float diffY = getY() - m_player.getY();
                    // The player must be within 100 px above or below the alien.
                    if (diffY > -100 && diffY < 100) {
                        if (m_dx > 0) {
                            // check player x is greater than our x
                            float diffX = m_player.getX() - getX();
                            if (diffX > 0 && diffX < 650) { // within 650 pixels
                                m_noShoot = (int) (180 * m_shootSpeed);
                                // Zeroing m_dx stops the alien, and state 10 keeps move from
                                // calling the controller until the shoot animation ends.
                                m_dx = 0;
                                stopAllAnimations();
                                runAnimation(m_shootAnimation);
                                m_state = 10;
                                shootFireball(1);
                            }
                        } else {
                            float diffX = getX() - m_player.getX();
                            // The range behind a left-moving alien is 700 px, against 650 when
                            // moving right.
                            if (diffX > 0 && diffX < 700) { // within 700 pixels
                                m_noShoot = (int) (180 * m_shootSpeed);
                                m_dx = 0;
                                stopAllAnimations();
                                runAnimation(m_shootAnimation);
                                m_state = 10;
                                shootFireball(-1);
                            }
                        }
                    }
                }
            }
        }else if(m_state==10){
            if(!m_shootAnimation.isRunning()){
                m_state = 0;
            }
        }
    }


    /**
     * Reuses the first bullet that is not alive. When all four are in flight, nothing is fired and
     * no sound plays, even though move has already reset the cooldown and entered state 10.
     */
    public void shootFireball(int dirX)
    {
        for (AlienBulletSprite f : m_fireballs) {
            // find dead fireballs and reuse them
            if (!f.isAlive()) {
                if(dirX>0) {
                    // The bullet starts 20 px inside the leading edge, at 54% of the alien's
                    // height. Its direction is then chosen by shootAtPlayerH from the player's
                    // position, not from dirX.
                    f.setPosition(getX()+getWidth()-20,getY() + getHeight() * 0.54f);
                }else{
                    f.setPosition(getX(), getY() + getHeight() * 0.54f);
                }
                f.shootAtPlayerH(m_player);
                playSoundIfOnScreen("alienShoot",0.75f,0.2f);
                break;
            }
        }
    }

    public void turnOffSpawnSound()
    {
        m_playSpawnSound = false;
    }

        // Override: die only when hit by the gun
    @Override
    public void hitByAttack()
    {
        // Any other weapon leaves the alien untouched.
        if(m_player.getActiveWeapon() instanceof BulletWeaponSprite) {
            stopAllAnimations();
            runAnimation(m_deathAnimation);
            m_dying = true;
            playDeathSound();
        }
    }


    // Override: play death sound
    @Override
    public void playDeathSound()
    {
        if(m_soundPrefix!=null) {
            if (m_numSounds > 0) {
                // Stops the most recent numbered alien sound so the death sound does not overlap
                // it.
                stopSound(m_soundPrefix + m_lastSoundNum);
            }
            playSoundIfOnScreen(m_soundPrefix + "Death",m_deathSoundVolume,0.55f);
        }
    }

    @Override
    public void spawn() {
        super.spawn();
        setOpacity(1.0f); // full opacity
        setDirection(m_currDir);
        // Clearing the state means an alien respawned after dying mid-shot walks again.
        m_state = 0;
    }

    @Override
    public Rectangle getBoundingRectangle()
    {
        // The base box keeps its y and is narrowed around its centre. With x 100 and width 64 it
        // becomes x 116 and width 32, and its height becomes 90% of the original.
        Rectangle box = super.getBoundingRectangle();
        box.width = m_hitWidth;
        box.x+=m_hitOffsetX;
        box.height = m_hitHeight;
        return box;
    }

} // End class
