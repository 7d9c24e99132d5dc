/*
 * Checks GameMain's layer stack and its globals through the shared game from GdxTestSupport.
 * CountingLayer counts updates and records dispose, so a test can see which layer each render
 * reached. The globals test resets to the defaults, saves a slot, resets again and reloads the
 * slot.
 */
package ca.welterix.gamelib;

import static org.junit.jupiter.api.Assertions.*;

import ca.welterix.GdxTestSupport;

import org.junit.jupiter.api.Test;

/** the layer stack and the game globals of the running game */
class GameMainTest {

	static class CountingLayer extends GameLayer {
		int updates = 0;
		boolean disposed = false;
		public void update(float deltaTime) { updates++; }
		public void dispose() { disposed = true; }
	}

	@Test
	void aReplacedLayerIsDisposedAndTheNewOneRuns() {
		GameMain game = GdxTestSupport.init();
		CountingLayer first = new CountingLayer(), second = new CountingLayer();
		game.pushGameLayer(first);
		game.render();
		// The replace is asked for by the active layer itself. The next render runs only the
		// second layer, and the first has been disposed by then.
		first.replaceActiveLayer(second);
		game.render();
		assertSame(second, game.getActiveLayer());
		assertTrue(first.disposed);
		assertEquals(1, first.updates);
		assertEquals(1, second.updates);
	}

	@Test
	void globalsComeFromTheDefaultsAndBackFromASavedSlot() {
		GameMain game = GdxTestSupport.init();
		game.loadGameDefaults();
		assertEquals("5", game.getGlobal("NumLives"));
		assertEquals("Unlocked", game.getGlobal("Stage1Level0State"));
		assertEquals("Locked", game.getGlobal("Stage1Level1State"));

		game.setGlobal("GameSaveID", "3");
		game.setGlobal("NumLives", "2");
		// Slot 3 is saved with 2 lives. After a reset to 5, loading slot 3 brings back both the
		// lives and the slot id.
		game.saveGame();
		game.loadGameDefaults();
		assertEquals("5", game.getGlobal("NumLives"));
		game.loadGame(3);
		assertEquals("2", game.getGlobal("NumLives"));
		assertEquals("3", game.getGlobal("GameSaveID"));
	}
}
