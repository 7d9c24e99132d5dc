/*
 * Draws the player's heads-up panel: a translucent backing, a lives number, three energy segments,
 * a flashing last-energy segment and three bird slots. setEnergy and setPosition find children by
 * the order the constructor adds them (0 backing, 1 label, 2 to 4 energy bars, 5 last bar, then
 * the birds), so that order must not change.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateColorTo;
import ca.welterix.gamelib.AnimateDelay;
import ca.welterix.gamelib.AnimateRotateTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;
import ca.welterix.gamelib.GameDrawable;
import ca.welterix.gamelib.GamePanel;
import ca.welterix.gamelib.GameSprite;
import ca.welterix.gamelib.GameText;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PlayerHud extends GamePanel {

	protected int m_energy = 3;
	protected int m_lives;

	protected GameText m_livesLabel;
	protected GameSprite[] m_birds;
	protected TextureRegion m_birdEmptyRegion;
	protected TextureRegion m_birdFullRegion;
	int m_birdsCount = 0;
	private GameAnimateable m_birdCollectAnimation;

	GameAnimateable m_lastEnergyAnimation = null;
	
	public PlayerHud(BitmapFont font, int lives, TextureAtlas textures) {
		
		
		GameSprite back = new GameSprite(textures.findRegion("player_hud"));
		add(back);
		back.setOpacity(0.6f);
		
		m_livesLabel = new GameText(font, 38f);
		add(m_livesLabel);
		
		GameSprite energyBar = new GameSprite(textures.findRegion("energy_bar"));
		add(energyBar);
		energyBar.setOpacity(0.6f);
		
		energyBar = new GameSprite(textures.findRegion("energy_bar"));
		add(energyBar);
		energyBar.setOpacity(0.6f);
		
		energyBar = new GameSprite(textures.findRegion("energy_bar"));
		add(energyBar);
		energyBar.setOpacity(0.6f);

				
		// Child 5 sits over the first bar, starts hidden, and is shown only by setEnergy when
		// exactly one unit of energy is left.
		energyBar = new GameSprite(textures.findRegion("energy_bar_last"));
		add(energyBar);
		energyBar.setVisible(false);
		energyBar.setOpacity(0.6f);
		
		// The value passed here must not be 1, because m_lastEnergyAnimation is only built further
		// down and setEnergy runs it when energy is 1.
		setLives(lives);
		setEnergy(3);
		
		// the three birds on the map
		m_birds = new GameSprite[3];
		m_birdFullRegion = textures.findRegion("bird_full");
		m_birdEmptyRegion = textures.findRegion("bird_empty");
		
		for(int i=0; i<3; i++) {
			m_birds[i] = new GameSprite(textures.findRegion("bird_empty"));
			add(m_birds[i]);
			
			m_birds[i].setOpacity(0.6f);
		}
		
		// set the collect animation
		AnimateRotateTo r1 = new AnimateRotateTo(0.3f, 0f, 359.9f, 1);		// large spin
		AnimateRotateTo r2 = new AnimateRotateTo(0.2f, 0f, 359.9f, 2);		// quick spin
		AnimateRotateTo r3 = new AnimateRotateTo(0.3f, 0f, 359.9f, 1);		// large spin
		AnimateRotateTo r4 = new AnimateRotateTo(0.5f, 0f, 360f, 1);		// large spin
		AnimateSpriteFrame s1 = new AnimateSpriteFrame(textures, new String[]{"bird_full"}, 0.01f, 1);
		GameAnimateable[] a = {r1, r2, s1, r3, r4};
		// The bird spins once, spins twice quickly, switches to the full frame, then spins twice
		// more, and the whole sequence plays a single time.
		m_birdCollectAnimation = new GameAnimationSequence(a, 1);
		
		AnimateColorTo f1 = new AnimateColorTo(0.395f, 0.3f,0.3f,0.3f, 1f,1f,1f);
		AnimateDelay d1 = new AnimateDelay(0.2f);
		AnimateColorTo f2 = new AnimateColorTo(0.1f, 1.0f,1f,1f, 0.3f,0.3f,0.3f);
		AnimateDelay d2 = new AnimateDelay(0.2f);
		GameAnimateable[] b = {f2,d2,f1,d1};
		// This dims from white to 0.3 grey in 0.1 s, holds for 0.2 s, brightens back over 0.395 s
		// and holds again; it is built with count -1, whereas the collect sequence uses 1.
		m_lastEnergyAnimation = new GameAnimationSequence(b, -1);
		
	}
	
	public void setLives(int lives) {
		m_lives = lives;
		m_livesLabel.setText(m_lives + "");
	}
	
	/**
	 * The slot at index birds-1 plays the collect animation, lower slots show full and higher
	 * slots show empty; for example, 2 gives full, animating, empty, and 0 leaves all three empty.
	 */
	public void setBirds(int birds) {
		
		m_birdsCount = birds;
		
		for(int i=0; i<3; i++) {
			
			if(i == birds-1) {
				m_birds[i].runAnimation(m_birdCollectAnimation);
			} else if(i < birds-1) {
				m_birds[i].setRegion(m_birdFullRegion);
			} else {
				m_birds[i].setRegion(m_birdEmptyRegion);
			}
		}
	}
	
	public void setEnergy(int energy) {
		
		m_energy = energy;

		GameDrawable child = m_children.get(5);
		child.setVisible(false);
		int bar;
		
		// Child i stands for bar i-1, so energy 2 shows children 2 and 3 and hides 4, and energy 0
		// or less hides all three.
		for(int i=2; i<5; i++) {
			child = m_children.get(i);
			bar = i-1;
			
			if(m_energy >= bar) {
				child.setVisible(true);
			} else {
				child.setVisible(false);
			}
		}
		
		if(m_energy == 1) {
			child = m_children.get(5);
			child.setVisible(true);
			child.runAnimation(m_lastEnergyAnimation);
		} else {
			child = m_children.get(5);
			child.stopAllAnimations();
		}
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		
		GameDrawable child = m_children.get(0);
		child.setPosition(x, y);
		
		child = m_children.get(1);
		child.setPosition(x+5f, y+38f);
		
		float xt;
		// This advances x itself by 47, so the bars and the last bar below are placed from the
		// shifted x.
		xt = x+=47;
		
		for(int i=2; i<5; i++) {
			child = m_children.get(i);
			// xt adds 0, then 33, then 66, ending 99 past the shifted x; from x=0 the bars sit at
			// 47, 80 and 113, xt ends at 146, and the first bird lands at 168.
			xt += ((i-2)*33);
			child.setPosition(x + (i-2)*33, y+8f);
		}
		
		child = m_children.get(5);
		child.setPosition(x, y+8f);
		
		for(int i=0; i<3; i++) {
			m_birds[i].setPosition(xt + 22 + i*(m_birds[i].getWidth() + 5), y+2f);
		}
	}
	

}
