/*
 * Tests enemy motion in a 30 by 12 tile layer of 32 px cells, which is 960 by 384 px. tiles fills
 * one row of cells with a tile id. Level is a bare GameContainer that records its sprites, sets
 * their parent and reports nothing as on screen. saw wraps a BaseSprite around a given
 * MoveController. Each test steps update at 1/60 s, with a frame cap so that a controller that
 * never stops fails instead of hanging. recordStops swaps Gdx.audio only while registering a
 * sound, so that the test can see which loops get stopped.
 */
package ca.welterix.RohloJr;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import ca.welterix.GdxTestSupport;
import ca.welterix.gamelib.GameContainer;
import ca.welterix.gamelib.GameDrawable;
import ca.welterix.gamelib.GameMain;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Enemies moving through a level built in code: 32 pixel tiles, ids 1..25 platforms, above 50
 * walls.
 */
class MoveControllerTest {

	/** the sprites of a level, and a screen that shows nothing unless told */
	static class Level implements GameContainer {
		ArrayList<GameDrawable> m_children = new ArrayList<GameDrawable>();
		/**
		 * Like a real container, add sets the parent, so each sprite's getParent leads back to
		 * this level.
		 */
		public void add(GameDrawable d) { m_children.add(d); d.setParent(this); }
		public void remove(GameDrawable d) { m_children.remove(d); }
		public void removeAll() { m_children.clear(); }
		public boolean isOnScreen(float x, float y) { return false; }
		public void setGameState(int state) { }
		public ArrayList<GameDrawable> getChildren() { return m_children; }
	}

	TextureAtlas m_atlas;
	TiledMapTileLayer m_tiles = new TiledMapTileLayer(30, 12, 32, 32);
	Level m_level = new Level();

	@BeforeEach
	void setUp() {
		m_atlas = GdxTestSupport.atlas();
	}

	void tiles(int x1, int x2, int y, int id) {
		for (int x = x1; x <= x2; x++) {
			// The region has no texture. The test sets only the id that the level is built from.
			StaticTiledMapTile tile = new StaticTiledMapTile(new TextureRegion());
			tile.setId(id);
			TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();
			cell.setTile(tile);
			m_tiles.setCell(x, y, cell);
		}
	}

	BaseSprite saw(MoveController mc) {
		// The empty braces make an anonymous subclass. The saw region gives the sprite its size.
		BaseSprite s = new BaseSprite(m_atlas.findRegion("saw_F1"), m_tiles, null) {};
		s.m_moveController = mc;
		m_level.add(s);
		return s;
	}

	@Test
	void aZombieWalkingAPlatformTurnsAtItsEdge() {
		// The platform spans columns 2 to 9 on row 2, so its top is at y 96 and it spans x 64 to
		// 320. The zombie starts at x 128, standing on it.
		tiles(2, 9, 2, 5);
		ZombieSprite z = new ZombieSprite(m_atlas, m_tiles, null);
		z.setStartPosition(4 * 32, 3 * 32);
		m_level.add(z);
		boolean right = false, turned = false;
		for (int i = 0; i < 400; i++) {
			z.update(1 / 60f);
			if (z.getDX() > 0) right = true;
			if (right && z.getDX() < 0) turned = true;
			float centre = z.getX() + z.getWidth() / 2;
			assertTrue(centre > 2 * 32 && centre < 10 * 32, "walked off at " + centre);
			// y never changes from 96, so the zombie neither falls nor hops while turning.
			assertEquals(3 * 32, z.getY(), 1e-4);
		}
		assertTrue(turned);
	}

	@Test
	void aPlacedSawEndsItsTripAtAWallTurnedAround() {
		// Rows 1 and 2 of column 14 form a wall whose left face is at x 448.
		tiles(14, 14, 1, 55);
		tiles(14, 14, 2, 55);
		SingleDirectionMoveController mc = new SingleDirectionMoveController(8, true);
		BaseSprite s = saw(mc);
		// This saw is placed with setStartPosition; aSpawnedSawDiesAtTheWall uses setPosition and
		// spawn, and dies at the same wall instead.
		s.setStartPosition(5 * 32, 32);
		int ticks = 0;
		do {
			s.update(1 / 60f);
		} while (mc.isMotionActive() && ++ticks < 200);
		assertFalse(mc.isMotionActive());
		float front = s.getX() + s.getWidth();
		// The front edge ends between x 440 and 448, within one 8 px step of the wall.
		assertTrue(front <= 14 * 32 && front >= 14 * 32 - 8, "stopped at " + front);
		assertTrue(s.isAlive());
		// One more update restarts the motion in the opposite direction at the same speed of 8.
		s.update(1 / 60f);
		assertTrue(mc.isMotionActive());
		assertEquals(-8, s.getDX(), 1e-4);
	}

	@Test
	void aSpawnedSawDiesAtTheWall() {
		tiles(14, 14, 2, 55);
		BaseSprite s = saw(new SingleDirectionMoveController(8, true));
		s.setPosition(5 * 32, 32);
		s.spawn();
		for (int i = 0; i < 200 && !s.m_dying; i++) s.update(1 / 60f);
		assertTrue(s.m_dying);
		assertTrue(s.getX() + s.getWidth() <= 14 * 32);
	}

	@Test
	void aFallingSawLandsOnAPlatform() {
		// The floor covers row 2 across the whole layer, so its top is at y 96. The saw starts at
		// y 320 and must stop between 96 and 104, which is within one 8 px step.
		tiles(0, 29, 2, 5);
		VerticalMoveController mc = new VerticalMoveController(8, true, true);
		BaseSprite s = saw(mc);
		s.setStartPosition(5 * 32, 10 * 32);
		for (int i = 0; i < 200 && mc.isMotionActive(); i++) s.update(1 / 60f);
		assertFalse(mc.isMotionActive());
		assertTrue(s.getY() >= 3 * 32 && s.getY() < 3 * 32 + 8, "stopped at " + s.getY());
	}

	@Test
	void aFlyerTurnsInATurnZoneAndDiesInAKillZone() {
		GreenCloudSprite c = new GreenCloudSprite(m_atlas, m_tiles, null);
		c.setMoveController(new SingleDirectionMoveController(5, false));
		c.setStartPosition(200, 100);
		m_level.add(c);
		// In this test, type 0 is the turn zone and type 1 is the kill zone. Both are 32 px wide
		// and 400 px tall.
		SpecialBehaviourSprite turn = new SpecialBehaviourSprite(m_atlas, 0, 0, 32, 400);
		turn.setPosition(400, 0);
		m_level.add(turn);
		SpecialBehaviourSprite kill = new SpecialBehaviourSprite(m_atlas, 1, 0, 32, 400);
		kill.setPosition(0, 0);
		m_level.add(kill);
		float maxX = 0;
		for (int i = 0; i < 300 && !c.m_dying; i++) {
			c.update(1 / 60f);
			maxX = Math.max(maxX, c.getX());
		}
		// The cloud's greatest x stays below 400, where the turn zone begins, but no more than its
		// width plus 10 px short of it.
		assertTrue(maxX < 400 && maxX > 400 - c.getWidth() - 10, "turned at " + maxX);
		assertTrue(c.m_dying);
		assertTrue(c.getX() < 32);
	}

	@Test
	void aBatFliesOverItsPlatformWithoutLanding() {
		// The platform spans x 128 to 416, with its top at y 96. The bat starts at (224, 128).
		// Over 900 frames (15 s), its centre must stay within that span and it must never go below
		// 96.
		tiles(4, 12, 2, 5);
		BatSprite b = new BatSprite(m_atlas, m_tiles, null);
		b.setStartPosition(7 * 32, 4 * 32);
		m_level.add(b);
		boolean left = false, right = false;
		for (int i = 0; i < 900; i++) {
			b.update(1 / 60f);
			float centre = b.getX() + b.getWidth() / 2;
			assertTrue(centre > 4 * 32 && centre < 13 * 32, "flew off at " + centre);
			assertTrue(b.getY() >= 3 * 32, "landed at " + b.getY());
			if (b.getDX() > 0) right = true;
			if (b.getDX() < 0) left = true;
		}
		assertTrue(left && right);
	}

	/** the game's sound under the key, replaced by one that loops with id 7 and records each stop */
	static ArrayList<Object> recordStops(String key) {
		ArrayList<Object> stopped = new ArrayList<Object>();
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class }, (p, m, args) -> {
			// stop() with no arguments is recorded as "all", and stop(id) records the id it was
			// given.
			if (m.getName().equals("stop")) stopped.add(args == null ? "all" : args[0]);
			// Every long-returning call (such as play or loop) returns 7, so a looped sound's id
			// is always 7.
			return m.getReturnType() == long.class ? 7L : null;
		});
		Audio audio = Gdx.audio;
		// For the duration of addSound, every Audio call returns the proxy sound. The real audio
		// is restored right after.
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class }, (p, m, args) -> sound);
		GameMain.getSingleton().addSound(key, key);
		Gdx.audio = audio;
		return stopped;
	}

	SpiderSprite spider(float y) {
		SpiderSprite s = new SpiderSprite(m_atlas, m_tiles, null, null, 5 * 32, y, new MainGameLayer(-1, -1), 1, 0, 0);
		s.setPosition(5 * 32, y);
		m_level.add(s);
		return s;
	}

	@Test
	void aDroppingSpiderClimbsBackFromASpriteInItsWay() {
		SpiderSprite s = spider(800);
		// The turn zone is 400 px wide and 32 px tall at y 400, halfway down the spider's drop
		// from 800.
		SpecialBehaviourSprite turn = new SpecialBehaviourSprite(m_atlas, 0, 0, 400, 32);
		turn.setPosition(0, 400);
		m_level.add(turn);
		float lowest = 800;
		for (int i = 0; i < 200; i++) {
			s.update(1 / 60f);
			lowest = Math.min(lowest, s.getY());
		}
		assertTrue(lowest > 250, "dropped to " + lowest);
		assertTrue(s.getY() > lowest + 100, "climbed to " + s.getY());
	}

	@Test
	void aDropThatRunsTooLongStopsItsSound() {
		ArrayList<Object> stopped = recordStops("spiderDrop");
		SpiderSprite s = spider(300);
		// 320 frames is about 5.3 s. Finding id 7 among the stops shows that the looped drop sound
		// was stopped by its id.
		for (int i = 0; i < 320; i++) s.update(1 / 60f);
		assertEquals(3, s.m_moveState);
		assertTrue(stopped.contains(7L));
	}

	@Test
	void aFanSpawnedAgainAfterAResetIsBack() {
		FanSprite fan = new FanSprite(m_atlas, m_tiles, null);
		// The fan is spawned, reset and then spawned again; the second spawn must bring it back
		// visible and alive.
		fan.spawn();
		fan.resetLevel();
		fan.spawn();
		assertTrue(fan.isVisible());
		assertTrue(fan.isAlive());
	}
}
