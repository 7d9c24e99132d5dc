/*
 * Draws an animated machine with a red point light that starts switched off, and turns it on in
 * two steps. Step one switches to the second animation, lights the lamp and fades in ambient light
 * on the layer. Step two widens and brightens the light and swaps the music for an activation
 * sound.
 */
package ca.welterix.RohloJr;

import box2dLight.Light;

import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MachineSprite extends GameSprite {
	AnimateSpriteFrame m_animation;
	AnimateSpriteFrame m_activeAnimation;
	Light pLight = null;
	MainGameLayer m_layer = null;
	public MachineSprite(TextureAtlas myTextures, MainGameLayer layer) {
		super(myTextures.findRegion("machine_F1"));
		m_animation = new AnimateSpriteFrame(myTextures, new String[]{"machine_F1","machine_F2","machine_F3", "machine_F4" }, 4, -1);
		m_activeAnimation = new AnimateSpriteFrame(myTextures, new String[]{"machine_F1","machine_F2","machine_F3", "machine_F4" }, 0.5f, -1);
		runAnimation(m_animation);
		pLight = layer.createPointLight(new Color(0.3f,0,0,0.4f), 250, 0, 0);
		pLight.setXray(true);
		pLight.setActive(false);

		m_layer = layer;
	}
	
	public void setPosition(float xx, float yy) {
		super.setPosition(xx, yy);
		// Keeps the light centred horizontally and 30 units below the sprite's top edge, so it
		// follows every move.
		pLight.setPosition(xx+getWidth()/2, yy+getHeight()-30);
	}
	
	public void activateMachineStepOne() {
		stopAllAnimations();
		runAnimation(m_activeAnimation);
		pLight.setActive(true);
		m_layer.fadeAmbientIn(1);
	}
	
	public void activateMachineStepTwo() {
		// Only step one makes the light active, so this larger reach and the brighter colour show
		// only after step one has run.
		pLight.setDistance(500);
		pLight.setColor(new Color(0.3f,0,0,0.5f));
		playSound("machineActivate", 0.4f);
		stopSound("music");
	}
}
