/*
 * tests a menu of three buttons driven by a fake input whose fields each test sets between update
 * calls, a step of 0.016 seconds each. The atlas and font are built once for the class, each test
 * builds a fresh menu, and the menu's listener writes the chosen id into m_chosen.
 */
package ca.welterix.gamelib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ca.welterix.GdxTestSupport;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** a menu chooses a button with the keys and with a click */
public class GameMenuTest {

	/** keys as the test sets them; buttonTapped is true for one button */
	static class FakeInput implements InputManager {
		boolean up, down, jump;
		/**
		 * buttonTapped compares by reference, so only this exact button instance counts as
		 * clicked.
		 */
		GameButton tapped;
		public boolean isLeftPressed() { return false; }
		public boolean isRightPressed() { return false; }
		public boolean isDownPressed() { return down; }
		public boolean isUpPressed() { return up; }
		public boolean isFirePressed() { return false; }
		public boolean isBackPressed() { return false; }
		public boolean isJumpPressed() { return jump; }
		public boolean nextPressed() { return false; }
		public boolean buttonTapped(GameButton button) { return button == tapped; }
	}

	static TextureAtlas s_atlas;
	static BitmapFont s_font;

	FakeInput m_input = new FakeInput();
	/**
	 * stays 0 until the listener is called.
	 */
	int m_chosen = 0;
	GameButton[] m_buttons;
	GameMenu m_menu;

	@BeforeAll
	static void setUpGdx() {
		GdxTestSupport.init();
		// one blank 200 by 60 texture backs both regions.
		Texture tex = new Texture(new Pixmap(200, 60, Pixmap.Format.RGBA8888));
		s_atlas = new TextureAtlas();
		s_atlas.addRegion("button", new TextureRegion(tex));
		s_atlas.addRegion("button_selected", new TextureRegion(tex));
		s_font = new BitmapFont();
	}

	void makeMenu() {
		m_buttons = new GameButton[3];
		for (int i = 0; i < 3; i++)
			m_buttons[i] = new GameButton(s_atlas, "B" + (i + 1), s_font);
		m_menu = new GameMenu(m_buttons[0], m_buttons[1], m_buttons[2], 1, 30f, true, m_input, id -> m_chosen = id);
		m_menu.setPosition(500, 400);
		m_menu.update(0.016f);		// no key held: the menu starts listening
	}

	@Test
	void downThenJumpChoosesTheSecondButton() {
		makeMenu();
		m_input.down = true;
		m_menu.update(0.016f);
		m_menu.update(0.016f);		// still held: moves only once
		m_input.down = false;
		m_menu.update(0.016f);
		m_input.jump = true;
		m_menu.update(0.016f);
		// the test expects one step down, then jump, to give the second button's id, 2.
		assertEquals(2, m_chosen);
	}

	@Test
	void clickChoosesTheTappedButton() {
		makeMenu();
		m_input.tapped = m_buttons[2];
		// a single update with the third button tapped chooses it without moving there by keys.
		m_menu.update(0.016f);
		assertEquals(3, m_chosen);
	}
}
