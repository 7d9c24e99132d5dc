package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameButton;
import ca.welterix.gamelib.InputManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

/* ===================================================================================
 * the game's keys and the mouse/touch. Keys are read as they are now (held keys stay
 * pressed); the press is read once a tick by handleInput() into TouchDetails, and a
 * press that has just gone up is a tap
 * ================================================================================*/
public class GameInputManager implements InputManager {

	/** maps the window's pixels onto the 1280x720 virtual screen */
	Viewport 		m_viewport = null;
	TouchDetails 	m_touch = new TouchDetails();
	Vector2 		m_point = new Vector2();

	public void setViewport(Viewport viewport) {
		m_viewport = viewport;
	}

	/* =========================================================================
	 * reads the press of this tick - call once per update, before the buttons
	 * ========================================================================*/
	public void handleInput() {
		TouchDetails t = m_touch;
		// Last tick's state is saved before the new one is read, so a new press and a release can
		// be told apart.
		t.lastStateDown = t.isDown;
		t.isDown = Gdx.input.isTouched();
		// A tap lasts one tick only.
		t.tapped = false;

		if (t.isDown) {
			t.screenX = Gdx.input.getX();
			t.screenY = Gdx.input.getY();
			m_point.set(t.screenX, t.screenY);
			// unproject turns window pixels into virtual-screen coordinates. Without a viewport,
			// only y is flipped to count from the bottom.
			if (m_viewport != null)
				m_viewport.unproject(m_point);
			else
				m_point.y = Gdx.graphics.getHeight() - m_point.y;
			t.currX = m_point.x;
			t.currY = m_point.y;

			if (!t.lastStateDown) {
				// a new press
				t.startX = t.currX;
				t.startY = t.currY;
				t.ticksDown = 0;
				t.inDrag = false;
			} else {
				t.ticksDown++;
				// More than 20 virtual pixels from the start on either axis makes the press a
				// drag, and it stays one until released.
				if (Math.abs(t.currX - t.startX) > 20 || Math.abs(t.currY - t.startY) > 20)
					t.inDrag = true;
			}
		} else if (t.lastStateDown) {
			// just let go: a tap unless the press was dragged away
			t.tapped = !t.inDrag;
		}
	}

	public boolean buttonTapped(GameButton button) {
		// The point tested is the last one read while down, since currX is not updated after the
		// release.
		return m_touch.tapped && button.getBoundingRectangle().contains(m_touch.currX, m_touch.currY);
	}

	public boolean isLeftPressed() {
		return Gdx.input.isKeyPressed(Keys.LEFT) || Gdx.input.isKeyPressed(Keys.A);
	}

	public boolean isRightPressed() {
		return Gdx.input.isKeyPressed(Keys.RIGHT) || Gdx.input.isKeyPressed(Keys.D);
	}

	public boolean isUpPressed() {
		return Gdx.input.isKeyPressed(Keys.UP) || Gdx.input.isKeyPressed(Keys.W);
	}

	public boolean isDownPressed() {
		return Gdx.input.isKeyPressed(Keys.DOWN) || Gdx.input.isKeyPressed(Keys.S);
	}

	public boolean isJumpPressed() {
		return Gdx.input.isKeyPressed(Keys.SPACE) || Gdx.input.isKeyPressed(Keys.Z);
	}

	public boolean isFirePressed() {
		return Gdx.input.isKeyPressed(Keys.X) || Gdx.input.isKeyPressed(Keys.CONTROL_LEFT);
	}

	public boolean isBackPressed() {
		return Gdx.input.isKeyPressed(Keys.ESCAPE) || Gdx.input.isKeyPressed(Keys.BACKSPACE);
	}

	public boolean nextPressed() {
		// Held keys read as pressed every tick; MainGameLayer finds the push for next itself.
		return Gdx.input.isKeyPressed(Keys.ENTER);
	}
}
