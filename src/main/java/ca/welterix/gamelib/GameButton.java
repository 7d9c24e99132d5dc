package ca.welterix.gamelib;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A menu button: the atlas region "button" (or "button_selected" while selected) with its label
 * centred on it. getBoundingRectangle() is the area a click must hit.
 */
public class GameButton extends GameSprite {

	protected TextureRegion m_normalRegion;
	protected TextureRegion m_selectedRegion;
	protected BitmapFont m_font;
	protected GlyphLayout m_layout;

	public GameButton(TextureAtlas atlas, String label, BitmapFont font) {
		super(atlas.findRegion("button"));
		m_normalRegion = atlas.findRegion("button");
		m_selectedRegion = atlas.findRegion("button_selected");
		m_font = font;
		// The label is laid out once, here.
		m_layout = new GlyphLayout(font, label);
	}

	public void setSelected(boolean selected) {
		// Only the region changes; the size stays that of the first region.
		setRegion(selected ? m_selectedRegion : m_normalRegion);
	}

	@Override
	public void draw(SpriteBatch batch) {
		// A hidden button draws neither its image nor its label.
		if (!m_visible) return;
		super.draw(batch);
		// the layout's height is the cap height: centre it between the bottom and the top
		m_font.draw(batch, m_layout, getX() + (getWidth() - m_layout.width) / 2,
				getY() + (getHeight() + m_layout.height) / 2);
	}
}
