package ca.welterix.gamelib;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Shows the atlas frames in turn, each for an equal share of the duration. The target must be a
 * GameSprite; it takes each frame's region and size (facing is done with the scale, so it keeps).
 */
public class AnimateSpriteFrame extends GameAnimation {

	protected AtlasRegion[] m_frames;
	protected int m_currentFrame = -1;

	public AnimateSpriteFrame(TextureAtlas atlas, String[] frames, float duration, int repeat) {
		super(duration, repeat);
		m_frames = new AtlasRegion[frames.length];
		for (int i = 0; i < frames.length; i++) m_frames[i] = atlas.findRegion(frames[i]);
	}

	public void initializeAnimation() {
		// -1, so the first step always sets a frame.
		m_currentFrame = -1;
	}

	public void animateStep(float delta, float currentDuration) {
		// Four frames over 1 s: 0.6 s gives frame 2. The min keeps the last step, taken at the
		// full duration, on the last frame.
		int frame = Math.min((int) (currentDuration / m_duration * m_frames.length), m_frames.length - 1);
		if (frame == m_currentFrame) return;
		m_currentFrame = frame;
		// A target that is not a GameSprite throws ClassCastException here.
		GameSprite sprite = (GameSprite) m_target;
		AtlasRegion region = m_frames[frame];
		sprite.setRegion(region);
		sprite.setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	/** back to the first frame */
	public void setStartFrame() {
		m_currentDuration = 0;
		m_currentFrame = -1;
		// Without a target the first frame shows when run() starts it.
		if (m_target != null) animateStep(0, 0);
	}

	public int getKeyFrameIndex() {
		return m_currentFrame;
	}
}
