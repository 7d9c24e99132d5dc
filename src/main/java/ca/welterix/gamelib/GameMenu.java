package ca.welterix.gamelib;

/**
 * A row or column of GameButtons, numbered from 1 in the order given. Up/down (left/right for a
 * row) move the selection, jump, fire or next choose it, and a click on a button chooses that
 * button; the listener's buttonSelected gets its number. A key acts once per press: it must be
 * let go before it acts again, and keys already held when the menu appears are ignored.
 */
public class GameMenu extends GamePanel {

	/**
	 * Numbered from 1 in array order; select, choose and the listener all use these numbers.
	 */
	protected GameButton[] m_buttons;
	/** number of the selected button, from 1 */
	protected int m_selected;
	protected float m_spacing;
	protected boolean m_vertical;
	protected InputManager m_input;
	protected GameMenuListener m_listener;
	/** true until every menu key has been let go */
	protected boolean m_keyHeld = true;

	/**
	 * The three buttons become numbers 1, 2 and 3.
	 */
	public GameMenu(GameButton b1, GameButton b2, GameButton b3, int selected, float spacing, boolean vertical, InputManager input, GameMenuListener listener) {
		this(new GameButton[] {b1, b2, b3}, selected, spacing, vertical, input, listener);
	}

	public GameMenu(GameButton[] buttons, int selected, float spacing, boolean vertical, InputManager input, GameMenuListener listener) {
		m_buttons = buttons;
		m_spacing = spacing;
		m_vertical = vertical;
		m_input = input;
		m_listener = listener;
		for (GameButton b : buttons)
			add(b);
		// A number outside 1..length highlights no button, and choose would still report that
		// number.
		select(selected);
		setPosition(0, 0);
	}

	/** the first button sits at x,y; the others follow below it (vertical) or to its right */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		float offset = 0;
		for (GameButton b : m_buttons) {
			if (m_vertical) {
				// libGDX y grows upward, so subtracting the offset stacks vertical buttons
				// downward.
				b.setPosition(x, y - offset);
				offset += b.getHeight() + m_spacing;
			} else {
				b.setPosition(x + offset, y);
				offset += b.getWidth() + m_spacing;
			}
		}
	}

	protected void select(int id) {
		m_selected = id;
		for (int i = 0; i < m_buttons.length; i++)
			m_buttons[i].setSelected(i + 1 == id);
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		// Taps are checked before the key latch, so a click works even while a key is held.
		for (int i = 0; i < m_buttons.length; i++) {
			if (m_input.buttonTapped(m_buttons[i])) {
				select(i + 1);
				choose();
				return;
			}
		}

		boolean back = m_vertical ? m_input.isUpPressed() : m_input.isLeftPressed();
		boolean forward = m_vertical ? m_input.isDownPressed() : m_input.isRightPressed();
		boolean pick = m_input.isJumpPressed() || m_input.isFirePressed() || m_input.nextPressed();

		// Clears only on a frame with no menu key down; starting true ignores keys held when the
		// menu appears.
		if (m_keyHeld) {
			m_keyHeld = back || forward || pick;
			return;
		}

		if (back || forward) {
			m_keyHeld = true;
			// wraps around at either end
			int n = m_buttons.length;
			// Adding n-1 instead of subtracting 1 keeps the dividend non-negative. With n=3: back
			// from 1 is (0+2)%3+1 = 3; forward from 3 is (2+1)%3+1 = 1.
			select((m_selected - 1 + (forward ? 1 : n - 1)) % n + 1);
			GameMain.getSingleton().playSound("toggle", 1f);
		} else if (pick) {
			m_keyHeld = true;
			choose();
		}
	}

	protected void choose() {
		GameMain.getSingleton().playSound("click", 1f);
		m_listener.buttonSelected(m_selected);
	}
}
