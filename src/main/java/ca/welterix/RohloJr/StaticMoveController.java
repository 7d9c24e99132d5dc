/*
 * Pins a sprite in place by extending BaseMoveController with both constructor values at zero and
 * by zeroing the sprite's velocity on every move call.
 */
package ca.welterix.RohloJr;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class StaticMoveController extends BaseMoveController {
	/* =======================================================
	 * constructor
	 * ======================================================*/
	public StaticMoveController( float bounceSize) {
		super(0f, 0f);
	}
	
	/** reset back to normal */
	public void reset() {
	}
	
	/* ================================================================
	 * keep the sprite in place
	 * ==============================================================*/
	public void move(BaseSprite sprite, PlayerSprite player, 
			TiledMapTileLayer platformTiles,
			TiledMapTileLayer climbableTiles ) {

		// Zeroing velocity on each call cancels any speed set elsewhere, so the sprite never
		// moves.
		sprite.setVelocity( 0f,0f );
	}
}
