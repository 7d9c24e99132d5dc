/*
 * Moves a sprite under gravity and bounces it on solid tiles below, losing speed each bounce until
 * it rests and marks itself done.
 */
package ca.welterix.RohloJr;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class BounceMoveController extends BaseMoveController {

	public BounceMoveController() {
		super(1, 1);
		maxSpeedY = 20;
		maxSpeedX = 20;
	}
	
	/*
	 * Clears the finished flag so the controller can bounce again
	 */
	@Override
	public void reset() {
		m_done = false;
	}
	
	@Override
	public void move(BaseSprite sprite, PlayerSprite playerSprite, TiledMapTileLayer blockLayer, TiledMapTileLayer upLayer) {
		
		accelerate(0, -0.5f);
		calculateNewLocation(1, 0, sprite);
		getCollisions(m_tileX, m_tileY, blockLayer);
		// On floor contact while falling, the sprite rebounds at half the fall speed and keeps two
		// thirds of its horizontal speed. Landing at about -8 gives roughly 4, then 2, then 1,
		// which ends the bounce.
		if(col[1] > 0 && m_dy < 0) {
			m_dy = -m_dy/2.0f;
			m_dx *= 0.66f;
			
			sprite.setPosition(sprite.getX(), (m_tileY+1)*th);
			if(m_dy < 1.9f) {
				m_dy = 0;
				m_dx = 0;
				m_done = true;
			}
		}
		sprite.setVelocity(m_dx,m_dy);
	}
}
