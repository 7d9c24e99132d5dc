package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * An unseen zone of the level, x, y, width, height: type 0 turns movers around, type 1 kills
 * them, type 2 is a trigger the layer fires (triggerMotion(group)) when the player first enters.
 */
public class SpecialBehaviourSprite extends GameSprite {

	int m_type;
	int m_group;

	public SpecialBehaviourSprite(TextureAtlas myTextures, int type, int group, float width, float height) {
		super(myTextures.findRegion("blank"));
		m_type = type;
		m_group = group;
		setSize(width, height);
		// Origin at the corner, so x, y is the zone's bottom-left.
		setOrigin(0, 0);
		// Never seen, yet still sized and placed for collisions.
		setOpacity(0);
	}

	public int getType() {
		return m_type;
	}

	public int getGroup() {
		return m_group;
	}
}
