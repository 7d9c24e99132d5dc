package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameSprite;
import ca.welterix.gamelib.SwitchChangedListener;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

/**
 * A switch the player strikes with a weapon: each toggle flips it between off (0) and on (1) and
 * tells the things wired to it (addListener), such as saws.
 */
public class SwitchSprite extends GameSprite {

	int m_id;
	int m_state = 0;
	TextureRegion m_offRegion, m_onRegion;
	ArrayList<SwitchChangedListener> m_listeners = new ArrayList<SwitchChangedListener>();

	public SwitchSprite(TextureAtlas myTextures, int id) {
		// Starts on the off frame, to match m_state 0.
		super(myTextures.findRegion("switch_F1"));
		m_offRegion = myTextures.findRegion("switch_F1");
		m_onRegion = myTextures.findRegion("switch_F2");
		m_id = id;
	}

	public int getId() {
		return m_id;
	}

	public void addListener(SwitchChangedListener l) {
		m_listeners.add(l);
	}

	public int getState() {
		return m_state;
	}

	public void toggle() {
		// Flips 0 to 1 and 1 to 0, animated and with a sound.
		setState(1 - m_state, true);
		playSound("switchToggle", 0.6f);
	}

	/** back to off, and the listeners told so */
	public void resetLevel() {
		// Not animated and silent.
		setState(0, false);
	}

	void setState(int state, boolean animate) {
		m_state = state;
		setRegion(m_state == 0 ? m_offRegion : m_onRegion);
		// Listeners are told even when the state has not changed, as when resetLevel meets a
		// switch that is already off.
		for (SwitchChangedListener l : m_listeners) l.switchStateChanged(m_state, animate);
	}
}
