/*
 * Drives the real game against its shipped maps. start resets the globals, builds a MainGameLayer
 * for a stage and level and makes it the active layer. run then steps update, animate and draw at
 * 1/60 s per frame. All tests share one GameMain, so each test resets its globals first, and the
 * assertions read both the layer's fields and the globals it writes.
 */
package ca.welterix.RohloJr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ca.welterix.GdxTestSupport;
import ca.welterix.gamelib.GameMain;

/** a level starts, a death goes back to the checkpoint, the end of a level goes on to the next */
public class MainGameLayerTest {

	static GameMain s_game;

	@BeforeAll
	static void setUpGdx() {
		s_game = GdxTestSupport.init();
	}

	/** the level of the shipped map as the active layer, with the default globals */
	MainGameLayer start(int stage, int level) {
		// The defaults come first so that globals left by an earlier test don't leak into this
		// one.
		s_game.loadGameDefaults();
		MainGameLayer layer = new MainGameLayer(stage, level);
		s_game.replaceActiveLayer(layer);
		return layer;
	}

	/** runs frames as GameMain.render does, while the layer stays the active one */
	void run(MainGameLayer layer, int frames) {
		run(layer, frames, () -> false);
	}

	void run(MainGameLayer layer, int frames, BooleanSupplier until) {
		// The loop ends early once another layer has replaced this one (for example, at the end of
		// a level) or once until returns true.
		for (int i = 0; i < frames && s_game.getActiveLayer() == layer && !until.getAsBoolean(); i++) {
			layer.update(1 / 60f);
			layer.animate(1 / 60f);
			// The active layer is drawn, not the one passed in, so a frame that swaps layers draws
			// the new layer.
			s_game.getActiveLayer().draw();
		}
	}

	@Test
	void aLevelStartsWithItsPlayerAndHud() {
		// Passing -1, -1 gives stage 1, level 0, as the next asserts check.
		MainGameLayer layer = start(-1, -1);
		PlayerSprite player = layer.m_player;
		assertEquals(1, layer.m_stage);
		assertEquals(0, layer.m_level);
		assertTrue(layer.getChildren().contains(player));
		assertEquals(64f, player.getX());
		assertEquals(5, player.getLives());
		assertEquals(5, layer.m_hudLives);
		run(layer, 30);
		// standing on the ground row, the stake in hand
		assertEquals(64f, player.getY(), 1f);
		assertTrue(player.getActiveWeapon() instanceof StakeWeaponSprite);
	}

	@Test
	void theTutorialHoldsThePlayerForItsWholeAnimation() {
		MainGameLayer layer = start(1, 0);
		PlayerSprite player = layer.m_player;
		// The tutorial animation is still running 40 frames in, holding the player at x 130. It
		// has ended by frame 43.
		run(layer, 5);
		player.setX(130);
		run(layer, 35);
		assertTrue(player.m_tutorialAnimation.isRunning());
		assertEquals(130f, player.getX());
		run(layer, 3);
		assertFalse(player.m_tutorialAnimation.isRunning());
		assertFalse(layer.m_tutorial);
	}

	@Test
	void aDeathBringsThePlayerBackAtTheCheckpointWithALifeLess() {
		MainGameLayer layer = start(1, 0);
		PlayerSprite player = layer.m_player;
		player.setPosition(400, 64);
		player.dieNow();
		// The loop ends on the first frame where a life is gone and the player is alive again,
		// that is, after the respawn. 600 frames (10 s) is only a cap.
		run(layer, 600, () -> player.getLives() < 5 && player.isAlive());
		assertTrue(player.isAlive());
		assertEquals(4, player.getLives());
		assertEquals(4, layer.m_hudLives);
		assertEquals(64f, player.getX(), 1f);
	}

	@Test
	void theEndOfALevelWritesTheGlobalsAndStartsTheNext() {
		MainGameLayer layer = start(1, 0);
		PlayerSprite player = layer.m_player;
		// a bird, then the machine
		CollectibleSprite bird = layer.m_collectibles.stream().filter(c -> c.getType().equals("Bird")).findFirst().get();
		player.setPosition(bird.getX(), bird.getY());
		run(layer, 2);
		assertEquals(1, layer.m_birds);
		player.setPosition(layer.m_machine.getX() + 10, layer.m_machine.getY());
		// This stops early as soon as the next level's layer becomes active.
		run(layer, 600);

		assertNotSame(layer, s_game.getActiveLayer());
		MainGameLayer next = (MainGameLayer) s_game.getActiveLayer();
		assertEquals(1, next.m_stage);
		assertEquals(1, next.m_level);
		assertEquals("1", s_game.getGlobal("Stage1Level0Birds"));
		assertEquals("1", s_game.getGlobal("TotalBirds"));
		assertEquals("Unlocked", s_game.getGlobal("Stage1Level1State"));
		assertEquals("0", s_game.getGlobal("LevelCompleted"));
		assertEquals("1", s_game.getGlobal("LevelCompletedBirds"));
		assertEquals("5", s_game.getGlobal("NumLives"));
	}

	@Test
	void playOnTheTitleMenuGoesOnWithTheSavedGame() {
		s_game.loadGameDefaults();
		// Slot 0 is saved with 3 lives and the globals are then reset to the default 5. Seeing 3
		// lives later shows that the game loaded the save.
		s_game.setGlobal("GameSaveID", "0");
		s_game.setGlobal("NumLives", "3");
		s_game.saveGame();
		s_game.loadGameDefaults();
		TitleScreenLayer title = new TitleScreenLayer();
		s_game.replaceActiveLayer(title);
		// The listener is called directly with 1, as a GameMenu does when its first button is
		// chosen.
		title.buttonSelected(1);

		MainGameLayer layer = (MainGameLayer) s_game.getActiveLayer();
		assertEquals(3, layer.m_player.getLives());
		assertEquals("Locked", s_game.getGlobal("Stage2Level2State"));
	}

	@Test
	void theGhostBossShootsSmallSawsAndShrinksFacingItsWay() {
		MainGameLayer layer = start(3, 1);
		BossGhost boss = (BossGhost) layer.m_bosses.get(0);
		// The boss's state is set directly so that a single move call runs that state.
		boss.m_state = 1;
		boss.move();
		SawSprite saw = boss.m_saws.get(0);
		assertTrue(saw.isAlive());
		assertEquals(0.7f, saw.getScaleX(), 1e-4);

		// a ghost burst while facing left
		boss.m_currDir = -1;
		boss.m_cycleCount = 2;
		boss.m_state = 25;
		boss.move();
		// A negative x scale draws the boss mirrored, which means facing left.
		assertTrue(boss.getScaleX() < 0);
	}

	@Test
	void aZombieUfoDroppedByTheBossChasesThePlayerToItsLeft() {
		MainGameLayer layer = start(4, 2);
		ZombieUFO ufo = ((BossUFO) layer.m_bosses.get(0)).m_ufos.get(0);
		// The UFO is placed 600 px right of the player and 200 px above. Over 120 frames (2 s) it
		// must move more than 100 px left.
		ufo.setPosition(layer.m_player.getX() + 600, layer.m_player.getY() + 200);
		ufo.spawn();
		ufo.drop(0.3f, 0, 1.2f);
		float x = ufo.getX();
		for (int i = 0; i < 120; i++) {
			ufo.update(1 / 60f);
			ufo.animate(1 / 60f);
		}
		assertTrue(ufo.getX() < x - 100, "moved from " + x + " to " + ufo.getX());
	}
}
