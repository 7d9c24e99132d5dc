package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Something the player picks up: "OneEnergy", "Bird" (three a level, counted by the HUD) or
 * "OneLife". Collected, it hides until resetLevel shows it again.
 */
public class CollectibleSprite extends GameSprite {

	String m_type;
	boolean m_collected = false;

	public CollectibleSprite(TextureAtlas myTextures, String type) {
		// Any type other than Bird and OneLife shows the energy bar.
		super(type.equals("Bird") ? myTextures.findRegion("bird_full")
				: type.equals("OneLife") ? myTextures.findRegion("life") : myTextures.findRegion("energy_bar"));
		m_type = type;
	}

	public String getType() {
		return m_type;
	}

	public boolean isCollidable() {
		// A collected item stays out of reach even if shown again, until resetLevel.
		return isVisible() && !m_collected;
	}

	public void collect() {
		m_collected = true;
		setVisible(false);
		if (m_type.equals("Bird")) playSound("gotCoin", 0.6f);
		else playSound("gotSound", 0.5f);
	}

	public void resetLevel() {
		m_collected = false;
		setVisible(true);
	}
}
