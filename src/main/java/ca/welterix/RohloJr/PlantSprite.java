/*
 * Runs a plant enemy that hides and pops up on a timer and can shoot at the player from fireballs
 * and seeds made up front. move drives a state machine on the elapsed time m_time, playing grow
 * and shrink animations between the hidden and up phases. getBoundingRectangle shrinks the hit box
 * to fit the current grow frame. Projectiles are queued on the layer as dead, invisible enemies
 * and reused later.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateSpriteFrame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class PlantSprite extends BaseSprite {
	protected AnimateSpriteFrame m_growAnimation;
	protected AnimateSpriteFrame m_shrinkAnimation;
	protected float m_heightFactor[];
	float m_time = 0;
	float m_onDT = 0, m_offDT = 0;
	int m_numSeeds = 0;
	float m_delayT = 0;
	boolean m_shoots = false;
	
	int m_state = 0;
	PlayerSprite m_player;
	
  
  protected ArrayList<FireballSprite> m_fireballs = new ArrayList<FireballSprite>();
  protected ArrayList<SeedSprite> m_seeds = new ArrayList<SeedSprite>();
  
	public PlantSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles, TiledMapTileLayer  lTiles, float onDT, float offDT, float delayT, boolean shoots, int seeds, PlayerSprite playerSprite, MainGameLayer layer, float rangeX) {
		super(myTextures.findRegion("Plant_F1"), pTiles, lTiles);
	  m_moveController = new StaticMoveController(0);
	  m_player = playerSprite;
	  m_deathSoundVolume = 0.4f;
	  
	  m_growAnimation = new AnimateSpriteFrame(myTextures, new String[]{"Plant_F1","Plant_F2","Plant_F3","Plant_F4", "Plant_F5" }, 0.8f, 1);
	  m_shrinkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"Plant_F5","Plant_F4","Plant_F3","Plant_F2", "Plant_F1" }, 0.8f, 1);
	  
	  m_onDT = onDT;
	  m_offDT = offDT;
	  m_delayT = delayT;
	  m_shoots = shoots;
	  m_numSeeds = seeds;
	  
	  m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"Plant_F1"}, 5, -1);

	  // hitbox height fraction for each grow frame
	  m_heightFactor = new float[]{0.28f,0.3f,0.4f, 0.75f, 0.94f};
	  
    // A shooting plant creates three fireballs and one seed per m_numSeeds, all hidden and not
    // alive, so each shot reuses one instead of allocating.
    if (m_shoots) {
  		for (int i = 0; i<3; i++) {
  			FireballSprite enemy = new FireballSprite(myTextures, pTiles, lTiles, layer);
  			enemy.setPosition(getX()+getWidth()/2, getY()+getHeight()*0.9f);
  			enemy.setVisible(false);
  			enemy.setAlive(false);
  			layer.addEnemyQueue(enemy);
  			m_fireballs.add(enemy);
  			enemy.setPlayer(playerSprite);
  		}
  		
  		
  		for (int i = 0; i<m_numSeeds; i++) {
  			SeedSprite enemy = new SeedSprite(myTextures, pTiles, lTiles, playerSprite, layer, rangeX);
  		
  			enemy.setPosition(getX()+getWidth()/2, getY()+getHeight()*0.9f);
  			enemy.setVisible(false);
  			enemy.setAlive(false);
  			layer.addEnemyQueue(enemy);
  			m_seeds.add(enemy);
  			enemy.setPlayer(playerSprite);
  		}
  	}
    super.setPlayer(playerSprite);
    
    m_numSounds = 0;
    runAnimation(m_walkAnimation);
  }
	
	
	
	
	public void setMoveController(MoveController mv) {
		m_moveController = mv;
	}
	
	// states: 0 initial delay, 1 hidden, 5 growing, 7 about to shoot, 10 up, 15 shrinking
	public void move() {
		m_time+=m_deltaTime;
		// The initial delay runs once. After it the cycle loops through states 1 to 15 and returns
		// to 0 only through resetLevel.
		if (m_state == 0 && m_time>=m_delayT) {
			m_state = 1;
			m_time = 0;
		}
		if (m_state == 1) {
			if (m_time >= m_offDT) {
				m_time = 0;
				m_state = 5;
				stopAllAnimations();
				float deltaX = m_player.getX()-getX();
				
				// The plant turns to face the player as it starts growing, so a player to the
				// right gives an x scale of -1.
				if (deltaX>0) {
					setScale(-1, 1);
				} else {
					setScale(1, 1);
				}
				
				runAnimation(m_growAnimation);
        
				playSoundIfOnScreen("plantUp", 0.4f, 0.05f);
			}
		} else if (m_state == 5) {
			if (!m_growAnimation.isRunning()) {
				if (m_shoots)
					m_state = 7;
				else
					m_state = 10;
				m_time = 0;
			}
		} else if (m_state == 7) {
			// m_time is not reset on this transition, so the shot comes halfway through the up
			// time and state 10 still ends m_onDT after growing finished. For example, m_onDT 2
			// shoots at 1 and shrinks at 2.
			if (m_time>m_onDT/2) {
				if (m_numSeeds>0) {
					// A uniform value from 1 to 10 is above 5 about five times in nine, giving a
					// fireball, and otherwise a seed.
					if (MathUtils.random(1f,10f)>5)
						shootFireball();
					else
						shootSeed();
				} else {
					shootFireball();
				}
				m_state = 10;
				
			}
		} else if (m_state == 10) {
			if (m_time>=m_onDT) {
				m_time = 0;
				m_state = 15;
				stopAllAnimations();
				runAnimation(m_shrinkAnimation);
				playSoundIfOnScreen("plantDown", 0.4f, 0.05f);
			}
		} else if (m_state == 15) {
			if (!m_shrinkAnimation.isRunning()) {
				m_state = 1;
				m_time = 0;
			}
		}
	}
	
	
  public void playDeathSound() {
  	playSound("plantDeath", m_deathSoundVolume);
  }
  
  public void hitPlayer(PlayerSprite player) {
  }
	
	
	public void hitByAttack() {
		stopAllAnimations();
		runAnimation(m_deathAnimation);
		m_dying = true;
		playDeathSound();
	}


  public Rectangle getBoundingRectangle() {
  	Rectangle box = super.getBoundingRectangle();
  	float w = box.width;
  	// For example, a box 90 wide becomes 60 wide and moves 15 right, so it stays centred.
  	box.width /= 1.5f;
  	box.x += (w-box.width)/2;
  	int f = 0;
  	if (m_growAnimation.isRunning())
  		f = m_growAnimation.getKeyFrameIndex();
  	else if (m_shrinkAnimation.isRunning()) {
  		f = m_shrinkAnimation.getKeyFrameIndex();
  		// Shrink frames run in reverse grow order, so 4 minus the index maps them back onto
  		// m_heightFactor. With no animation running, states 7 and up count as fully grown and the
  		// others as the smallest frame.
  		f = 4-f;
  	} else if (m_state>=7)
  		f = 4;
  	
  	box.height = m_heightFactor[f]*box.height;
  	
    return box;
    
	  
  }

	public void resetLevel() {
		super.resetLevel();
		// Only a plant that was spawned restarts its initial delay and timer.
		if (m_wasSpawned) {
  		m_state = 0;
  		m_time = 0;
		}
	}
	
  public void hitByBlock() {
		stopAllAnimations();
		m_deathAnimation = m_flattenAnimation;
		setOrigin(getOriginX(), 0);
		runAnimation(m_deathAnimation);
		m_dying = true;
  }
  
  public void shootFireball() {

    for (FireballSprite f:m_fireballs) {
      // Takes the first fireball that is not alive. If all three are alive, no shot is fired.
      if (!f.isAlive()) {

      	f.setPosition(getX()+getWidth()/2.5f, getY()+getHeight()*0.8f);
        f.shootAtPlayer(m_player);
 
        playSoundIfOnScreen("plantFireball", 0.9f, 0.35f);
        

        break;
      }
    }
  }
  
public void shootSeed() {
	// Seeds fire only while the plant is on screen, using the first seed not yet used. If every
	// seed is used, nothing fires.
	if (m_parent.isOnScreen(getX(),getY())) {
    for (SeedSprite f:m_seeds) {
      if (!f.isUsed()) {
      	f.setPosition(getX()+getWidth()/2.5f, getY()+getHeight()*0.8f);
        f.shootAtPlayer(m_player);
        playSoundIfOnScreen("plantSeed", 0.9f, 0.35f);
        break;
      }
    }
	}
  }
}
