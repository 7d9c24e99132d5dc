/*
 * Provides the player's bullet weapon. attack() places the sprite beside the player with a green
 * point light and a horizontal speed, and update() moves it each frame, starting the flight
 * animation after five ticks. The bullet expires after 1.5 seconds of flight. On its first
 * collision, handleCollision hits the target, widens the light and fades the sprite over
 * RECOVERY_TIME before hiding it. m_attackState links these steps.
 */
package ca.welterix.RohloJr;

import box2dLight.PointLight;

import ca.welterix.gamelib.AnimateFadeOut;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameLayer;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Intersector;

public class BulletWeaponSprite extends GameSprite implements WeaponInterface {

	PointLight pLight;
	
	AnimateSpriteFrame m_animation;
	GameAnimateable m_fadeOut;
	PlayerSprite m_playerSprite;
	float m_xOff, m_yOff;
	float m_currDir;
	int m_attackTicks;
	//0 = not active
	//1 - attack player's next state (to synch with frame)
	//2 - attack state (player frame = attack)
	//3 - recovery state (before back to not active)
	int m_attackState;
	/**
	 * m_stateTime accumulates deltaTime in states 2 and 3; m_dx is the horizontal step added on
	 * each update.
	 */
	float m_stateTime, m_dx;
	protected static final float RECOVERY_TIME = 0.25f;
	
	public BulletWeaponSprite(TextureAtlas myTextures, PlayerSprite player, MainGameLayer layer) {
		super(myTextures.findRegion("bullet_F0"));
		m_dx = 0;
		m_animation = new AnimateSpriteFrame(myTextures, new String[]{"bullet_F1","bullet_F2", "bullet_F3"}, 0.4f, -1);
		m_playerSprite = player;
		m_xOff = 0f;
		m_yOff = 0;
		m_attackTicks = 0;
		m_attackState = 0;
		setVisible(false);
		m_currDir = 1;

		pLight = layer.createPointLight(new Color(0f,0.6f,0f, 0.7f), 80f, 0f, 0f);
		pLight.setActive(false);
		pLight.setXray(true);
		
		m_fadeOut = new AnimateFadeOut(RECOVERY_TIME);
		
	}
	

	@Override
	public void update(float deltaTime) {
		// During recovery the bullet stops moving and only waits out the fade. It then restores
		// the light radius to 80 for the next shot.
		if(m_attackState == 3) {
			m_stateTime += deltaTime;
			if(m_stateTime > RECOVERY_TIME) {
				pLight.setActive(false);
				m_attackState = 0;
				pLight.setDistance(80);
				m_stateTime = 0;
				setVisible(false);
			}
			return;
		}
		if(!isVisible()) return;
		if(m_attackState == 0) return;
		translate(m_dx, 0);
		pLight.setPosition(getX() + 10, getY() + 8);
		
		if(m_attackTicks > 0) m_attackTicks--;
		// The five-tick delay set by attack() shows the static frame before the looping flight
		// frames begin.
		if(m_attackTicks < 1 && m_attackState == 1) {
			stopAllAnimations();
			runAnimation(m_animation);
			m_attackState = 2;
			m_stateTime = 0;
		} else if(m_attackState == 2) {
			m_stateTime += deltaTime;
			if(m_stateTime > 1.5f) {
				setVisible(false);
				pLight.setActive(false);
				m_attackState = 0;
			}
		}
	}
	
	

	@Override
	public boolean didCollide(GameLayer layer, BaseSprite sprite) {
		// Circular targets are tested with their bounding circle, all others with rectangles.
		if(sprite.isCircle()) {
			return Intersector.overlaps(sprite.getBoundingCircle(), getBoundingRectangle());
		}
		return Intersector.overlaps(sprite.getBoundingRectangle(), getBoundingRectangle());
	}

	@Override
	public void attack() {
		stopAllAnimations();
		setVisible(true);
		setOpacity(1);
		
		pLight.setActive(true);
		
		playSound("laser",0.65f);
		m_currDir = m_playerSprite.getDirection();
		m_attackTicks = 5;
		m_attackState = 1;
		// The bullet starts 10 pixels toward the facing side and 56 pixels up from the player's
		// position.
		if(m_currDir > 0) 
			m_xOff = 10f;
		else 
			m_xOff = -10f;
		m_yOff = 56;
		m_dx = m_playerSprite.getDX() + 20*m_currDir; //bullet moves 20 pixels per tick on top of the player's speed
		setPosition(m_playerSprite.getX() + m_xOff, m_playerSprite.getY() + m_yOff);
		
		pLight.setPosition(getX() + 10, getY() + 8);
		
		pLight.setDistance(80);
		
	}

	@Override
	public void handleCollision(GameLayer layer, BaseSprite sprite) {
		// Only a bullet in states 1 or 2 can hit, so each shot damages at most one target once.
		// State 3 keeps isActive true until the fade ends.
		if(m_attackState> 0 && m_attackState < 3) {
			sprite.hitByAttack();
			m_attackState = 3;
			pLight.setDistance(180);
			runAnimation(m_fadeOut);
			m_stateTime = 0;
		}
	}

	@Override
	public boolean isActive() {
		if(m_attackState > 0) return true;
		return false;
	}

	@Override
	public boolean stopMovingWhenAttacking() {
		return false;
	}

	@Override
	public int getPauseTicks() {
		return 1;
	}

	@Override
	public int getAttackTicks() {
		return 20;
	}

}
