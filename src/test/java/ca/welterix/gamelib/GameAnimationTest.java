/*
 * Runs animations on a bare GameSprite, either through runAnimation and animate or directly with
 * run and step. Each test gets a fresh sprite at the origin, because JUnit builds a new test
 * instance, nested classes included, for every test. The assertions trace positions and opacities
 * after fixed time steps, so each duration below can be checked by hand.
 */
package ca.welterix.gamelib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/**
 * Animations on a bare GameSprite (no texture, so no GL is needed).
 */
class GameAnimationTest {

	GameSprite m_sprite = new GameSprite();

	@Nested
	class Sequence {

		@Test
		void runsItsPartsInOrderToTheEndThenStops() {
			AnimateMoveTo right = new AnimateMoveTo(1, 0, 0, 10, 0);
			AnimateMoveTo up = new AnimateMoveTo(1, 10, 0, 10, 20);
			// A repeat count of 1 plays the two moves once.
			GameAnimationSequence seq = new GameAnimationSequence(new GameAnimateable[] {right, up}, 1);
			m_sprite.runAnimation(seq);

			m_sprite.animate(0.5f);
			assertEquals(5, m_sprite.getX(), 1e-4);
			assertFalse(up.isRunning());
			// This step ends the first move and starts the second within the same call.
			m_sprite.animate(0.5f);
			assertFalse(right.isRunning());
			assertTrue(up.isRunning());
			m_sprite.animate(0.5f);
			assertEquals(10, m_sprite.getY(), 1e-4);
			m_sprite.animate(0.5f);
			assertEquals(10, m_sprite.getX(), 1e-4);
			assertEquals(20, m_sprite.getY(), 1e-4);
			assertFalse(seq.isRunning());
			// Once finished, the sequence's step keeps returning false.
			assertFalse(seq.step(0.5f));
		}

		@Test
		void repeatMinusOneKeepsRunning() {
			GameAnimationSequence seq = new GameAnimationSequence(
					new GameAnimateable[] {new AnimateDelay(0.1f), new AnimateDelay(0.1f)}, -1);
			seq.run(m_sprite);
			// A repeat count of -1 never ends: 100 steps of 0.1 s is 10 s, against 0.2 s for one
			// pass.
			for (int i = 0; i < 100; i++) assertTrue(seq.step(0.1f));
			assertTrue(seq.isRunning());
		}
	}

	@Nested
	class Fade {

		@Test
		void reachesItsTargetOpacity() {
			AnimateFade fade = new AnimateFade(1, 1, 0.25f);
			m_sprite.runAnimation(fade);
			assertEquals(1, m_sprite.getOpacity(), 1e-4);
			m_sprite.animate(0.5f);
			// Opacity goes from 1 to 0.25 over 1 s. Halfway through, it is 1 - 0.75 × 0.5 = 0.625.
			assertEquals(0.625f, m_sprite.getOpacity(), 1e-4);
			m_sprite.animate(0.6f);
			// 1.1 s in total is past the 1 s duration, and the opacity ends at exactly 0.25.
			assertEquals(0.25f, m_sprite.getOpacity(), 1e-4);
			assertFalse(fade.isRunning());
		}

		@Test
		void fadeOutStartsFromTheCurrentOpacity() {
			m_sprite.setOpacity(0.5f);
			m_sprite.runAnimation(new AnimateFadeOut(1));
			m_sprite.animate(0.5f);
			// Fading from 0.5 to 0 over 1 s, the opacity is 0.25 halfway through.
			assertEquals(0.25f, m_sprite.getOpacity(), 1e-4);
		}
	}

	@Nested
	class OnASprite {

		@Test
		void stopAllAnimationsSparesThoseThatIgnoreStop() {
			AnimateDelay plain = new AnimateDelay(10);
			AnimateDelay kept = new AnimateDelay(10);
			kept.setIgnoreStop(true);
			m_sprite.runAnimation(plain);
			m_sprite.runAnimation(kept);

			m_sprite.stopAllAnimations();
			assertFalse(plain.isRunning());
			assertTrue(kept.isRunning());
			// Ten seconds ends the 10 s delay that stopAllAnimations left running.
			m_sprite.animate(10);
			assertFalse(kept.isRunning());
		}

		@Test
		void chainStartsTheSecondAfterTheFirst() {
			m_sprite.setPosition(5, 5);
			AnimateDelay first = new AnimateDelay(1);
			AnimateMoveTo second = new AnimateMoveTo(1, 0, 0, 10, 0);
			m_sprite.chainAnimations(first, second);

			m_sprite.animate(0.5f);
			assertFalse(second.isRunning());
			assertEquals(5, m_sprite.getY(), 1e-4);
			m_sprite.animate(0.5f);
			assertFalse(first.isRunning());
			assertTrue(second.isRunning());
			// The move started within the same animate call that ended the delay, and it set y to
			// its start of 0.
			assertEquals(0, m_sprite.getY(), 1e-4);
			m_sprite.animate(1);
			assertEquals(10, m_sprite.getX(), 1e-4);
			assertFalse(second.isRunning());
		}
	}
}
