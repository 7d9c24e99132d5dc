package ca.welterix.gamelib;

/**
 * Runs its animations one after the other on the same target, repeat times (-1 repeats for ever).
 */
public class GameAnimationSequence implements GameAnimateable {

	protected GameAnimateable[] m_animations;
	protected int m_repeat;
	protected int m_passes = 0;
	protected int m_current = 0;
	protected GameDrawable m_target = null;
	protected boolean m_running = false;
	protected boolean m_ignoreStop = false;

	public GameAnimationSequence(GameAnimateable[] animations, int repeat) {
		m_animations = animations;
		m_repeat = repeat;
	}

	public void run(GameDrawable target) {
		m_target = target;
		m_passes = 0;
		m_current = 0;
		m_running = true;
		// Needs at least one animation; an empty array throws here.
		m_animations[0].run(target);
	}

	public void stop() {
		m_running = false;
		// Stops only the animation now playing.
		if (m_current < m_animations.length) m_animations[m_current].stop();
	}

	/**
	 * Steps the current animation, starting the next once it has finished; returns true while the
	 * sequence is still running.
	 */
	public boolean step(float deltaTime) {
		if (!m_running) return false;
		// The next animation starts in the tick the last one ends, but it first steps on the next
		// tick.
		if (m_animations[m_current].step(deltaTime)) return true;
		m_current++;
		if (m_current >= m_animations.length) {
			m_passes++;
			// Same repeat rule as GameAnimation: 0 plays once, a negative value loops.
			if (m_repeat >= 0 && m_passes >= Math.max(m_repeat, 1)) {
				m_running = false;
				return false;
			}
			m_current = 0;
		}
		m_animations[m_current].run(m_target);
		return true;
	}

	public boolean isRunning() {
		return m_running;
	}

	public boolean ignoreStop() {
		return m_ignoreStop;
	}

	public void setIgnoreStop(boolean ignoreStop) {
		m_ignoreStop = ignoreStop;
	}
}
