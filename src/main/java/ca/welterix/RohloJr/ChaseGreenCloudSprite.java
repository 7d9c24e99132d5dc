/*
 * Builds a decorative green cloud that cycles five animation frames, spins and pulses in scale,
 * while its move step asks for a constant rightward speed. The constructor picks a random starting
 * frame and frame speed, then starts the rotation, the looping scale sequence and the frame
 * animation together. setPosition records each placed point so that resetLevel can return the
 * cloud there. Every hit handler is left empty, so players, attacks and blocks have no effect on
 * it.
 */
package ca.welterix.RohloJr;

import ca.welterix.gamelib.AnimateRotateTo;
import ca.welterix.gamelib.AnimateScaleTo;
import ca.welterix.gamelib.AnimateSpriteFrame;
import ca.welterix.gamelib.GameAnimateable;
import ca.welterix.gamelib.GameAnimationSequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;

public class ChaseGreenCloudSprite extends BaseSprite {

    float m_sx;
    float m_sy;

    public ChaseGreenCloudSprite(TextureAtlas myTextures, TiledMapTileLayer pTiles,TiledMapTileLayer lTiles)
    {
        super(myTextures.findRegion("GreenCloudB_F1"), pTiles, lTiles);

        m_moveController = new StaticMoveController(0f);
        // Truncating a float in [0, 4.44) gives 0 to 4, so rn falls in 1 to 5. Each value starts
        // the same five-frame loop on a different frame (rn 3 begins on F3), so clouds placed
        // together do not animate in step.
        int rn = (int)MathUtils.random(0, 4.44f) + 1;
        float sp = MathUtils.random(0.4f, 1.1f);

        if (rn == 1) {
            m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"GreenCloudB_F1", "GreenCloudB_F2", "GreenCloudB_F3", "GreenCloudB_F4", "GreenCloudB_F5"}, sp, -1);
        } else if (rn == 2) {
            m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"GreenCloudB_F2", "GreenCloudB_F3", "GreenCloudB_F4", "GreenCloudB_F5", "GreenCloudB_F1"}, sp, -1);
        } else if (rn == 3) {
            m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"GreenCloudB_F3", "GreenCloudB_F4", "GreenCloudB_F5", "GreenCloudB_F1", "GreenCloudB_F2"}, sp, -1);
        } else if (rn == 4) {
            m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"GreenCloudB_F4", "GreenCloudB_F5", "GreenCloudB_F1", "GreenCloudB_F2", "GreenCloudB_F3"}, sp, -1);
        } else {
            m_walkAnimation = new AnimateSpriteFrame(myTextures, new String[]{"GreenCloudB_F5", "GreenCloudB_F1", "GreenCloudB_F2", "GreenCloudB_F3", "GreenCloudB_F4"}, sp, -1);
        }
        m_numSounds = 0;

        // Scale pulses between a random smaller size (x1, y1) and a larger size (x2, y2), taking
        // 0.2 to 0.5 for each half, while one full turn takes 9 to 15.
        float rotateDuration = MathUtils.random(9f, 15f);
        float x1 = MathUtils.random(5.5f, 6.5f);
        float x2 = MathUtils.random(6.8f, 7.5f);
        float y1 = MathUtils.random(5.5f, 6.5f);
        float y2 = MathUtils.random(6.8f, 7.5f);
        float scaleDuration = MathUtils.random(0.2f, 0.5f);
        AnimateScaleTo scaleUp = new AnimateScaleTo(scaleDuration, x1, y1, x2, y2);
        AnimateScaleTo scaleDown = new AnimateScaleTo(scaleDuration, x2, y2, x1, y1);
        AnimateRotateTo rotate = new AnimateRotateTo(rotateDuration, 0f, 359f, -1);
        GameAnimateable[] animations = { scaleUp, scaleDown };
        GameAnimateable seq = new GameAnimationSequence(animations, -1);
        runAnimation(rotate);
        runAnimation(seq);

        runAnimation(m_walkAnimation);

        m_impactedByBlocks = false;
    }

    @Override
    public void setPosition(float xx, float yy)
    {
        super.setPosition(xx, yy);
        m_sx = xx;
        m_sy = yy;
    }

    @Override
    public void move() {
        m_dx = 7.25f;
        m_dy = 0f;
    }

    @Override
    public void playDeathSound()
    {
    }
    @Override
    public void hitPlayer(PlayerSprite player) {
        // do nothing
    }
    @Override
    public void hitByAttack() {
    }
    @Override
    public void hitByBlock() {
        // do nothing
    }
    @Override
    public void resetLevel()
    {
        // Calls the parent setter directly so the saved start point is not rewritten while it is
        // being restored.
        super.setPosition(m_sx,m_sy);
    }
}
