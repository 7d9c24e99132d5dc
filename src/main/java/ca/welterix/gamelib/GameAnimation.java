package ca.welterix.gamelib;

/**
 * Base of every animation: runs for a duration, repeat times (-1 repeats for ever), calling
 * animateStep with the time spent in the current pass.
 */
public abstract class GameAnimation implements GameAnimateable {

	protected GameDrawable m_target = null;
	protected float m_duration;
	protected int m_repeat;
	protected int m_passes = 0;
	protected float m_currentDuration = 0;
	protected boolean m_running = false;
	protected boolean m_ignoreStop = false;

	public GameAnimation(float duration, int repeat) {
		m_duration = duration;
		m_repeat = repeat;
	}

	public abstract void initializeAnimation();

	public abstract void animateStep(float delta, float currentDuration);

	public void run(GameDrawable target) {
		m_target = target;
		m_passes = 0;
		m_currentDuration = 0;
		m_running = true;
		initializeAnimation();
		// Applies the start state at once, before any time passes.
		animateStep(0, 0);
	}

	public void stop() {
		m_running = false;
	}

	/**
	 * Advances by deltaTime; returns true while the animation is still running.
	 */
	public boolean step(float deltaTime) {
		if (!m_running) return false;
		m_currentDuration += deltaTime;
		if (m_currentDuration < m_duration) {
			animateStep(deltaTime, m_currentDuration);
			return true;
		}
		// The last step of a pass uses the full duration, so the end state is reached even when
		// deltaTime overshoots.
		animateStep(deltaTime, m_duration);
		m_passes++;
		// repeat 0 plays once, like 1; a negative repeat never ends by itself.
		if (m_repeat >= 0 && m_passes >= Math.max(m_repeat, 1)) {
			m_running = false;
			return false;
		}
		// Time past the end of a pass is dropped, not carried into the next pass.
		m_currentDuration = 0;
		initializeAnimation();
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
