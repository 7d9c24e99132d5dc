package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameLayer;
import ca.welterix.gamelib.GameMain;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.Texture;

/* ===================================================================================
 * first screen: the logo, centred, with the "splash" sound (the only sound loaded
 * by then). Once it has shown, the rest of the game is set up and the title follows
 * ================================================================================*/
public class SplashScreen extends GameLayer {

	/** how long the logo shows, in seconds */
	static final float SHOW_TIME = 2.0f;

	Texture 	m_logoTexture;
	GameSprite 	m_logo;
	float 		m_time = 0;
	boolean 	m_soundPlayed = false;
	boolean 	m_done = false;

	public SplashScreen() {
		m_logoTexture = new Texture("logo.png");
		m_logo = new GameSprite(m_logoTexture);
		// Centred in the 1280 x 720 view that the camera at 640, 360 shows exactly.
		m_logo.setPosition((1280f - m_logo.getWidth()) / 2, (720f - m_logo.getHeight()) / 2);
		add(m_logo);
		setCameraPosition(640f, 360f);
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

		// Played once only, on the first update.
		if (!m_soundPlayed) {
			playSound("splash", 1.0f);
			m_soundPlayed = true;
		}

		m_time += deltaTime;
		// m_done keeps finishSetup and the switch of layer to a single call.
		if (m_time >= SHOW_TIME && !m_done) {
			m_done = true;
			GameMain.getSingleton().finishSetup();
			// The replace disposes this layer at once, which also frees the logo texture.
			replaceActiveLayer(new TitleScreenLayer());
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		m_logoTexture.dispose();
	}
}
