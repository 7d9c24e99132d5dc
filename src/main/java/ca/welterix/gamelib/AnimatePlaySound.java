package ca.welterix.gamelib;

/**
 * Plays a sound once when run, through GameMain. The volume goes from maxVolume on the player to
 * minVolume a screen width (1280) away, and the sound is panned toward the target's side. With
 * soundOn false the sound is skipped when the target is out of hearing (a screen width or more).
 */
public class AnimatePlaySound extends GameAnimation {

	protected String m_key;
	protected GameDrawable m_player;
	protected float m_maxVolume;
	protected float m_minVolume;
	protected boolean m_soundOn;

	public AnimatePlaySound(String key, GameDrawable player, float maxVolume, float minVolume, boolean soundOn) {
		// Lasts one hundredth of a second, like AnimateVisible; the sound plays in initializeAnimation.
		super(1.0f / 100.0f, 1);
		m_key = key;
		m_player = player;
		m_maxVolume = maxVolume;
		m_minVolume = minVolume;
		m_soundOn = soundOn;
	}

	public void initializeAnimation() {
		float volume = m_maxVolume;
		float pan = 0;
		// Without a player the sound plays at full volume, centred.
		if (m_player != null) {
			float f = GameMain.nearness(m_target, m_player);
			// With soundOn false a target out of hearing, nearness 0, is not played at all.
			if (f == 0 && !m_soundOn) return;
			// With max 1, min 0.2 and 640 away: nearness is 0.5, so the volume is 0.6.
			volume = m_minVolume + (m_maxVolume - m_minVolume) * f;
			// Fully left or right from half a screen width, 640, away and beyond.
			pan = Math.max(-1f, Math.min(1f, (m_target.getX() - m_player.getX()) / 640f));
		}
		GameMain.getSingleton().playSoundPanVolume(m_key, pan, volume);
	}

	public void animateStep(float delta, float currentDuration) {
		// nothing to do
	}
}
