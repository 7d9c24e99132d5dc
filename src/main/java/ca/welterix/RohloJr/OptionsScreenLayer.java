package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameButton;
import ca.welterix.gamelib.GameLayer;
import ca.welterix.gamelib.GameMain;
import ca.welterix.gamelib.GameMenu;
import ca.welterix.gamelib.GameMenuListener;
import ca.welterix.gamelib.GameSprite;
import ca.welterix.gamelib.GameText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/* ===================================================================================
 * the options screen: the game has no settings, so it holds only its title and a
 * Back button. Back (clicked or chosen with the keys) or the back key returns to the
 * title screen. It loads its own copies of the title's assets, since the title
 * screen disposes of its shared ones when it is made again
 * ================================================================================*/
public class OptionsScreenLayer extends GameLayer implements GameMenuListener {

	GameInputManager 	m_inputManager;
	Texture 			m_backgroundTexture;
	BitmapFont 			m_font32;
	TextureAtlas 		m_treeTextures;
	GameMenu 			m_menu;

	/**
	 * Counts update calls, so the back key only takes effect after 60 of them.
	 */
	int 				m_delayTicks = 0;
	/**
	 * Set by the first back(), so a click and the back key in one tick make only one title screen.
	 */
	boolean 			m_leaving = false;

	public OptionsScreenLayer() {
		m_backgroundTexture = new Texture("IntroScreen.png");
		GameSprite background = new GameSprite(m_backgroundTexture);
		background.setPosition(0, 0);
		add(background);

		m_font32 = new BitmapFont(Gdx.files.internal("Font32.fnt"), Gdx.files.internal("Font32.png"), false);

		GameText title = new GameText(m_font32, 1280f);
		title.setText("Options");
		title.setPosition(0, 600f);
		add(title);

		m_inputManager = new GameInputManager();
		m_inputManager.setViewport(GameMain.getSingleton().m_viewport);

		m_treeTextures = new TextureAtlas("trees.txt");
		GameButton backButton = new GameButton(m_treeTextures, "Back", m_font32);
		m_menu = new GameMenu(new GameButton[] {backButton}, 1, 30.0f, true, m_inputManager, this);
		// Centres the button across the 1280-wide screen: a 200-wide button sits at x 540.
		m_menu.setPosition((1280f - backButton.getWidth()) / 2, 320f);
		add(m_menu);

		// 640 is half the 1280 width used for the title and button.
		setCameraPosition(640f, 360f);
	}

	/* ================================================================
	 * the only button is Back
	 * ===============================================================*/
	public void buttonSelected(int btnNum) {
		back();
	}

	@Override
	public void update(float deltaTime) {
		// Input is read before the children update, so the menu acts on this tick's keys.
		m_inputManager.handleInput();
		m_delayTicks++;

		// the menu is a child, so it is updated here
		super.update(deltaTime);

		// as on the title screen, a back key still held from the last screen is ignored for a while
		if (m_inputManager.isBackPressed() && m_delayTicks > 60)
			back();
	}

	void back() {
		if (m_leaving) return;
		m_leaving = true;
		replaceActiveLayer(new TitleScreenLayer());
	}

	@Override
	public void dispose() {
		// Frees the copies this screen loaded for itself.
		super.dispose();
		m_backgroundTexture.dispose();
		m_font32.dispose();
		m_treeTextures.dispose();
	}
}
