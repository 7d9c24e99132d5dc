/*
 * Shows a boss energy display: a background panel chosen by boss number, with an energy bar whose
 * x scale gives the current energy as a fraction of the starting power.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.GamePanel;
import ca.welterix.gamelib.GameSprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class BossHud extends GamePanel
{
    protected int m_energy;
    protected int m_maxEnergy;
    
    protected GameSprite m_energyBar;
    protected GameSprite m_back;

    public  BossHud(TextureAtlas myTextures, int power, int bossNum)
    {
       m_back = new GameSprite(myTextures.findRegion("boss"+bossNum+"_hud"));
       add(m_back);
       
       m_energyBar = new GameSprite(myTextures.findRegion("boss_energy_bar"));
       add(m_energyBar);
       
       m_maxEnergy = power;
       setEnergy(power);
       
       // A zero origin x keeps the bar's left end fixed while it scales.
       m_energyBar.setOrigin(0, m_energyBar.getOriginY());
       
    }
    
    public void setEnergy(int energy)
    {
        m_energy = energy;
        // Float division means an energy of 35 out of 70 scales the bar to 0.5.
        float ratio = (float)m_energy / m_maxEnergy;
        m_energyBar.setScale(ratio, 1);
    }
    
    @Override
    public void	setPosition(float x, float y)
    {
        super.setPosition(x, y);
        m_back.setPosition(x, y);
        
        // Offsets the bar so it sits inside the background.
        m_energyBar.setPosition(x+46, y+7);
    }
}
