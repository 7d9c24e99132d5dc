/*
 * Drives a boss enemy through a timed state machine: move() runs once per tick, and each numbered
 * state acts and then usually calls pauseState, which parks the boss in state -1 until m_time runs
 * out and then switches to the queued state. The fight alternates between screen sides, firing
 * pooled bullets and releasing pooled zombie UFOs, and after enough side changes it climbs above a
 * height of 800 and sweeps a cone-light beam. Horizontal speed is steered only through m_targetDX,
 * to which move() adds a small wobble, while vertical speed oscillates during the earlier states.
 * Hits lower m_hp only while the boss is on screen and the player hovers, and resetLevel restores
 * the opening state.
 */
package ca.welterix.RohloJr;

import box2dLight.ConeLight;
import box2dLight.Light;
import box2dLight.PointLight;

import ca.welterix.gamelib.AnimateColorTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class BossUFO extends BaseSprite {
    /**
     * Starting health, also restored to 75 by resetLevel; each counted hit removes one point.
     */
    protected int m_hp = 75;
    /**
     * Last position passed to setPosition, updated on every call including the teleport in state
     * 25.
     */
    float m_sx,m_sy;
    PlayerSprite m_player;
    MainGameLayer m_layer;
    ConeLight m_light;
    PointLight m_pointLight;
    float m_ay = 0.5f;
    /**
     * Countdown for the pause state -1, decremented by the frame delta at the top of move().
     */
    float m_time = 5;
    float m_bounceTime = 1.8f;
    /**
     * State codes: 0 idle, -1 paused, 10 move, 15 shoot, 20 exit, 25 wait off screen, 30 approach,
     * 40 drop UFOs, 100/105 climb, 110 beam.
     */
    int m_state = 0;
    int m_nextState = 0;
    float m_scale = 1;
    /**
     * When true, the pause state rewrites m_targetDX each tick from on-screen checks instead of
     * keeping the value it was given.
     */
    boolean m_manageDx = false;
    boolean m_rightSide = true;

    /**
     * Counts shots in state 15 and drops in state 40; state 30 may start it below zero so state 40
     * drops more UFOs.
     */
    int m_shootCount = 0;
    protected ArrayList<AlienShipBullet> m_fireballs = new ArrayList<AlienShipBullet>();
    protected ArrayList<ZombieUFO> m_ufos = new ArrayList<ZombieUFO>();
    float m_timeChange = 0;
    /**
     * Ticks left before the vertical drift flips direction; reloaded to 65.
     */
    int m_jitterTicks = 65;
    float m_vertDir = 1;
    /**
     * Ticks left before the horizontal wobble flips; reloaded to 85.
     */
    float m_xJitterTicks = 85;
    float m_hDir = 1;
    /**
     * Base horizontal speed; move() sets m_dx to this plus or minus 0.5 each tick.
     */
    float m_targetDX=0;
    GameAnimateable m_hitAnimation = null;
    /**
     * Counts approaches completed in state 30; it raises the UFO drop count and, once past 9 on
     * the right side, starts the beam phase.
     */
    int m_cycleCount = 0;
    MainGameLayer m_gameLayer;
    Light pLight;
    float m_currDirection;
    float m_targetDirectionA;
    float m_targetDirectionB;
    float m_stepDirection;
    float m_stepSign;
    public BossUFO(TextureAtlas myTextures,TextureAtlas otherTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, PlayerSprite player,MainGameLayer layer)
    {

        // The region named here is also the first frame of m_walkAnimation.
        super(myTextures.findRegion("bossUFO_F1"),pTiles,lTiles);
        m_moveController = new StaticMoveController(0);
        m_gameLayer = layer;
        m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"bossUFO_F1","bossUFOThrust_F1","bossUFOThrust_F2","bossUFOThrust_F1","bossUFOThrust_F2","bossUFOThrust_F1","bossUFOThrust_F2","bossUFOThrust_F1","bossUFOThrust_F2","bossUFOThrust_F1","bossUFOThrust_F2"},1,-1);

        m_player = player;
        m_layer = layer;
        m_currDirection = 0;
        m_stepDirection = 0.75f;
        m_targetDirectionA = -35;
        m_targetDirectionB = 2;
        m_stepSign=1;
        super.setPlayer(player);
        runAnimation(m_walkAnimation);

        m_impactedByBlocks = false;

        AnimateColorTo hitColorIn = new AnimateColorTo(0.1f,1,1,1,0.25f,1,0.25f);
        AnimateColorTo hitColorOut = new AnimateColorTo(0.16f,0.25f,1,0.25f,1,1,1);
        GameAnimateable hitSteps[] = {hitColorIn,hitColorOut};
        // Two colour steps played in order; the second step's values are the first step's in
        // reverse, so the tint returns to where it began.
        m_hitAnimation = new GameAnimationSequence(hitSteps, 1);
        m_hitAnimation.setIgnoreStop(true);
        // Five bullets are built up front, hidden and dead, and registered with the layer;
        // shootAtPlayer reuses the first dead one.
        for (int i=0;i<5;i++)
            {
                AlienShipBullet enemy = new AlienShipBullet(otherTextures,pTiles,lTiles,layer);
                enemy.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
                enemy.setVisible(false);
                enemy.setAlive(false);
                layer.addEnemyQueue(enemy);
                m_fireballs.add(enemy);
                enemy.setPlayer(player);
            }

        // Ten zombie UFOs are pooled the same way for dropZombieUFO; if all ten are alive, a drop
        // does nothing.
        for (int i=0;i<10;i++)
        {
            ZombieUFO enemy = new ZombieUFO(otherTextures,pTiles,lTiles,player,layer);
            enemy.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
            enemy.setVisible(false);
            enemy.setAlive(false);
            layer.addEnemyQueue(enemy);
            m_ufos.add(enemy);
            enemy.setPlayer(player);

        }
        // The beam light stays inactive until state 105 finishes the climb.
        pLight = layer.createConeLight(new Color(0.5f,0.8f,0.5f,0.9f),1100,0,0,270,15);
        pLight.setActive(false);

    }

    @Override
    public void setPosition(float xx, float yy)
    {
        // Setting the position through this override keeps m_sx and m_sy in step.
        super.setPosition(xx, yy);
        m_sx = xx;
        m_sy = yy;
    }

    @Override
    public void move()
    {
        // While paused, neither the timer nor any velocity changes.
        if (m_pause) return;
        m_time-=m_deltaTime;

        if (m_state==-1)
        {
             // In managed pauses the speed depends on whether a point ahead of the boss is on
             // screen; state 30 waits for exactly 8 here, so the approach ends only once that
             // point comes into view.
             if (m_manageDx)
             {
                 if (m_rightSide)
                 {
                     if (m_parent.isOnScreen(getX()+400,getY()))
                     {
                         m_targetDX = 8;
                     } else m_targetDX = 4;

                 }
                 else
                 {
                     if (m_parent.isOnScreen(getX()+300,getY()))
                     {
                         m_targetDX = 8;
                     } else m_targetDX = 12;
                 }

             }
            // Once the countdown reaches zero the queued state runs on the next tick, because the
            // state blocks form one else-if chain.
            if (m_time <= 0)
            {
                m_state = m_nextState;
                m_time = 0;
            }
        }

       else if (m_state == 10)
        {
            //do moving
            pauseState(MathUtils.random(1.0f,1.5f),15,true);
        }
        else if (m_state == 15)
        {
            //shoot separate shots
            shootAtPlayer();
            m_shootCount++;
            // Five shots 0.4 s apart: the count goes 1 to 4 and loops back to 15, and the fifth
            // shot moves on to 20.
            if (m_shootCount < 5)
                pauseState(0.4f,15,true);
            else
            {
                pauseState(0.4f,20,true);
                m_shootCount = 0;
            }
        }
        else if (m_state ==20)
        {
            if (m_rightSide) {
                m_targetDX = 12;
                // The beam phase can only start from the right side, after more than 9 approaches.
                if (m_cycleCount>9)
                {
                    m_state=100;
                    m_targetDX = 10;
                }
            }
            else m_targetDX = 4;
            // Setting state 100 here skips the pause, so the climb begins on the next tick.
            if (m_state!=100) {
                pauseState(MathUtils.random(1.25f, 1.75f), 25, false);
            }
        }
        else if (m_state == 25)
        {
            //get back in front of screen
            if (m_rightSide)
            {
                // While still on screen, the boss keeps re-queuing state 25 in 0.25 s steps; the
                // branch below runs only once the tracked edge has left the screen.
                if (m_parent.isOnScreen(getX(),getY())) pauseState(0.25f,25,false);
            }
            else
            {
                if (m_parent.isOnScreen(getX()+getWidth(),getY())) pauseState(0.25f,25,false);
            }
            if (m_state==25) { //if true we weren't on screen
                // The int random over 0 to 5 picks one of five heights: 600, 450, 300, 150, or 0
                // when r is 4 or 5.
                float r = MathUtils.random(0, 5);
                float yy = 0;
                if (r < 1) yy = 600;
                else if (r < 2) yy = 450;
                else if (r < 3) yy = 300;
                else if (r < 4) yy = 150;
                // The new speed is chosen before the side flips: leaving the right side gives -8,
                // leaving the left gives 24; the 3 s pause keeps it fixed.
                if (m_rightSide) {
                    m_targetDX = -8;
                }
                else m_targetDX = 24;
                this.playSoundPanVolume("ghost1",0.75f,0.55f);
                m_rightSide=!m_rightSide;
                // Only the height changes; the boss re-enters horizontally from where it left.
                setPosition(getX(),yy);
                pauseState(3, 30, false);
            }
        }
        else if (m_state == 30)
        {
            //waiting for the approach to complete
            if (m_targetDX!=8) pauseState(0.5f, 30, true);
            else
            {
                //move into other formation depending on the cycle count
                m_cycleCount++;
                // Drops run only on the right side. Example: cycle 1 or 2 starts at 1 and drops 2
                // UFOs; 3 to 4 drops 3; 5 to 6 drops 4; 7 and up drops 5.
                if (m_rightSide) {
                    m_state = 40;
                    m_targetDX = 7;
                    m_shootCount = 1;
                    if (m_cycleCount > 2) m_shootCount = 0;
                    if (m_cycleCount > 6) m_shootCount = -2;
                    else if (m_cycleCount > 4) m_shootCount = -1;
                }
                else m_state = 10;
            }
        }
        else if (m_state == 40)
        {
            //release ufo zombies
            dropZombieUFO();
            m_shootCount++;
            // Because state 40 is reached only with m_rightSide true, each drop uses the
            // repositioning branch in dropZombieUFO.
            if (m_shootCount < 3)
            {
                pauseState(MathUtils.random(0.75f,1.5f),40,false);
            }
            else
            {
                pauseState(1.0f,10,true);
                m_shootCount = 0;
            }
        }
        else if (m_state==100) //move over to the furthest right side
        {
            // State 100 acts for one tick: it forces the right side and sets a steady climb of 5
            // per tick, which the jitter code below leaves alone because the state is at least
            // 100.
            m_targetDX = 12;
            m_rightSide = true;
            m_state = 105;
            m_dy =5;
        }
        else if (m_state == 105)
        {
            // The climb continues until the height passes 800, then vertical motion stops and the
            // beam turns on.
            if (getY() > 800)
            {
                m_dy = 0;
                m_state = 110;
                pLight.setActive(true);
                loopSoundManageVolume("fogMove",this,m_player,0.8f,0.5f);
                m_dx=4;
                m_targetDX = 4;
            }
        }
        else if (m_state == 110)
        {
            //shooting the light beam
            // Check for collision between the light beam and the player based on the player's X position and the light beam's X position
            if (m_player.getX() - 150 > getX()) {
                // The beam hits only when the player's x lies between 150 and 300 units past the
                // boss's x, here checked every tick.
                if (m_player.getX() - 300 < getX()) {
                    m_player.hitByAttack(new ConeLaserSprite());
                }
            }
        }
        // The light follows the boss every tick, even in state 0.
        pLight.setPosition(getX() + getWidth() / 2, getY() + 75);

        // In state 0 the boss waits for triggerMotion and gets no velocity updates.
        if (m_state==0) return;

        // The vertical drift covers states below 100, which includes the pause state -1.
        if (m_state < 100) {
            m_jitterTicks--;
            if (m_jitterTicks<1)
            {
                m_jitterTicks = 65;
                m_vertDir = -m_vertDir;
            }
            // The drift speeds up by 0.1 per tick and is held to a size of 3.5; after a flip it
            // takes 70 ticks to swing from 3.5 to -3.5.
            m_dy += (m_vertDir * 0.1f);

            if (Math.abs(m_dy)>3.5f)
            {
                m_dy = 3.5f* m_vertDir;
            }
        }

        m_xJitterTicks-= 1;
        if (m_xJitterTicks<1)
        {
            m_xJitterTicks=85;
            m_hDir=-m_hDir;
        }
        // Example: a target of 8 gives m_dx of 8.5 or 7.5, alternating every 85 ticks.
        m_dx = m_targetDX + 0.5f*m_hDir;
    }

    public void shootAtPlayer()
    {
        for (AlienShipBullet f : m_fireballs)
        {
            if (!f.isAlive()) {
                // On the right side the shot starts near the left edge, and on the left side near
                // the right edge; the side flag is passed on so the bullet can set its direction.
                if (m_rightSide) f.setPosition(getX()+10, getY()+getHeight()/2);
                else f.setPosition(getX()+getWidth()-10, getY()+getHeight()/2);
                f.shootAtPlayer(m_player,m_rightSide);
                playSoundPanVolume("alienShoot",0.85f,0.75f);
                break;
            }
        }
    }
    public void explodeZombieUFOS()
    {
        // Only live UFOs are killed, so calling this with none active does nothing.
        for (ZombieUFO f : m_ufos)
        {
            if (f.isAlive())
            {
                f.die();
            }
        }
    }
    public void dropZombieUFO()
    {
        for (ZombieUFO f : m_ufos)
        {
            if (!f.isAlive()) {
                if (m_rightSide) f.setPosition(getX() + getWidth() /2 - 90, getY() +75);
                f.spawn();
                // The UFO's horizontal speed is 0.9 times the boss's current m_dx, so it starts
                // out moving with the boss.
                f.drop(MathUtils.random(0.3f,0.5f),m_dx*0.9f,MathUtils.random(1.1f,1.4f));
                playSoundPanVolume("fogVertical",0.8f,0.65f);
                break;
            }
        }
    }

    @Override
    public void triggerMotion(int group)
    {
       // Any group restarts the sequence at state 10, even in the middle of the fight.
       m_state = 10;
    }
    @Override
    public void endLevel(float mx, float my)
    {
        super.endLevel(mx,my);
        // The null checks let this run when either light was never created.
        if (m_pointLight != null) m_pointLight.setActive(false);
        if (m_light != null) m_light.setActive(false);
    }
    @Override
    public void playDeathSound()
    {
        // Left empty, so hitByAttack's death path makes no sound here; die() plays the explosion
        // instead.
        return;
    }

    @Override
    public void hitPlayer(PlayerSprite player)
    {
        // Only state 110, the beam phase, is above 105; the attack goes to the stored player, not
        // the argument.
        if (m_state > 105)
        {
        m_player.hitByAttack(new ConeLaserSprite());
        }
    }

    @Override
    public void hitByAttack()
    {
       // A hit counts only if the left or right top corner is on screen.
       if (m_parent.isOnScreen(getX(),getY()) || m_parent.isOnScreen(getX()+getWidth(),getY()))
       {

           // The player must be hovering for the hit to register.
           if (!m_player.isHover()) return;

           m_hp--;
           playSoundPanVolume("alienDeath",0.6f,0.3f);
           if (m_hp<1)
           {
               stopSound("music");
               m_dying = true;
               playDeathSound();
               die();
           }
           else
           {
               // The hit flash runs only on survivable hits.
               runAnimation(m_hitAnimation);
           }



       }
    }
    @Override
    public void hitByBlock()
    {

    }
    @Override
    public void playSpriteSound()
    {
        // Returning early leaves the cooldown untouched while paused or when no prefix is set.
        if (m_soundPrefix==null) return;
        if (m_pause) return;
        if (m_soundIgnoreTicks>0) m_soundIgnoreTicks--;
        // Sounds play only when the point 100 above the base, at mid-width, is on screen and the
        // cooldown has run out.
        if (m_parent.isOnScreen(getX()+getWidth()/2,getY()+100) && m_soundIgnoreTicks<1)
        {
            int r = getRandom(20);
            int v = getRandom(3);
            // Only a roll equal to 5 plays a sound, and not when there are no numbered sounds.
            if (r!=5 || m_numSounds<1) return;
            r = getRandom(m_numSounds);
            m_lastSoundNum = r;
            // The first level rises by 0.05 for each step of v, and a 250-tick cooldown follows.
            playSoundPanVolume(m_soundPrefix+r,0.8f + (v*0.05f),0.6f);
            m_soundIgnoreTicks = 250;
        }
    }

    @Override
    public int getHP()
    {
        return m_hp;
    }

    public void pauseState(float duration, int nextState, boolean manageDx)
    {
        // State -1 runs the countdown in move(); nextState takes effect once m_time reaches zero.
        m_state=-1;
        m_nextState = nextState;
        m_time = duration;
        m_manageDx = manageDx;
    }

    @Override
    public void resetLevel()
    {
        m_cycleCount = 0;
        // The beam light is switched off so it does not carry into the next attempt.
        pLight.setActive(false);
        // The boss starts over with 75 hp in state 0, waiting for triggerMotion.
        m_dx=0;m_targetDX=0; m_dy = 0;m_currDir=1;ticks=0;m_state = 0;m_nextState=0;m_hp=75;m_timeChange=5;m_jitterTicks=65;m_vertDir=1;m_xJitterTicks=85; m_hDir=1;
        setScale(m_scale,m_scale);
        // A negative m_startX leaves the boss where it is.
        if (m_startX >= 0) setPosition(m_startX,m_startY);
        stopAllAnimations();
        setColor(1,1,1,1);
        runAnimation(m_walkAnimation);
        // Restarts the thrust cycle at its first frame.
        m_walkAnimation.setStartFrame();
        m_spawning=false;
        if (m_soundPrefix!=null) stopSound(m_soundPrefix+m_lastSoundNum);
        m_rightSide = true;
        m_shootCount=0;
        stopSound("fogMove");
        stopSound("ufoFly");
    }
    @Override
    public void die()
    {
        super.die();
        stopSound("ufoFly");
        stopSound("fogMove");
        pLight.setActive(false);
        // Pooled zombie UFOs still flying die with the boss.
        explodeZombieUFOS();
        // Five pooled effects spread across the body, each placed relative to the boss's position
        // and size.
        ParticleEffectPool.PooledEffect effect = m_gameLayer.ufoEffectPool.obtain();
        effect.setPosition(getX()+getWidth()/2,getY()+getHeight()/2 + 100);
        m_gameLayer.addParticleEffect(effect);
        effect = m_gameLayer.ufoEffectPool.obtain();
        effect.setPosition(getX()+150,getY()+getHeight()/2 - 100);
        m_gameLayer.addParticleEffect(effect);
        effect = m_gameLayer.ufoEffectPool.obtain();
        effect.setPosition(getX()+50,getY()+getHeight()/2);
        m_gameLayer.addParticleEffect(effect);
        effect = m_gameLayer.ufoEffectPool.obtain();
        effect.setPosition(getX()+getWidth()-50,getY()+getHeight()/2 + 100);
        m_gameLayer.addParticleEffect(effect);
        effect = m_gameLayer.ufoEffectPool.obtain();
        effect.setPosition(getX()+getWidth()-150,getY()+getHeight()/2 + 100);
        m_gameLayer.addParticleEffect(effect);
        playSoundPanVolume("explode",0.95f,0.8f);
    }

    // shrink the hit box towards the middle of the sprite
    @Override
    public Rectangle getBoundingRectangle()
    {
        // The height shrinks first, and the y shift uses the new height. Example: a 200 by 300 box
        // becomes 160 by 240, with y moved 16 and x moved 24.
        Rectangle box = super.getBoundingRectangle();
        box.height*=0.8f;
        box.y+=(box.height * 0.1f);

        box.width*=0.8f;
        box.x+=(box.width * 0.1f);
        return box;
    }

}
