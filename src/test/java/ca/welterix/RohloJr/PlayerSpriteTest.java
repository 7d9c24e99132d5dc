/*
 * Tests the player in a 30 by 20 tile level built in code. Platforms and ladders sit in separate
 * layers, with ids 5 for the floor, 55 for the wall and 35 for the ladder. Keys replaces the input
 * manager so a test can hold left, right or up; down, jump and fire always read false. setUp
 * builds a new level and player before each test, and run steps update and then animate at 1/60 s,
 * as a frame does.
 */
package ca.welterix.RohloJr;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import ca.welterix.GdxTestSupport;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** the player in a level built in code: a floor on row 2, a ladder at columns 8-9, a wall at 14 */
class PlayerSpriteTest {

	/** keys held down by the test */
	static class Keys extends GameInputManager {
		boolean left, right, up;
		public boolean isLeftPressed() { return left; }
		public boolean isRightPressed() { return right; }
		public boolean isUpPressed() { return up; }
		public boolean isDownPressed() { return false; }
		public boolean isJumpPressed() { return false; }
		public boolean isFirePressed() { return false; }
	}

	TiledMapTileLayer m_platforms = new TiledMapTileLayer(30, 20, 32, 32);
	TiledMapTileLayer m_ladders = new TiledMapTileLayer(30, 20, 32, 32);
	Keys m_keys = new Keys();
	PlayerSprite m_player;

	static void tiles(TiledMapTileLayer layer, int x1, int x2, int y1, int y2, int id) {
		for (int x = x1; x <= x2; x++) {
			for (int y = y1; y <= y2; y++) {
				StaticTiledMapTile tile = new StaticTiledMapTile(new TextureRegion());
				tile.setId(id);
				TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();
				cell.setTile(tile);
				layer.setCell(x, y, cell);
			}
		}
	}

	@BeforeEach
	void setUp() {
		GdxTestSupport.init();
		tiles(m_platforms, 0, 29, 2, 2, 5);
		// Column 14, rows 3 to 8, stands on the floor as a wall whose left face is at x 448.
		tiles(m_platforms, 14, 14, 3, 8, 55);
		// The ladder spans x 256 to 320 and runs from row 3 (y 96) up to row 10.
		tiles(m_ladders, 8, 9, 3, 10, 35);
		MainGameLayer layer = new MainGameLayer(-1, -1);
		m_player = new PlayerSprite(GdxTestSupport.atlas(), m_platforms, m_ladders, new ArrayList<PlatformSprite>(), m_keys, 5,
				new World(new Vector2(0, 0), true), layer);
		m_player.setActiveWeapon(new StakeWeaponSprite(GdxTestSupport.atlas(), m_player));
	}

	void run(int frames) {
		for (int i = 0; i < frames; i++) {
			m_player.update(1 / 60f);
			m_player.animate(1 / 60f);
		}
	}

	@Test
	void theFallingPlayerLandsOnTheFloorTile() {
		// The player starts at (96, 288) and must come to rest at y 96, the top of the floor row,
		// within 60 frames.
		m_player.setPosition(3 * 32, 9 * 32);
		run(60);
		assertTrue(m_player.isOnGround());
		assertEquals(3 * 32, m_player.getY(), 1e-3);
	}

	@Test
	void upOnALadderClimbsIt() {
		// x 264 is inside the ladder's columns. Ten frames pass before up is held, so the climb
		// starts from a settled position.
		m_player.setPosition(8 * 32 + 8, 3 * 32);
		run(10);
		m_keys.up = true;
		run(40);
		assertTrue(m_player.getY() > 4 * 32, "climbed to " + m_player.getY());
		assertTrue(m_player.m_climbing);
	}

	@Test
	void walkingRightStopsAtTheWall() {
		m_player.setPosition(10 * 32, 3 * 32);
		m_keys.right = true;
		run(120);
		// The right edge must end within 2 px of the wall face at x 448, with no horizontal speed
		// left.
		assertEquals(14 * 32, m_player.getX() + m_player.getWidth(), 2f);
		assertEquals(0f, m_player.getDX());
	}
}
