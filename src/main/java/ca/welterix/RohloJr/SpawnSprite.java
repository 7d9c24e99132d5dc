/*
 * Spawner that owns a fixed pool of hidden enemies or collectibles and releases them one at a time
 * from its own position. The constructor builds the pool from the type string, places each member
 * at the spawner and registers it with the layer. update first waits for the trigger condition,
 * then for the first delay, then frees one unused pool member per interval. The interval is the
 * normal delay, except after every max-th release, when the extra pause is used once. resetLevel
 * restores the trigger and timing state but leaves the pool members as they are.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public class SpawnSprite extends GameSprite{

    /**
     * Trigger mode read by update: 0 starts triggered, 1 to 8, 10 and 11 each pick a proximity
     * test, and any other value never fires.
     */
    int m_trigger = 0;
    boolean m_triggered = false;
    /**
     * Seconds since the last spawn attempt. A proximity trigger sets it to m_delay+1 rather than
     * zero.
     */
    protected float m_time;
    /**
     * Wait before the very first spawn, measured against m_time from whatever value the trigger
     * left in it.
     */
    float m_firstDelay = 0;
    boolean m_spawnedOnce = false;

    /**
     * Wait used instead of m_delay right after every m_max-th release.
     */
    float m_extraPause = 0;
    protected float m_delay;
    /**
     * Releases since the last extra pause. It counts spawns, not living children, and wraps to
     * zero at m_max.
     */
    int m_currCount = 0;
    int m_max = 0;
    /**
     * Category code: 0 zombie or alien, 1 ghost, 2 bat, 3 energy pickup, 4 green cloud, 5 falling
     * or chute zombie, 6 saw. update only tests for 6.
     */
    protected int m_type;
    protected PlayerSprite m_playerSprite;
    protected ArrayList<GameSprite> m_children;
    protected MainGameLayer m_layer;
    protected float m_spx;
    /**
     * Interval the next spawn must exceed. It starts at delay and switches between m_delay and
     * m_extraPause.
     */
    float m_currDelay = 0;

    /**
     * An unknown type leaves the pool empty but still sets the timing fields. startDir is applied
     * only when nonzero. ignoreDie and ignoreReverse act only when equal to 1, and only for green
     * clouds and saws. scale is used only by saws.
     */
    public SpawnSprite(final TextureAtlas myTextures, PlayerSprite player, MainGameLayer layer, String type, float delay, int max, final TiledMapTileLayer platformTiles, final TiledMapTileLayer climbableTiles, float px, float py, float spx, float startDir, int trigger, float firstDelay, int ignoreDie, int ignoreReverse, float extraPause, float scale) {

        // The spawner takes the blank region, so it has no image of its own.
        super(myTextures.findRegion("blank"));
        // The pool holds exactly max children; max of zero leaves it empty, so update never
        // spawns anything.
        m_children = new ArrayList<GameSprite>(max);

        m_layer = layer;
        setPosition(px,py);
        m_spx = spx;
        m_trigger = trigger;
        m_triggered = false;
        m_firstDelay = firstDelay;
        m_extraPause = extraPause;
        m_max = max;
        m_currDelay = delay;
        // Each enemy branch follows the same pattern: place the child on the spawner, hide it, and
        // mark it not alive so update can pick it as free.
        if (type.equals("Zombie")) {
            m_type = 0;

            for (int i = 0; i < max; i++) {
                ZombieSprite enemy = new ZombieSprite(myTextures, platformTiles, climbableTiles);
                enemy.setPosition(getX(), getY());
                enemy.setSpeed(m_spx);
                enemy.setVisible(false);
                enemy.setAlive(false);
                layer.addEnemy(enemy);
                m_children.add(enemy);
                enemy.setPlayer(player);
            }
        } else if (type.equals("Alien")) {
                m_type = 0;

                for (int i = 0; i < max; i++) {
                    AlienSprite enemy = new AlienSprite(myTextures, platformTiles, climbableTiles, player, layer);
                    enemy.setPosition(getX(), getY());
                    enemy.setSpeed(m_spx);
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    layer.addEnemy(enemy);
                    m_children.add(enemy);
                    enemy.setPlayer(player);
                }

            } else if (type.equals("Ghost")) {
                m_type = 1;

                for (int i = 0; i < max; i++) {
                    GhostSprite enemy = new GhostSprite(myTextures, platformTiles, climbableTiles, player);
                    enemy.setPosition(getX(), getY());
                    enemy.setSpeed(m_spx);
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    layer.addEnemy(enemy);
                    m_children.add(enemy);
                    if (startDir != 0)
                        enemy.setStartDirection(startDir);
                    enemy.setPlayer(player);
                }
            } else if (type.equals("GhostNoPlatform")) {
                m_type = 1;

                for (int i = 0; i < max; i++) {
                    // Unlike the plain Ghost branch, this constructor also receives true and the
                    // speed.
                    GhostSprite enemy = new GhostSprite(myTextures, platformTiles, climbableTiles, player, true, m_spx);
                    enemy.setPosition(getX(), getY());
                    enemy.setSpeed(m_spx);
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    layer.addEnemy(enemy);
                    m_children.add(enemy);
                    if (startDir != 0)
                        enemy.setStartDirection(startDir);
                    enemy.setPlayer(player);
                }
            } else if (type.equals("Bat")) {
                m_type = 2;

                for (int i = 0; i < max; i++) {
                    BatSprite enemy = new BatSprite(myTextures, platformTiles, climbableTiles);
                    enemy.setPosition(getX(), getY());
                    enemy.setSpeed(m_spx);
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    layer.addEnemy(enemy);
                    m_children.add(enemy);
                    if (startDir != 0)
                        enemy.setStartDirection(startDir);
                    enemy.setPlayer(player);
                }
            } else if (type.equals("BatNoPlatform")) {
                m_type = 2;

                for (int i = 0; i < max; i++) {
                    BatSprite enemy = new BatSprite(myTextures, platformTiles, climbableTiles, true, m_spx, player);
                    enemy.setPosition(getX(), getY());
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    enemy.setSpeed(m_spx);
                    layer.addEnemy(enemy);
                    m_children.add(enemy);
                    if (startDir != 0)
                        enemy.setStartDirection(startDir);
                    enemy.setPlayer(player);
                }
            } else if (type.equals("OneEnergy")) {
                // Collectibles are only hidden, not marked dead; update treats one as free while
                // it is not collidable.
                m_type = 3;

                for (int i = 0; i < max; i++) {
                    CollectibleSprite collectible = new CollectibleSprite(myTextures, "OneEnergy");
                    collectible.setPosition(getX(), getY());
                    collectible.setVisible(false);
                    layer.addCollectible(collectible);
                    m_children.add(collectible);
                }
            } else if (type.equals("GreenCloud")) {
                m_type = 4;

                for (int i = 0; i < max; i++) {
                    GreenCloudSprite enemy = new GreenCloudSprite(myTextures, platformTiles, climbableTiles);
                    enemy.setPosition(getX(), getY());
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    layer.addEnemy(enemy);
                    m_children.add(enemy);
                    // The move controller gets ten times the speed, while setSpeed receives it
                    // unscaled.
                    enemy.setMoveController(new SingleDirectionMoveController(m_spx * 10, false));
                    enemy.setSpeed(m_spx);
                    if (startDir != 0)
                        enemy.setStartDirection(startDir);
                    enemy.setPlayer(player);
                    if (ignoreReverse == 1)
                        enemy.setIgnoreReverse();
                    if (ignoreDie==1)
                        enemy.setIgnoreDie();
                }
            } else if (type.equals("SawFall")) {
                m_type = 6;

                for (int i = 0; i < max; i++) {
                    SawSprite enemy = new SawSprite(myTextures, platformTiles, climbableTiles, scale,"Vertical",m_spx,layer);
                    enemy.setPosition(getX(), getY());
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    layer.addEnemy(enemy);
                    if (startDir != 0)
                        enemy.setStartDirection(startDir);
                    m_children.add(enemy);
                    enemy.setPlayer(player);
                    if (ignoreReverse == 1)
                        enemy.setIgnoreReverse();
                    if (ignoreDie==1)
                        enemy.setIgnoreDie();
                }
            } else if (type.equals("SawSide")) {
               m_type = 6;

                for (int i = 0; i < max; i++) {
                    SawSprite enemy = new SawSprite(myTextures, platformTiles, climbableTiles, scale,"Horizontal",m_spx,layer);
                    enemy.setPosition(getX(), getY());
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    layer.addEnemy(enemy);
                    if (startDir != 0)
                        enemy.setStartDirection(startDir);
                    m_children.add(enemy);
                    enemy.setPlayer(player);
                    // Saws released by trigger 8, the distance trigger in update, play their spawn
                    // sound louder and only within hearing.
                    if (trigger == 8)
                        enemy.setFastSpawn(false);
                    else
                        enemy.setFastSpawn(true);
                    if (ignoreReverse == 1)
                    enemy.setIgnoreReverse();
                    if (ignoreDie==1)
                        enemy.setIgnoreDie();
                }
            }
            else if (type.startsWith("FallZombie")) {
                boolean dieOnFall = false;
                if (type.equals("FallZombieDie"))
                    dieOnFall = true;
               m_type = 5;

                for (int i = 0; i < max; i++) {
                    FallZombieSprite enemy = new FallZombieSprite(myTextures, platformTiles, climbableTiles, false,player,dieOnFall,0,false);
                    enemy.setPosition(getX(), getY());
                    enemy.setSpeed(m_spx);
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    layer.addEnemy(enemy);
                    m_children.add(enemy);
                    if (startDir != 0)
                        enemy.setStartDirection(startDir);
                    enemy.setPlayer(player);
                }
            }
            else if (type.startsWith("ChuteZombie")) {
                m_type = 5;
                boolean dieOnFall = false;
                boolean sp = false;
                // A ChuteZombieDie prefix sets dieOnFall, and Seek anywhere in the name sets the
                // last constructor flag, so ChuteZombieDieSeek sets both.
                if (type.startsWith("ChuteZombieDie"))
                    dieOnFall = true;
                if (type.contains("Seek"))
                    sp = true;

                for (int i = 0; i < max; i++) {
                    //get random drop height between 15 and 35
                    int chuteTicks = MathUtils.random(5,25) + 10;
                    // Each child rolls its own drop value, so drops differ within one pool.
                    FallZombieSprite enemy = new FallZombieSprite(myTextures, platformTiles, climbableTiles, true,player,dieOnFall,chuteTicks,sp);
                    enemy.setPosition(getX(), getY());
                    enemy.setSpeed(m_spx);
                    enemy.setVisible(false);
                    enemy.setAlive(false);
                    layer.addEnemy(enemy);
                    m_children.add(enemy);
                    if (startDir != 0)
                        enemy.setStartDirection(startDir);
                    enemy.setPlayer(player);
                }
            }

            // m_delay is kept so that each spawn and resetLevel can restore m_currDelay from it.
            m_delay = delay;
            m_playerSprite = player;
            if (m_trigger==0)
                m_triggered = true;
    }
    /**
     * Draws nothing; the children are separate sprites handed to the layer.
     */
    public void draw(SpriteBatch s) {
    }
    @Override
    public void update(float deltaTime) {

        // A paused spawner neither checks its trigger nor advances its timer.
        if (m_pause)
            return;

        if (!m_triggered) {
            // Modes 1 to 4 test a point 1600, 1100, 600 or 100 left of the spawner at the player's
            // height, so a lower mode tests a point farther left.
            if (m_trigger==1) {
                if (m_parent.isOnScreen(getX() - 1600, m_playerSprite.getY())) {
                    m_triggered = true;
                    // Starting m_time past m_delay shortens the first delay. Example: delay 2 and
                    // firstDelay 5 put m_time at 3, so the first spawn comes about 2 seconds after
                    // triggering rather than 5.
                    m_time = m_delay+1;
                }
            }
            else if (m_trigger==2) {
                if (m_parent.isOnScreen(getX() - 1100, m_playerSprite.getY())) {
                    m_triggered = true;
                    m_time = m_delay+1;
                }
            }
            else if (m_trigger==3) {
                if (m_parent.isOnScreen(getX() - 600, m_playerSprite.getY())) {
                    m_triggered = true;
                    m_time = m_delay+1;
                }
            }
            else if (m_trigger==4) {
                if (m_parent.isOnScreen(getX() - 100, m_playerSprite.getY())) {
                    m_triggered = true;
                    m_time = m_delay+1;
                }
            }
            else if (m_trigger==5) {
                // Mode 5 needs the spawner itself on screen and the player within 10 units of its
                // height.
                if (m_parent.isOnScreen(getX(), getY())) {
                    float dy = Math.abs(m_playerSprite.getY() - getY());
                    if (dy < 10) {
                        m_triggered = true;
                        m_time = m_delay + 1;
                    }
                }
            }
            else if (m_trigger==6) {
                if (m_parent.isOnScreen(getX(), m_playerSprite.getY())) {
                    m_triggered = true;
                    m_time = m_delay+1;
                }
            }
            else if (m_trigger==7) {
                // Mode 7 tests a point 200 right of the spawner at the player's height.
                if (m_parent.isOnScreen(getX()+200, m_playerSprite.getY())) {
                    m_triggered = true;
                    m_time = m_delay+1;
                }
            }
            else if (m_trigger==8) {
                // Mode 8 ignores the screen and fires once the player is more than 700 right of
                // the spawner. A player to its left never fires it.
                float dx = m_playerSprite.getX() - getX();
                if (dx>700) {
                    m_triggered = true;
                    m_time = m_delay+1;
                }
            }
            else if (m_trigger==10) {
                // Mode 10 fires when a point 480 to either side of the spawner is on screen and
                // the player is within 300 vertically.
                if (m_parent.isOnScreen(getX()-480, getY())  || m_parent.isOnScreen(getX()+480, getY()))  {
                    float dy = Math.abs(m_playerSprite.getY() - getY());
                    if (dy < 300) {
                        m_triggered = true;
                        m_time = m_delay + 1;
                    }
                }
            }
            else if (m_trigger==11) {
                // Mode 11 fires when the player enters a box 200 wide and 500 tall on each side of
                // the spawner.
                float dx = Math.abs(m_playerSprite.getX()-getX());
                float dy = Math.abs(m_playerSprite.getY() - getY());
                if (dx < 200 && dy < 500) {
                    m_triggered = true;
                    m_time = m_delay+1;
                }
            }
        }

        if (!m_triggered)
            return;

        m_time += deltaTime;
        // Before the first spawn nothing happens until m_time reaches m_firstDelay. For mode 0,
        // m_time starts at zero, so the full first delay applies.
        if (!m_spawnedOnce) {
            if (m_time < m_firstDelay)
                return;
        }

        // !m_spawnedOnce forces the first spawn as soon as the first delay passes, even when
        // m_currDelay is larger.
        if ((m_time > m_currDelay) || !m_spawnedOnce) {
            // Restoring m_delay here makes the extra pause last for one interval only.
            m_currDelay = m_delay;
            m_spawnedOnce = true;
            // The timer restarts even when no child is free, so a fully used pool waits a whole
            // interval before trying again.
            m_time = 0;

            // Only the first free child is released per interval; each return below ends the scan.
            for (GameSprite child : m_children) {
                if (child instanceof BaseSprite) {
                    BaseSprite e = (BaseSprite)child;
                    if (!e.isAlive()) {
                        m_currCount++;
                        e.setPosition(getX(),getY());
                        // Saws keep the direction they were given. Every other enemy is turned
                        // toward the player, with a tie giving direction 1.
                        if (m_type != 6) {
                            if (m_playerSprite.getX() >= e.getX())
                                e.setDirection(1);
                            else
                                e.setDirection(-1);
                        }
                        e.spawn();
                        // Example: max 3, delay 2, extraPause 6 releases children just after 0, 2
                        // and 4 seconds, then waits 6 seconds, so the fourth comes just after 10.
                        if (m_currCount >= m_max) {
                            m_currCount = 0;
                            m_currDelay = m_extraPause;
                        }
                        return;
                    }
                }
                else if (child instanceof CollectibleSprite) {
                    CollectibleSprite c = (CollectibleSprite)child;
                    // A non-collidable collectible is revived through its resetLevel without
                    // moving it and without touching m_currCount.
                    if (!c.isCollidable()) {
                        c.resetLevel();
                        return;
                    }
                }
            }

        }

    }
    /**
     * Returns the spawner to its just-built state: untriggered unless mode 0, timer at zero, first
     * delay pending and batch count cleared.
     */
    public void resetLevel() {
        m_currCount = 0;
        m_currDelay = m_delay;
        m_triggered = false;
        m_time = 0;
        if (m_trigger==0)
            m_triggered = true;
        m_spawnedOnce = false;
    }
}
