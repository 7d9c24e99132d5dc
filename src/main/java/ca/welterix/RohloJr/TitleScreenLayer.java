package ca.welterix.RohloJr;

import ca.welterix.gamelib.GameButton;
import ca.welterix.gamelib.GameLayer;
import ca.welterix.gamelib.GameMain;
import ca.welterix.gamelib.GameMenu;
import ca.welterix.gamelib.GameMenuListener;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;

// screen shown at the start of the game
public class TitleScreenLayer extends GameLayer implements GameMenuListener  {

	GameInputManager	m_inputManager;
	
	/** default matrix to render HUD items in */
	Matrix4 			m_defaultMatrix = new Matrix4();
	
	/** screen intro image */
	GameSprite 			m_introSprite;
	
	/**
	 * These assets are static and shared by every instance; each new title screen disposes of the
	 * old ones and loads them again, so no other screen may still hold them.
	 */
	static BitmapFont 	m_font32 = null;
	
	boolean             m_musicStarted = false;
	
	IntroUFO			m_ufo = null;
	IntroSaw 			m_saw = null;
	
	static TextureAtlas m_texture = null;
	static TextureAtlas m_treeTextures = null;
	static Texture		m_introScreenTexture = null;
	
	int m_delayTicks = 0;
	
	/** the currently active Dialog (null if none) */
	BaseDialog			m_activeDialog		= null;
	
	/** how long to delay buttons after creating a new dialog */
	int					m_buttonDelay		= 30;
	
	GameMenu             menu = null;
	GameSprite m_front = null;
	
	/* =========================================================================
	 * constructor
	 * ========================================================================*/
	public TitleScreenLayer() {		
		// get the intro screen 
		if (m_introScreenTexture == null) {
			// Loaded again on every construction so the texture matches the new GL context.
			m_introScreenTexture = new Texture( "IntroScreen.png");
		} else  {
			m_introScreenTexture.dispose();
			m_introScreenTexture = new Texture( "IntroScreen.png");
		}
		
		m_introSprite = new GameSprite( m_introScreenTexture);	
		m_introSprite.setPosition(0,  0);
		
		// get fonts
		if (m_font32 == null) {
			m_font32 = new BitmapFont( Gdx.files.internal("Font32.fnt"), 
					Gdx.files.internal("Font32.png"), false);
		} else {
			m_font32.dispose();
			m_font32 = new BitmapFont( Gdx.files.internal("Font32.fnt"), 
					Gdx.files.internal("Font32.png"), false);
		}
		
		m_delayTicks = 0;
		Gdx.app.debug( "RohloJr", "TitleScreenLayer 2");
		
		// input manager and buttons to see which button was clicked
		m_inputManager = new GameInputManager();
		m_inputManager.setViewport( GameMain.getSingleton().m_viewport);
		
		// save a default matrix that we can use to display HUD items
		m_defaultMatrix = m_camera.combined.cpy();
		// The HUD uses a fixed 1280x720 virtual screen, whatever the size of the window.
		m_defaultMatrix.setToOrtho2D(0, 0, 1280, 720);
		
		if (m_treeTextures == null) {
			m_treeTextures = new TextureAtlas("trees.txt");
		} else {
			m_treeTextures.dispose();
			m_treeTextures = new TextureAtlas("trees.txt");	
		}
		
		GameButton playButton = new GameButton(m_treeTextures, "Play", m_font32);
        GameButton optionsButton = new GameButton(m_treeTextures, "Options", m_font32);
        GameButton exitButton = new GameButton(m_treeTextures, "Exit", m_font32);
        // The three buttons are numbered from 1 in the order given, and buttonSelected() relies on
        // that: 1 is Play, 2 is Options, anything else exits.
        menu = new GameMenu(playButton, optionsButton, exitButton, 1, 30.0f, true, m_inputManager, this);
       
        Gdx.app.debug( "RohloJr", "TitleScreenLayer 3");
        
		menu.setPosition(502, 410);
        
        m_musicStarted = false;
        
        if (m_texture == null) {
        	m_texture = new TextureAtlas("bossUFOSpriteSheet.txt");
        } else {
        	m_texture.dispose();
        	m_texture = new TextureAtlas("bossUFOSpriteSheet.txt");
        }
        
        m_ufo = new IntroUFO(m_texture);
        // Only the UFO is added to the layer; the saw and front sprites are drawn by hand in
        // preCustomDraw().
        this.add(m_ufo);
        m_ufo.setPosition(-600f, 400f);
         
        m_saw = new IntroSaw( m_texture);
        m_saw.setPosition(580f, -10f);
        
        m_front = new GameSprite( m_texture.findRegion("front"));
        m_front.setPosition( 330f, 0f);
        this.setCameraPosition(640f, 360f);
        
        Gdx.app.debug( "RohloJr", "TitleScreenLayer done");
	}
	
	/* ================================================================
	 * handle button pressing - called when a GameButton is clicked
	 * ===============================================================*/
	public void buttonSelected( int btnNum) {
		
		// While a dialog is open, button 1 closes it and any other button loads saved defaults and
		// starts the game; clicks never reach the main menu.
		if (m_activeDialog != null) {	
			// we've clicked on something!   handle the Dialog press
			if (m_buttonDelay > 10) {
				if (btnNum == 1) {			
					// close this dialog
					m_activeDialog = null;
				} else {
					// start the game!
					this.loadGameDefaults();
					this.loadGame(0);
					replaceActiveLayer( new MainGameLayer(-1,-1));
					this.cleanUp();
				}
			}
		
			return; // don't allow clicks on the main menu...
		}
		
		if (btnNum == 1) {
			// player pressed play
			this.loadGame(0);
			replaceActiveLayer( new MainGameLayer(-1,-1));
			this.cleanUp();
		} else if (btnNum == 2) {
			replaceActiveLayer( new OptionsScreenLayer());
			this.cleanUp();
		} else {
			//  player pressed exit
			System.exit(0);
		}
	}
	
	/* ===========================================================
	 * Update the game logic - called before rendering
	 * ==========================================================*/
	public void update(float deltaTime) {
		m_buttonDelay++;
		m_saw.animate(deltaTime);
		
		// are we showing a Dialog at the moment
		if (m_activeDialog != null) {
			m_inputManager.handleInput();		
			m_activeDialog.animate(deltaTime);
						
			// The input and the UFO keep moving while a dialog is open, but the title menu is
			// frozen.
			if (m_buttonDelay > 10)
				m_activeDialog.update(deltaTime);
			
			m_ufo.move();
			return;
		}
		
		m_inputManager.handleInput();
		m_ufo.move();
		
		m_delayTicks++;
		menu.animate(deltaTime);
		menu.update(deltaTime);
		
		if (!m_musicStarted) {	
			this.loopSound( "music", 0.8f);
			m_musicStarted = true;
		}
		
		// The 60-tick delay keeps a back press still held from the previous screen from quitting
		// the game at once.
		if (m_inputManager.isBackPressed() && m_delayTicks > 60) {
			System.exit(0);
		}
	}
		
	/* ======================================================================
	 * custom draw method that allows us to draw NON-animation stuff
	 * ===================================================================*/
	@Override
	protected void preCustomDraw() {
		// Drawn in this order: background, saw, front, then menu, so the menu is on top.
		m_spriteBatch.setProjectionMatrix( m_defaultMatrix);		
		m_spriteBatch.begin();
			m_introSprite.draw(m_spriteBatch);
			m_saw.draw(m_spriteBatch);
			m_front.draw(m_spriteBatch);
			menu.draw( m_spriteBatch);
		m_spriteBatch.end();
	}
	
	/* ============================================================================
	 * custom draw method that allows us to draw overtop of Animation-related stuff
	 * ==========================================================================*/
	@Override
	protected void postCustomDraw() {
		m_spriteBatch.setProjectionMatrix( m_defaultMatrix);
		m_spriteBatch.begin();
			if (m_activeDialog != null && m_activeDialog.isVisible())
				m_activeDialog.draw( m_spriteBatch);
		m_spriteBatch.end();
	}
	
	public void dispose() {	
	}
	
	public void testMode() {
		setGlobal("NumLives", "89");
	      
        setGlobal("Stage1State", "Unlocked");
        setGlobal("Stage2State", "Unlocked");
        setGlobal("Stage3State", "Unlocked");
        setGlobal("Stage4State", "Unlocked");

        int nb = 0;
        
        // Stages 1 to 4 and levels 0 to 14 are unlocked except level 10. Levels 1 to 8 get 3 birds
        // each, so TotalBirds = 4 × 8 × 3 = 96.
        for (int stage = 1; stage < 5; stage++) {
        	for (int lv = 0; lv < 15; lv++) {
        		setGlobal("Stage" + stage + "Level" + lv + "State", "Unlocked");
        	
        		if (lv > 0 && lv < 9) {
        			setGlobal("Stage" + stage + "Level" + lv + "Birds", "3");
        			nb+=3;
        		} else
        			setGlobal("Stage" + stage + "Level" + lv + "Birds", "0");
        		
        		if (lv == 10)
        			setGlobal("Stage" + stage + "Level" + lv + "State", "Locked");
        	}
        }
        
      setGlobal("TotalBirds", nb+"");
      setGlobal("LevelCompleted", "-1");
      setGlobal("LevelCompletedBirds", "-1");
	
      setGlobal("GameSaveID", "5");
	}
			
	
	/* =========================================================================
	 *  called when leaving the title screen
	 * ========================================================================*/
	public void cleanUp() {
		Gdx.app.debug( "RohloJr", "TitleScreenLayer cleanUp called");
	}
}
