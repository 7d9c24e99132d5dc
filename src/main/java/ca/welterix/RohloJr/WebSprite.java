/*
 * A still sprite drawn from the Web_F1 atlas region; fadeOut plays a fade-out animation built with
 * 0.5f.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateFadeOut;
import ca.welterix.gamelib.GameAnimation;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class WebSprite extends GameSprite
{
    GameAnimation m_deathAnimation  = new AnimateFadeOut(0.5f);
    
    public WebSprite(TextureAtlas myTextures)
    {
        super(myTextures.findRegion("Web_F1"));
    }
    
    public void fadeOut()
    {
        runAnimation(m_deathAnimation);
    }
}
