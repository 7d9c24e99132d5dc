package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Intersector;

import java.util.ArrayList;

/**
 * Falling block that lands in groups; blocks sharing a group id fall and explode together, and all
 * blocks of a level share one list.
 */
public class PlasmaSprite extends BaseSprite {

	int state;						// 0 = resting, 1 = compressed, 2 = start falling, 3 = falling, 5 = done, 10 = exploded
	int group;
	int fallCount;
	ArrayList<PlasmaSprite> blocks;

	boolean m_shouldExplode = false;
	boolean m_exploded = false;
	MainGameLayer m_gameLayer = null;


	AnimateSpriteFrame blockAnimation = null;


    /**
     * The id becomes the group; b is the shared list scanned on every landing, fall check and
     * explosion.
     */
    public PlasmaSprite(TextureAtlas myTextures, TiledMapTileLayer platformTiles, int id, ArrayList<PlasmaSprite> b) {
        super(myTextures.findRegion("plasmaBlock_F1"), platformTiles, null);

		// create our animations
        blockAnimation = new AnimateSpriteFrame(myTextures, new String[]{"plasmaBlock_F1","plasmaBlock_F2","plasmaBlock_F3","plasmaBlock_F4"}, 1.0f, -1);

		// set variables
		group = id;
		m_dx = 0f;
		m_dy = 0f;

		blocks = b;
		state = 0;
		ticks = 0;
		fallCount = 1;

		// setup our animation
		runAnimation(blockAnimation);

		// plasma blocks are not crushed by other blocks
		m_impactedByBlocks = false;

    }


	/**
	 * Arms the block so its next landing on a block, floor tile or final platform landing calls
	 * explode, which needs the given layer.
	 */
	public void setExplodeOnLand(MainGameLayer layer) {
		m_shouldExplode = true;
		m_exploded = false;
		m_gameLayer = layer;
	}


	/**
	 * Only states 2, 3 and 10 act here; resting, compressed and done blocks stay put.
	 */
	@Override
	public void move() {
		if(state == 2) {		// move from resting to falling
			m_dy = -2f;
			state = 3;
			ticks = 0;
		} else if(state == 3) {	// set max speed and look for collisions
			ticks += 1;
			m_dy -= 0.5f;
			if(m_dy < -6f) {
				m_dy = -6f;
			}

			// The first 16 ticks of a fall skip collision so a block can clear the one it bounced
			// off.
			if(ticks > 16 && m_dy < 0f) {		// check for below collisions

				// first check for other blocks
				for(PlasmaSprite block : blocks) {
					// Only resting or done blocks of another group count; a compressed or falling
					// block is passed through.
					if(group != block.getGroup() && (block.getState() == 0 || block.getState() == 5) && Intersector.overlaps(block.getBoundingRectangle(), getBoundingRectangle())) {

						// attempt to compress the block below and bounce off it
						if(block.state != 5) {
							block.compressFromBlock();
							m_dy = 4f;
							ticks = 0;
							playSound("plasmaCubeCollide", 0.09f);

							if(m_shouldExplode) {
								explode();
							}

						} else {

							// move to the top of the block
							setPosition(getX(), block.getY() + getHeight());
							m_dy = 0f;
							state = 5;
							playSound("plasmaCubeDone", 0.15f);
						}


						// Only the first overlapping block is handled each tick.
						return;
					}
				}

				// then check for platform tiles
				if(m_dy < 0f) {		// check for below collisions
					// Only the tile under the lower-left corner is sampled.
					int xx = (int) Math.floor(getX()/tw);
					int yy = (int) Math.floor(getY()/th);
					TiledMapTileLayer.Cell c = m_platformTiles.getCell(xx, yy);
					if(c != null) {
						int tid = c.getTile().getId();
						if(tid > 0) {

							// shift up while we are at it
							setPosition(getX(), (yy+1)*th);
							m_dy = 0f;
							state = 0;
							ticks = 0;

							// if part of the floor
							if(tid == 2) {

								fallCount = 1;
								state = 5;
								playSound("plasmaCubeDone", 0.25f);

								if(m_shouldExplode) {
									explode();
									return;
								}
								return;
							}

							// else on a platform
							fallCount--;
							if(fallCount < 1) {
								if(m_shouldExplode) {
									explode();
									return;
								}

								fallCount = 1;
								playSound("plasmaCubeLand", 0.04f);
							} else {
								state = 2;
							}
						}
					}

				}
			}

		} else if(state == 10){
			ticks++;
			// After 420 ticks in the exploded state the block restores itself.
			if(ticks > 420) {
				resetLevel();
				ticks = 0;
			}
		}
	}

	public int getState() {
		return state;
	}

	public int getGroup() {
		return group;
	}

	public void setState(int st) {
		state = st;
	}

	/**
	 * A group falls only once every one of its blocks is compressed; blocks already done stay in
	 * state 5.
	 */
	public void checkFall() {
		boolean shouldFall = true;
		for(PlasmaSprite block : blocks) {
			if(block.getGroup() == group && block.getState() != 1) {
				shouldFall = false;
				break;
			}
		}

		// fall the group
		if(shouldFall) {
			for(PlasmaSprite block : blocks) {
				if(block.getGroup() == group && block.getState() != 5) {
					block.setState(2);
				}
			}
		}
	}


	public void explode() {
        // Guard first, because each block explodes every other block in its group, and that mutual
        // recursion ends only because the flag is set before the loop.
        if (m_exploded) return;
        if(!m_exploded) {

            m_exploded = true;

            // explode all other blocks in the group
            for(PlasmaSprite block : blocks) {
                if(block.getGroup() == group && block != this) {
                    block.explode();
                }
            }

            // add an explosion effect at our position, play a sound
            ParticleEffectPool.PooledEffect effect = MainGameLayer.sawEffectPool.obtain();
            effect.setPosition(getX() + getWidth() / 2.0f, getY() + getHeight() / 2.0f);
            m_gameLayer.addParticleEffect(effect);
            playSoundPanVolume("explode", 0.7f, 0.5f);

            // hide us until the level resets
            m_exploded = true;
            setOpacity(0f);
            state = 10;
            ticks = 0;

        }
    }


	
	/**
	 * Compressing from a block skips the three-tick wait that compress uses and checks for a fall
	 * at once.
	 */
	public boolean compressFromBlock() {
		if(state == 0) {
			compress();
			checkFall();
			return true;
		}
		return false;
	}
	
	public boolean compress() {

		// compress if possible

		if(state == 0) {
			
			state = 1;
			fallCount = 1;		// reset jumps
			// A compressed block sinks by half a tile height.
			setPosition(getX(), getY() - th/2.0f);
			ticks = 0;

		} else if (state == 1) {
			ticks++;
			// Only the third call after compressing checks for a fall; later calls return false.
			if(ticks == 3) {		// compressed enough

				// check for falling next
				checkFall();
				
				return true;
			}
		}
		return false;
	}
	
	public float getDY() {
		return m_dy;
	}
	
	public int getTicksIntoFall() {
		return ticks;
	}
	
	public void setFallCount(int fc) {
		fallCount = fc;
	}
	
	/**
	 * Adds two falls, capped at 3, and copies the count to the whole group so they land in step.
	 */
	public void increaseFallCount() {
		fallCount += 2;
		if (fallCount > 3) {
			fallCount = 3;
		}
		
		// set all other blocks in the group to the same fc
		for(PlasmaSprite block : blocks) {
			if(block.getGroup() == group) {
				block.setFallCount(fallCount);
			}
		}
	}

    @Override
    public void resetLevel() {
        // Only armed blocks are put back at their start; an unarmed block keeps its state across a
        // reset.
        if (m_shouldExplode) {
            m_dx = 0f;
            m_dy = 0f;
            stopAllAnimations();
            runAnimation(blockAnimation);
            setVisible(true);
            setOpacity(1f);
            m_dying = false;
            m_alive = true;
            m_spawning = false;
            m_pauseMoveTicks = 0;
            m_exploded = false;
            state = 0;
            ticks = 0;
            fallCount = 1;
            setPosition(m_startX, m_startY);
            if (m_soundPrefix != null) stopSound(m_soundPrefix + m_lastSoundNum);
        }
    }



}
