package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

/* ============================================================================
 * A teleporter that sends the player to the teleporter whose code matches
 * this one's next code.
 * ==========================================================================*/
public class TeleportSprite extends GameSprite {

	int m_code;
	int m_nextCode;
	/**
	 * Stays null until setNextTeleport() finds a match, and teleport() needs it to be set.
	 */
	TeleportSprite m_nextTeleport;
	GameAnimateable m_animation = null;
	
	/* ====================================================================
	 * constructor
	 * ==================================================================*/
	public TeleportSprite( TextureAtlas textures, int code, int nextCode) {
		super( textures.findRegion("Teleport_F1"));
		
		// A random speed per teleporter keeps them from animating in step.
		float sp = MathUtils.random( 1.1f, 1.9f); 
		m_code = code;
		m_nextCode = nextCode;	
		
		m_animation = new AnimateSpriteFrame( textures, 
				new String[] {"Teleport_F1",  "Teleport_F2",  "Teleport_F1", 
					"Teleport_F3", "Teleport_F4",  "Teleport_F3" }, sp, -1);
		runAnimation( m_animation);
	}
	
	/* =======================================================
	 * return the ID of this Item
	 * ======================================================*/
	public int getCode() {
		return m_code;
	}
	
	/** associate this teleportation to the correct teleporter sprite, by looking
	 * at the m_nextCode item, which is the same as the sprite we want.
	 */
	public void setNextTeleport( ArrayList<TeleportSprite> teleporters) {
		// The first teleporter whose code matches wins, and this one can match itself. If none
		// match, any earlier link stays as it was.
		for (TeleportSprite ts : teleporters) {
			if (ts.getCode() == m_nextCode) {
				m_nextTeleport = ts;
				
				break;
			} 				
		}		
	}
	
	/** teleport the passed-in player to the teleporter sprite */
	public void teleport( PlayerSprite player ) {
		// Throws NullPointerException if no target was ever linked.
		player.startTeleport(m_nextTeleport.getX(), m_nextTeleport.getY());
	}
	
	/* ==========================================================
	 * reset back to original state
	 * =========================================================*/
	public void resetLevel() {
		this.setVisible(true);
		// Stops any effect animation and starts the idle loop again, undoing fades or scaling left
		// over from a teleport.
		this.stopAllAnimations();				
		runAnimation(m_animation);
		setOpacity(1.0f);
		setScale( 1.0f, 1.0f);
	}
}
