package ca.welterix.gamelib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

/**
 * A line of text drawn with a BitmapFont, centred in a box of the given width. As with
 * BitmapFont, the position is the left of the box and the top of the text.
 */
public class GameText extends GamePanel {

	protected BitmapFont m_font;
	protected float m_width;
	protected String m_text = "";

	public GameText(BitmapFont font, float width) {
		m_font = font;
		m_width = width;
	}

	public void setText(String text) {
		m_text = text;
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (!m_visible) return;
		// A copy is needed because the font's colour object is changed in place by setColor.
		Color old = m_font.getColor().cpy();
		m_font.setColor(m_color);
		// Centred within m_width with wrapping off, so longer text runs past the box.
		m_font.draw(batch, m_text, m_x, m_y, m_width, Align.center, false);
		m_font.setColor(old);
	}
}
