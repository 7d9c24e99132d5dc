/*
 * A seed that is thrown at the player, bounces until its move controller reports done, and then
 * turns into a plant. shootAtPlayer marks it used, gives the move controller a random arcing
 * velocity and calls spawn. On each tick, move drives the bounce and calls grow once motion ends.
 * If the seed is still alive once its accumulated m_deltaTime passes 5, move kills it. grow builds
 * one PlantSprite on first use and queues it on the layer; later uses respawn that same plant, and
 * resetLevel hides the seed and clears its used flag.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateFadeIn;
import ca.welterix.gamelib.AnimateRotateTo;
import ca.welterix.gamelib.AnimateScaleTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

public class SeedSprite extends BaseSprite{

    float m_time = 0.0f;
    boolean m_used = false;
    PlayerSprite m_player;
    MainGameLayer m_layer;
    PlantSprite m_plant = null;
    TextureAtlas m_texture;
    /**
     * Scales the random horizontal launch speed in shootAtPlayer and is handed on to the plant
     * this seed creates.
     */
    float m_rangeX = 1;

    public SeedSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer lTiles, PlayerSprite player, MainGameLayer layer, float rangeX)
    {
        super(myTextures.findRegion("Seed_F1"), pTiles,lTiles);
        m_moveController = new BounceMoveController();
        m_texture = myTextures;

        m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"Seed_F1"}, 1f,-1);
        m_spawnAnimation = new AnimateFadeIn(0.25f);
        m_numSounds = 0;

        m_player = player;
        m_layer = layer;
        m_rangeX = rangeX;

        // Each seed picks its own pulse bounds and timings, so seeds made together do not pulse in
        // step; for example, low 1.0 and high 1.1 makes it swell by about a tenth and back.
        float lowX = MathUtils.random(0.95f, 1.05f);
        float highX = MathUtils.random(1.05f, 1.2f);
        float lowY = MathUtils.random(0.95f, 1.05f);
        float highY = MathUtils.random(1.05f, 1.2f);
        float scaleDuration = MathUtils.random(0.2f, 0.9f);
        float spinDuration = MathUtils.random(2.5f, 4.9f);
        AnimateScaleTo growAnim = new AnimateScaleTo(scaleDuration, lowX, lowY, highX, highY);
        AnimateScaleTo shrinkAnim = new AnimateScaleTo(scaleDuration, highX, highY, lowX, lowY);
        AnimateRotateTo spinAnim = new AnimateRotateTo(spinDuration, 0, 359, -1);
        GameAnimateable[] animations = {growAnim, shrinkAnim};
        // Grow then shrink; the two halves share scaleDuration and mirror each other's start and
        // end scales, so each pair returns the sprite to its starting size.
        GameAnimateable pulseSequence = new GameAnimationSequence(animations,-1);

        spinAnim.setIgnoreStop(true);
        m_walkAnimation.setIgnoreStop(true);
        pulseSequence.setIgnoreStop(true);

        runAnimation(spinAnim);
        runAnimation(pulseSequence);
        runAnimation(m_walkAnimation);
    }

    public void setMoveController(MoveController mv)
    {
        m_moveController = mv;
    }

    @Override
    public void move()
    {
        if(m_alive)
        {
            m_moveController.move(this,null,m_platformTiles,m_climbableTiles);
            // A finished bounce means the seed has landed, and grow replaces it with a plant.
            if(m_moveController.isDone())
                grow();
            // Checked again because grow() calls die(), so the lifetime timer only advances for a
            // seed still in play.
            if(m_alive)
            {
                m_time+=m_deltaTime;
                // A seed that has not landed by the time the timer passes 5 is removed, and the
                // timer is cleared so the seed can be launched again.
                if(m_time > 5f)
                {
                    die();
                    m_time = 0f;
                }
            }
        }
    }

    public void grow()
    {
        // The plant is built and added to the layer's enemy queue only on this seed's first
        // landing; later landings reposition and respawn the same plant object.
        if(m_plant==null)
        {
            float onTime = MathUtils.random(0.75f,2.5f);
            float offTime = MathUtils.random(1.5f,3.5f);
            float delay = MathUtils.random(0.5f,1.5f);

            // The int overload rolls 1 to 10, so a roll above 3 (7 in 10) makes a shooting plant
            // with two seeds of its own.
            float shootRoll = MathUtils.random(1,10);
            boolean shoots = false;
            int numSeeds = 0;
            if(shootRoll > 3)
            {
                shoots = true;
                numSeeds = 2;
            }

            m_plant = new PlantSprite(m_texture, m_platformTiles, m_climbableTiles, onTime, offTime, delay, shoots, numSeeds, m_player, m_layer, m_rangeX);
            m_layer.addEnemyQueue(m_plant);

        }
        // The plant appears 42 units left of the seed, at the same height.
        m_plant.setPosition(this.getX()-42f , this.getY());
        m_plant.spawn();
        playSoundIfOnScreen("plantSpawn", 0.3f);
        die();
    }

    @Override
    public void playDeathSound(){}

    @Override
    public void hitPlayer(PlayerSprite player)
    {
        die();
    }

    @Override
    public void resetLevel()
    {
        m_dx = 0;
        m_dy = 0;
        setVisible(false);
        m_dying = false;
        m_alive = false;
        m_used = false;
        m_spawning = false;
        m_time = 0f;
    }

    @Override
    public void hitByAttack() {
        stopAllAnimations();
        runAnimation(m_deathAnimation);
        m_dying = true;
        playDeathSound();
    }

    @Override
    public void hitByBlock()
    {
    }

    public boolean isUsed(){return m_used;}

    public void shootAtPlayer(PlayerSprite player)
    {
        // isUsed reports true from here until resetLevel clears it.
        m_used = true;
        float mx = player.getX() + player.getWidth()/2;
        float my  = player.getY() + player.getHeight()/1.75f;

        // Only the sign of deltaX is used, to point the throw toward the player's horizontal
        // centre.
        float deltaX = mx - getX();

        // Example: a roll of 6 with m_rangeX 1.5 gives 9, negated to -9 when the player is to the
        // left.
        float dx = MathUtils.random(3f,9f);

        dx *= m_rangeX;
        if(deltaX < 0)
            dx = -dx;
        //occasionally send the seed the other direction
        if(MathUtils.random(0,10) > 7)
            dx = -dx;

        // Upward speed is 11 to 20 whatever the distance to the player, so range varies only
        // through dx.
        float dy = MathUtils.random(11f,20f);
        m_moveController.setVelocity(dx, dy);
        m_moveController.triggerMotion();
        spawn();
    }

    @Override
    public void spawn()
    {
        m_wasSpawned = true;
        setOrigin(getOriginX(), m_originalOriginY);
        // Restores the standard death animation on every spawn, so a death animation set earlier
        // does not carry over.
        m_deathAnimation = m_standardDeathAnimation;
        // Started only if not already running, so it is not run twice.
        if(!m_walkAnimation.isRunning())
            runAnimation(m_walkAnimation);

        setVisible(true);
        m_alive = true;
        m_dying = false;
        m_spawning = true;
        // Restarting m_time makes the lifetime limit in move count from this launch.
        m_time = 0f;
        runAnimation(m_spawnAnimation);
        // The sprite's own deltas are cleared; when spawn is reached from shootAtPlayer, the
        // launch velocity has already been given to the move controller.
        m_dx = 0;
        m_dy = 0;

        Gdx.app.debug("BaseSprite", "Spawning");
    }
}
