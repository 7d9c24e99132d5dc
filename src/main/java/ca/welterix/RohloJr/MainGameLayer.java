package ca.welterix.RohloJr;

import box2dLight.ConeLight;
import box2dLight.PointLight;
import box2dLight.RayHandler;

import ca.welterix.gamelib.GameDrawable;
import ca.welterix.gamelib.GameLayer;
import ca.welterix.gamelib.GameMain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/* ==========================================================================================
 * The game itself: one level of a stage, from maps/stage<S>level<L>.tmx (Tiled, orthogonal,
 * 32x32 tiles, tileset gids: 1-25 one-way platform (2 = floor: a plasma block is done there),
 * 26-29 ice, 30-50 ladder look, 51-64 solid wall).
 *
 * Tile layers: "platforms" (what sprites stand on), "climbables" (ladders), optional
 * "background" (only drawn). One object layer "objects": an object's type attribute names its
 * kind (Tiled 1.9+ writes "class": save with 1.8 compatibility), its properties carry the
 * constructor's other arguments under the parameter names, [defaults]. A sprite is placed at
 * the object's bottom-left corner; a zone is the object's rectangle.
 *   Player                  the start and first checkpoint
 *   SpawnSprite             spawn (the spawner's type, "type" being the kind) [Zombie], delay [1],
 *                           max [1], spx [1], startDir [0], trigger [0], firstDelay [0],
 *                           ignoreDie [0], ignoreReverse [0], extraPause [0], scale [1]
 *   SpiderSprite            onDT [1], offDT [3], delayT [0]
 *   PlantSprite             onDT [2], offDT [2], delayT [0], shoots [0], seeds [0], rangeX [1]
 *   SkullSprite, SwampSprite, FanSprite, FloatSpaceSprite, ChaseGreenCloudSprite, ChaseUFO
 *   SawSprite               scale [1], move [Static] (or Horizontal, Vertical), speed [1],
 *                           switch (a SwitchSprite id) and startState [0]
 *   SwitchSprite            id
 *   TeleportSprite          code, nextCode
 *   PlatformSprite          move [Static] (or Horizontal, Vertical), speed [1]
 *   PlasmaSprite            group, explode [0] (explodes on landing: blocks dropped on BossAlien)
 *   CollectibleSprite       kind [OneEnergy] (or Bird, OneLife)
 *   SpecialBehaviourSprite  zone [0] (0 turn, 1 kill, 2 trigger), group [0]
 *   Checkpoint, Tutorial    zones
 *   Hover                   zone: speed [4], min, max (the hover range), stop [0]
 *   Bounce                  zone: xf [0], yf [1]
 *   Door                    zone: toX, toY (where the player comes out, pixels, y up)
 *   MachineSprite           the level's end; in a boss level it shows once the bosses are dead
 *   BossZombie, BossSpider, BossGhost, BossAlien, BossUFO
 * Any placed enemy also takes startDir, and wait: the group of the trigger zone it stays unseen
 * and still until.
 * ========================================================================================*/
public class MainGameLayer extends GameLayer {

	/**
	 * Shared by every level and filled once by loadShared.
	 */
	public static ParticleEffectPool ufoEffectPool = null, sawEffectPool = null, bombEffectPool = null;
	static TextureAtlas s_textures = null;
	static BitmapFont s_font32 = null;

	static final int RAYS = 64;
	static final float AMBIENT_DIM = 0.45f;
	/** the looping sounds stopped when the level is left */
	static final String[] LOOPS = {"music", "heartbeat", "footsteps", "climbing", "saw1", "fan1", "ufoFly", "fogMove", "teleport",
			"bossZombieWalk", "bossSpiderWalkF", "bossSpiderWalkR", "spiderDrop", "spiderClimb", "platformMove", "bat1"};

	int m_stage, m_level;
	TiledMap m_map;
	OrthogonalTiledMapRenderer m_mapRenderer;
	TiledMapTileLayer m_platformTiles, m_climbableTiles;

	World m_world;
	RayHandler m_rayHandler;
	/**
	 * m_ambientDuration 0 means no fade is running.
	 */
	float m_ambient = AMBIENT_DIM, m_ambientFrom, m_ambientTime, m_ambientDuration = 0;

	/**
	 * The HUD's projection, fixed to the virtual screen whatever the camera does.
	 */
	Matrix4 m_defaultMatrix = new Matrix4().setToOrtho2D(0, 0, 1280, 720);
	float m_deltaTime = 1 / 60f;
	float m_shakeTime = 0, m_shakeX = 0, m_shakeY = 0;
	float m_playerXOffset = 0, m_playerXOffsetTarget = 0;

	GameInputManager m_inputManager;
	PlayerSprite m_player;
	StakeWeaponSprite m_stake;
	BulletWeaponSprite m_gun;
	/**
	 * m_nextWasPressed finds the push; m_swapWanted holds it until the weapon is free.
	 */
	boolean m_nextWasPressed = false, m_swapWanted = false;
	PlayerHud m_hud;
	int m_hudLives, m_hudEnergy, m_birds = 0;
	MachineSprite m_machine = null;
	/** 0 playing, 1 everything flies into the starting machine, 2 the machine powers up */
	int m_endState = 0;
	float m_endTime = 0;
	int m_doorTicks = 0;
	float m_doorX, m_doorY;
	boolean m_tutorial = false;

	ArrayList<BaseSprite> m_enemies = new ArrayList<BaseSprite>();
	/**
	 * Enemies made during an update; flushEnemyQueue adds them after the pass.
	 */
	ArrayList<BaseSprite> m_enemyQueue = new ArrayList<BaseSprite>();
	ArrayList<CollectibleSprite> m_collectibles = new ArrayList<CollectibleSprite>();
	ArrayList<PlatformSprite> m_platforms = new ArrayList<PlatformSprite>();
	ArrayList<PlasmaSprite> m_blocks = new ArrayList<PlasmaSprite>();
	ArrayList<TeleportSprite> m_teleports = new ArrayList<TeleportSprite>();
	ArrayList<SwitchSprite> m_switches = new ArrayList<SwitchSprite>();
	HashMap<Integer, SwitchSprite> m_switchIds = new HashMap<Integer, SwitchSprite>();
	ArrayList<Zone> m_zones = new ArrayList<Zone>();
	ArrayList<BaseSprite> m_bosses = new ArrayList<BaseSprite>();
	ArrayList<BossHud> m_bossHuds = new ArrayList<BossHud>();
	/**
	 * Beaten bosses: winBoss plays once for each, and playerDied leaves them as they are.
	 */
	HashSet<BaseSprite> m_bossesWon = new HashSet<BaseSprite>();
	/** sprites that stand still, unseen, until the trigger zone of their group is entered */
	HashMap<GameDrawable, Integer> m_waiting = new HashMap<GameDrawable, Integer>();
	/**
	 * Waiting sprites that have been woken; only these get updates.
	 */
	HashSet<GameDrawable> m_awake = new HashSet<GameDrawable>();
	ArrayList<ParticleEffectPool.PooledEffect> m_effects = new ArrayList<ParticleEffectPool.PooledEffect>();
	TeleportSprite m_teleportIgnore = null;
	/**
	 * The switch last flipped by the current attack.
	 */
	SwitchSprite m_lastSwitch = null;
	Rectangle m_playerRect = new Rectangle();

	/** a zone of the map the player walks into */
	static class Zone {
		String kind;
		Rectangle rect;
		MapProperties props;
		/**
		 * inside is whether the player overlapped last tick, so a zone acts on entry only. done
		 * stops Trigger and Tutorial zones until playerDied.
		 */
		boolean inside = false, done = false;

		Zone(String kind, Rectangle rect, MapProperties props) {
			this.kind = kind;
			this.rect = rect;
			this.props = props;
		}
	}

	/** stage and level of the map; (-1,-1) (none chosen) starts at Stage 1 Level 0 */
	public MainGameLayer(int stage, int level) {
		// Any stage below 1 goes to Stage 1 Level 0, whatever level was given.
		if (stage < 1) {
			stage = 1;
			level = 0;
		}
		m_stage = stage;
		m_level = level;
		loadShared();

		RayHandler.useDiffuseLight(true);
		// A world with no gravity; the lights cast their rays in it, and the player is given it
		// too.
		m_world = new World(new Vector2(0, 0), true);
		m_rayHandler = new RayHandler(m_world);
		m_rayHandler.setAmbientLight(m_ambient, m_ambient, m_ambient, 1f);

		m_map = new TmxMapLoader().load(mapFile(stage, level));
		// A missing layer gives null, which the sprites and controllers read as no tiles.
		m_platformTiles = (TiledMapTileLayer) m_map.getLayers().get("platforms");
		m_climbableTiles = (TiledMapTileLayer) m_map.getLayers().get("climbables");
		m_mapRenderer = new OrthogonalTiledMapRenderer(m_map, m_spriteBatch);

		m_inputManager = new GameInputManager();
		m_inputManager.setViewport(GameMain.getSingleton().m_viewport);
		// The lives carried over from the last level, 5 on a new game.
		m_player = new PlayerSprite(s_textures, m_platformTiles, m_climbableTiles, m_platforms, m_inputManager, globalInt("NumLives", 5), m_world, this);

		// switches first, so the saws find theirs
		MapObjects objects = m_map.getLayers().get("objects").getObjects();
		// Pass 0 makes only the switches and pass 1 everything else; map order is kept within each
		// pass.
		for (int pass = 0; pass < 2; pass++) {
			for (MapObject o : objects) {
				if ("SwitchSprite".equals(o.getProperties().get("type")) == (pass == 0)) createObject(o);
			}
		}

		// the player over the level, the weapons over the player
		add(m_player);
		m_stake = new StakeWeaponSprite(s_textures, m_player);
		add(m_stake);
		m_gun = new BulletWeaponSprite(s_textures, m_player, this);
		add(m_gun);
		m_player.setActiveWeapon(m_stake);
		// Enemies queued while the objects were made join the children now, after the weapons.
		flushEnemyQueue();

		for (PlatformSprite p : m_platforms) p.setPlayer(m_player);
		for (TeleportSprite t : m_teleports) t.setNextTeleport(m_teleports);
		for (BaseSprite b : m_bosses) {
			// Done once every object exists, so each alien boss finds all the saws in m_enemies.
			if (b instanceof BossAlien) ((BossAlien) b).initializeSaws(m_enemies);
		}
		// In a boss level, the machine stays hidden until checkBosses shows it.
		if (m_machine != null && !m_bosses.isEmpty()) m_machine.setVisible(false);

		m_hudLives = m_player.getLives();
		m_hudEnergy = m_player.getEnergy();
		m_hud = new PlayerHud(s_font32, m_hudLives, s_textures);
		m_hud.setPosition(20, 644);
		// Boss bars stack downward from y 664, 50 pixels apart.
		for (int i = 0; i < m_bossHuds.size(); i++) m_bossHuds.get(i).setPosition(490, 664 - i * 50);

		moveCamera(true);
		// Loops left running by the previous layer stop before this level's music starts.
		for (String key : LOOPS) stopSound(key);
		playSound("intro" + stage, 0.8f);
		loopSound("music", 0.6f);
	}

	/** the game atlas, font and particle pools, loaded once */
	static void loadShared() {
		// Static, so the atlas, font and pools are kept from level to level; dispose does not free
		// them.
		if (s_textures != null) return;
		s_textures = new TextureAtlas("sprites.txt");
		s_font32 = new BitmapFont(Gdx.files.internal("Font32.fnt"), Gdx.files.internal("Font32.png"), false);
		ufoEffectPool = loadEffect("ufo");
		sawEffectPool = loadEffect("saw");
		bombEffectPool = loadEffect("bomb");
	}

	static ParticleEffectPool loadEffect(String name) {
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particles/" + name + ".p"), Gdx.files.internal("particles"));
		// Each pool starts with room for 2 effects and keeps at most 20 freed ones.
		return new ParticleEffectPool(effect, 2, 20);
	}

	/**
	 * Stage 2, Level 3 is maps/stage2level3.tmx.
	 */
	static String mapFile(int stage, int level) {
		return "maps/stage" + stage + "level" + level + ".tmx";
	}

	static boolean mapExists(int stage, int level) {
		return Gdx.files.internal(mapFile(stage, level)).exists();
	}

	/* ================================================================ the map's objects */

	static float num(MapProperties p, String key, float def) {
		// Typed properties come as numbers or booleans and plain ones as strings; all return as
		// float, with true as 1. A string that is not a number throws.
		Object v = p.get(key);
		if (v == null) return def;
		if (v instanceof Number) return ((Number) v).floatValue();
		if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
		return Float.parseFloat(v.toString());
	}

	static String str(MapProperties p, String key, String def) {
		Object v = p.get(key);
		return v == null ? def : v.toString();
	}

	void createObject(MapObject o) {
		MapProperties p = o.getProperties();
		// An object with no type becomes a zone of kind "", which enterZone ignores.
		String kind = str(p, "type", "");
		// Every object must be a rectangle; any other shape fails this cast.
		Rectangle r = ((RectangleMapObject) o).getRectangle();
		float x = r.x, y = r.y;
		TextureAtlas a = s_textures;
		TiledMapTileLayer pt = m_platformTiles, lt = m_climbableTiles;
		BaseSprite s;

		switch (kind) {
		case "Player":
			m_player.setPosition(x, y);
			// The start is also the first checkpoint.
			m_player.setCheckpoint(x, y);
			return;
		case "SpawnSprite":
			add(new SpawnSprite(a, m_player, this, str(p, "spawn", "Zombie"), num(p, "delay", 1), (int) num(p, "max", 1), pt, lt, x, y,
					num(p, "spx", 1), num(p, "startDir", 0), (int) num(p, "trigger", 0), num(p, "firstDelay", 0), (int) num(p, "ignoreDie", 0),
					(int) num(p, "ignoreReverse", 0), num(p, "extraPause", 0), num(p, "scale", 1)));
			return;
		case "SwitchSprite":
			SwitchSprite sw = new SwitchSprite(a, (int) num(p, "id", 0));
			sw.setPosition(x, y);
			add(sw);
			m_switches.add(sw);
			// A later switch with the same id takes that id in the lookup.
			m_switchIds.put(sw.getId(), sw);
			return;
		case "TeleportSprite":
			TeleportSprite t = new TeleportSprite(a, (int) num(p, "code", 0), (int) num(p, "nextCode", 0));
			t.setPosition(x, y);
			add(t);
			m_teleports.add(t);
			return;
		case "CollectibleSprite":
			CollectibleSprite c = new CollectibleSprite(a, str(p, "kind", "OneEnergy"));
			c.setPosition(x, y);
			addCollectible(c);
			return;
		case "SpecialBehaviourSprite":
			SpecialBehaviourSprite z = new SpecialBehaviourSprite(a, (int) num(p, "zone", 0), (int) num(p, "group", 0), r.width, r.height);
			z.setPosition(x, y);
			add(z);
			// Every zone sprite is a child, where move controllers find turn and kill zones. A
			// trigger also becomes a Zone, so checkZones sees the player enter it.
			if (z.getType() == 2) m_zones.add(new Zone("Trigger", r, p));
			return;
		case "MachineSprite":
			m_machine = new MachineSprite(a, this);
			m_machine.setPosition(x, y);
			add(m_machine);
			return;
		case "PlatformSprite":
			PlatformSprite pl = new PlatformSprite(a, pt, lt, str(p, "move", "Static"), num(p, "speed", 1));
			pl.setStartPosition(x, y);
			add(pl);
			m_platforms.add(pl);
			return;
		case "PlasmaSprite":
			PlasmaSprite b = new PlasmaSprite(a, pt, (int) num(p, "group", 0), m_blocks);
			if (num(p, "explode", 0) != 0) b.setExplodeOnLand(this);
			b.setStartPosition(x, y);
			add(b);
			m_blocks.add(b);
			return;
		case "SpiderSprite":
			s = new SpiderSprite(a, pt, lt, m_player, x, y, this, num(p, "onDT", 1), num(p, "offDT", 3), num(p, "delayT", 0));
			break;
		case "PlantSprite":
			s = new PlantSprite(a, pt, lt, num(p, "onDT", 2), num(p, "offDT", 2), num(p, "delayT", 0), num(p, "shoots", 0) != 0,
					(int) num(p, "seeds", 0), m_player, this, num(p, "rangeX", 1));
			break;
		case "SkullSprite":
			s = new SkullSprite(a, pt, lt, m_player, this);
			break;
		case "SwampSprite":
			s = new SwampSprite(a, pt, lt);
			break;
		case "FanSprite":
			s = new FanSprite(a, pt, lt);
			break;
		case "FloatSpaceSprite":
			s = new FloatSpaceSprite(a, pt, lt);
			break;
		case "ChaseGreenCloudSprite":
			s = new ChaseGreenCloudSprite(a, pt, lt);
			break;
		case "ChaseUFO":
			s = new ChaseUFO(a, pt, lt, m_player, this);
			break;
		case "SawSprite":
			SawSprite saw = new SawSprite(a, pt, lt, num(p, "scale", 1), str(p, "move", "Static"), num(p, "speed", 1), this);
			// With no switch property (-1) or an unknown id, the saw has no switch.
			SwitchSprite sawSwitch = m_switchIds.get((int) num(p, "switch", -1));
			if (sawSwitch != null) saw.setSwitch(sawSwitch, (int) num(p, "startState", 0));
			s = saw;
			break;
		case "BossZombie":
			// The number is handed to the boss's BossHud.
			s = boss(new BossZombie(a, a, pt, lt, m_player, this), 1);
			break;
		case "BossSpider":
			s = boss(new BossSpider(a, pt, lt, m_player, this), 2);
			break;
		case "BossGhost":
			s = boss(new BossGhost(a, pt, lt, m_player, this), 3);
			break;
		case "BossAlien":
			s = boss(new BossAlien(a, pt, lt, m_player, this), 4);
			break;
		case "BossUFO":
			s = boss(new BossUFO(a, a, pt, lt, m_player, this), 5);
			break;
		default:
			// Checkpoint, Hover, Bounce, Tutorial, Door
			m_zones.add(new Zone(kind, r, p));
			return;
		}
		s.setPlayer(m_player);
		// setStartPosition marks the sprite as placed, so resetLevel brings it back alive.
		s.setStartPosition(x, y);
		// Only an object that has startDir overrides the sprite's own direction.
		if (p.containsKey("startDir")) s.setStartDirection(num(p, "startDir", 1));
		// A wait group above 0 hides the sprite, and update skips it until the trigger of that
		// group is entered.
		if (num(p, "wait", 0) > 0) {
			m_waiting.put(s, (int) num(p, "wait", 0));
			s.setVisible(false);
		}
		addEnemy(s);
	}

	BaseSprite boss(BaseSprite boss, int bossNum) {
		m_bosses.add(boss);
		m_bossHuds.add(new BossHud(s_textures, boss.getHP(), bossNum));
		return boss;
	}

	/* ================================================================ what the sprites call */

	public void addEnemy(BaseSprite enemy) {
		add(enemy);
		m_enemies.add(enemy);
	}

	/** added once the current update pass is over */
	public void addEnemyQueue(BaseSprite enemy) {
		m_enemyQueue.add(enemy);
	}

	void flushEnemyQueue() {
		for (BaseSprite e : m_enemyQueue) addEnemy(e);
		m_enemyQueue.clear();
	}

	public void addCollectible(CollectibleSprite c) {
		add(c);
		m_collectibles.add(c);
	}

	public PointLight createPointLight(Color color, float distance, float x, float y) {
		return new PointLight(m_rayHandler, RAYS, color, distance, x, y);
	}

	public ConeLight createConeLight(Color color, float distance, float x, float y, float direction, float cone) {
		return new ConeLight(m_rayHandler, RAYS, color, distance, x, y, direction, cone);
	}

	/** brightens the ambient light from where it is to full over the given time */
	public void fadeAmbientIn(float seconds) {
		m_ambientFrom = m_ambient;
		m_ambientTime = 0;
		// At least 0.001 s, so a zero time fades at once instead of dividing by zero; a duration
		// of 0 means no fade.
		m_ambientDuration = Math.max(seconds, 0.001f);
	}

	/** drawn over the level, freed once complete */
	public void addParticleEffect(ParticleEffectPool.PooledEffect effect) {
		effect.start();
		m_effects.add(effect);
	}

	public void shakeCamera(float seconds) {
		// A shorter shake never cuts a longer one short.
		m_shakeTime = Math.max(m_shakeTime, seconds);
	}

	public float getPlayerXOffsetTarget() {
		return m_playerXOffsetTarget;
	}

	/** the camera follows the player this far to the right of it, eased */
	public void setPlayerXOffsetTarget(float offset) {
		m_playerXOffsetTarget = offset;
	}

	/* ================================================================ each frame */

	@Override
	public void update(float deltaTime) {
		m_deltaTime = deltaTime;
		// Input is read first, so every sprite sees this tick's press.
		m_inputManager.handleInput();
		if (m_inputManager.isBackPressed()) {
			// Leaving returns at once; nothing else of this layer runs this tick.
			leave(new TitleScreenLayer());
			return;
		}

		// the next key swaps the stake and the gun, once the weapon's attack (a shot in flight) is over
		boolean next = m_inputManager.nextPressed();
		// Only the push counts, not the hold. A second push before the swap cancels it.
		if (next && !m_nextWasPressed) m_swapWanted = !m_swapWanted;
		m_nextWasPressed = next;
		WeaponInterface weapon = m_player.getActiveWeapon();
		if (m_swapWanted && !weapon.isActive()) {
			m_player.setActiveWeapon(weapon == m_stake ? m_gun : m_stake);
			m_swapWanted = false;
		}

		// The player moves first, so the enemies and the collision checks see where it now is.
		m_player.update(deltaTime);
		// By index, reading the size each time. The player is skipped because it has already
		// moved, and waiting sprites get no update until woken.
		for (int i = 0; i < m_children.size(); i++) {
			GameDrawable d = m_children.get(i);
			if (d != m_player && (!m_waiting.containsKey(d) || m_awake.contains(d))) d.update(deltaTime);
		}
		// Enemies spawned during the pass join before the collisions.
		flushEnemyQueue();

		// While the level ends, no collisions, zones, deaths or doors are checked.
		if (m_endState == 0) {
			checkCollisions();
			checkZones();
			checkBosses();
			if (!m_player.isAlive()) {
				playerDied();
				// Out of lives, playerDied has left the layer.
				if (m_player.getLives() < 1) return;
			} else if (m_player.getY() + m_player.getHeight() < 0) {
				// Falling until the top of the player is below y 0 counts as a death.
				m_player.deathByFalling();
			}
			// The door moves the player 65 ticks after entry; playerDied cancels a pending move.
			if (m_doorTicks > 0 && --m_doorTicks == 0) {
				m_player.setPosition(m_doorX, m_doorY);
				m_player.setOpacity(1);
				moveCamera(true);
			}
			if (m_tutorial && !m_player.m_tutorialAnimation.isRunning()) {
				m_tutorial = false;
				stopSound("tutorial_voice");
				playSound("tutorial_out", 0.6f);
			}
		} else if (levelEnding(deltaTime)) {
			return;
		}

		// The HUD is only told about changes.
		if (m_player.getLives() != m_hudLives) m_hud.setLives(m_hudLives = m_player.getLives());
		if (m_player.getEnergy() != m_hudEnergy) m_hud.setEnergy(m_hudEnergy = m_player.getEnergy());
		// Boss HP below 0 shows as 0.
		for (int i = 0; i < m_bosses.size(); i++) m_bossHuds.get(i).setEnergy(Math.max(0, m_bosses.get(i).getHP()));

		if (m_ambientDuration > 0) {
			m_ambientTime += deltaTime;
			// Linear from m_ambientFrom to 1: from 0.45 over 2 seconds, the light is 0.725 after 1
			// second.
			float f = Math.min(1, m_ambientTime / m_ambientDuration);
			m_ambient = m_ambientFrom + (1 - m_ambientFrom) * f;
			m_rayHandler.setAmbientLight(m_ambient, m_ambient, m_ambient, 1f);
			if (f >= 1) m_ambientDuration = 0;
		}
		if (m_shakeTime > 0) m_shakeTime -= deltaTime;
		moveCamera(false);
	}

	@Override
	public void animate(float deltaTime) {
		super.animate(deltaTime);
		m_hud.animate(deltaTime);
		for (BossHud h : m_bossHuds) h.animate(deltaTime);
	}

	/** true where the sprite (its circle, if it has one) overlaps the rectangle */
	static boolean touches(BaseSprite s, Rectangle r) {
		// A sprite with a circle is tested by the circle alone.
		return s.isCircle() ? Intersector.overlaps(s.getBoundingCircle(), r) : Intersector.overlaps(s.getBoundingRectangle(), r);
	}

	void checkCollisions() {
		// Taken once, so a hit in this pass does not stop the pickups, blocks and teleports below
		// for this tick.
		boolean pc = m_player.isCollidable();
		// Copied into m_playerRect, so it keeps the player's place at the start of the checks.
		Rectangle pr = m_playerRect.set(m_player.getBoundingRectangle());
		WeaponInterface weapon = m_player.getActiveWeapon();

		for (int i = 0; i < m_enemies.size(); i++) {
			BaseSprite e = m_enemies.get(i);
			if (!e.isCollidable()) continue;
			if (pc && touches(e, pr)) {
				m_player.hitByAttack(e);
				// the web has already told itself (PlayerSprite.hitByAttack)
				if (!(e instanceof GreenWebSprite)) e.hitPlayer(m_player);
			}
			// The weapon is tried on every collidable enemy, whether or not that enemy touched the
			// player.
			if (weapon.isActive() && weapon.didCollide(this, e)) weapon.handleCollision(this, e);
		}

		// a switch flips once per attack that reaches it
		if (weapon.isActive()) {
			// m_lastSwitch keeps one attack from flipping the same switch every tick; another
			// switch reached by the same attack still flips.
			for (SwitchSprite s : m_switches) {
				if (s != m_lastSwitch && Intersector.overlaps(weapon.getBoundingRectangle(), s.getBoundingRectangle())) {
					s.toggle();
					m_lastSwitch = s;
				}
			}
		} else {
			m_lastSwitch = null;
		}

		for (CollectibleSprite c : m_collectibles) {
			if (pc && c.isCollidable() && Intersector.overlaps(c.getBoundingRectangle(), pr)) {
				c.collect();
				// Birds go to the HUD and the saved results, OneLife gives a life, and anything
				// else gives one energy.
				if (c.getType().equals("Bird")) m_hud.setBirds(++m_birds);
				else if (c.getType().equals("OneLife")) m_player.addLives(1);
				else m_player.addEnergy(1);
			}
		}

		// standing on a block presses it down; a falling block flattens what it lands on
		float feetX = m_player.getX() + m_player.getWidth() / 2;
		for (PlasmaSprite b : m_blocks) {
			Rectangle br = b.getBoundingRectangle();
			// The centre of the feet must be within the block's width, and the feet within a
			// quarter of its height plus 1 of its top: 9 pixels for a block 32 high.
			if (pc && m_player.isOnGround() && b.getState() <= 1 && feetX > br.x && feetX < br.x + br.width
					&& Math.abs(m_player.getY() - (br.y + br.height)) <= b.getHeight() / 4 + 1) b.compress();
			// Only a block in state 3 flattens the enemies it overlaps.
			if (b.getState() == 3) {
				for (int i = 0; i < m_enemies.size(); i++) {
					BaseSprite e = m_enemies.get(i);
					if (e.isCollidable() && Intersector.overlaps(e.getBoundingRectangle(), br)) e.flatten(b);
				}
			}
		}

		// a teleport sends the player on; the one it arrives at waits until the player has left it
		if (pc) {
			TeleportSprite touched = null;
			for (TeleportSprite t : m_teleports) {
				// The last overlapping teleport in the list wins.
				if (Intersector.overlaps(t.getBoundingRectangle(), pr)) touched = t;
			}
			if (touched != null && touched != m_teleportIgnore && touched.m_nextTeleport != null) {
				touched.teleport(m_player);
				// The arrival teleport is ignored until the player overlaps no teleport at all, so
				// it does not send the player straight back.
				m_teleportIgnore = touched.m_nextTeleport;
			} else if (touched == null) {
				m_teleportIgnore = null;
			}
		}

		if (m_machine != null && pc && m_machine.isVisible() && Intersector.overlaps(m_machine.getBoundingRectangle(), pr)) {
			// m_endState 1 stops the collision checks from here on, and levelEnding takes over.
			m_endState = 1;
			m_endTime = 0;
			m_player.stopHover(true);
			m_machine.activateMachineStepOne();
			// everything flies in at once, so that nothing still chasing can hurt the player
			Rectangle mr = m_machine.getBoundingRectangle();
			for (int i = 0; i < m_children.size(); i++) {
				// Sprites that are dead, dying or hidden stay where they are (endLevel).
				if (m_children.get(i) instanceof BaseSprite) ((BaseSprite) m_children.get(i)).endLevel(mr.x + mr.width / 2, mr.y + mr.height / 2);
			}
		}
	}

	/** the zones act as the player walks into them */
	void checkZones() {
		Rectangle pr = m_player.getBoundingRectangle();
		for (Zone z : m_zones) {
			// A player that is not collidable counts as outside, so it enters again once
			// collidable.
			boolean in = m_player.isCollidable() && z.rect.overlaps(pr);
			if (in && !z.inside && !z.done) enterZone(z);
			z.inside = in;
		}
	}

	void enterZone(Zone z) {
		MapProperties p = z.props;
		switch (z.kind) {
		case "Checkpoint":
			// The checkpoint is the zone's bottom-left corner.
			m_player.setCheckpoint(z.rect.x, z.rect.y);
			break;
		case "Trigger":
			z.done = true;
			int group = (int) num(p, "group", 0);
			// Only waiting sprites of this group wake; triggerMotion below goes to every sprite,
			// with the group.
			for (GameDrawable d : m_waiting.keySet()) {
				if (m_waiting.get(d) != group) continue;
				m_awake.add(d);
				d.setVisible(true);
			}
			for (int i = 0; i < m_children.size(); i++) {
				if (m_children.get(i) instanceof BaseSprite) ((BaseSprite) m_children.get(i)).triggerMotion(group);
			}
			break;
		case "Hover":
			// A stop zone ends the hover. A plain one starts it only when not already hovering, so
			// a second zone does not restart it.
			if (num(p, "stop", 0) != 0) {
				m_player.stopHover(true);
			} else if (!m_player.isHover()) {
				// Without min and max, the range is -20000 to 200000.
				m_player.setHoverRange(num(p, "min", -20000), num(p, "max", 200000));
				m_player.setHoverSpeed(num(p, "speed", 4));
				// The hover starts at the player's x and the zone's bottom.
				m_player.startHover(m_player.getX(), z.rect.y);
			}
			break;
		case "Bounce":
			m_player.bounce(num(p, "xf", 0), num(p, "yf", 1));
			playSound("bounce", 0.6f);
			break;
		case "Tutorial":
			z.done = true;
			m_player.showTutorial();
			playSound("tutorial_in", 0.6f);
			playSound("tutorial_voice", 0.6f);
			m_tutorial = true;
			break;
		case "Door":
			m_player.goThroughDoor();
			// update moves the player 65 ticks later and sets its opacity back to 1.
			m_doorTicks = 65;
			// Without toX or toY, the player comes out at the zone's own corner.
			m_doorX = num(p, "toX", z.rect.x);
			m_doorY = num(p, "toY", z.rect.y);
			break;
		}
	}

	/** a boss whose death is over plays the win; with every boss beaten the machine shows */
	void checkBosses() {
		for (BaseSprite b : m_bosses) {
			// Only bosses that have finished dying count, each one once.
			if (b.isAlive() || m_bossesWon.contains(b)) continue;
			m_bossesWon.add(b);
			playSound("winBoss", 0.8f);
			if (m_bossesWon.size() == m_bosses.size() && m_machine != null) {
				// a hovering player meets it ahead
				if (m_player.isHover()) m_machine.setPosition(m_player.getX() + 900, m_player.getY() - m_machine.getHeight() / 2);
				m_machine.setVisible(true);
			}
		}
	}

	/** a life less: back at the checkpoint with the level as it was, or the title screen */
	void playerDied() {
		if (m_player.getLives() < 1) {
			// Out of lives, the next game starts with 5.
			setGlobal("NumLives", "5");
			leave(new TitleScreenLayer());
			return;
		}
		for (int i = 0; i < m_children.size(); i++) {
			GameDrawable d = m_children.get(i);
			// Beaten bosses stay beaten.
			if (d == m_player || m_bossesWon.contains(d)) continue;
			if (d instanceof BaseSprite) ((BaseSprite) d).resetLevel();
			else if (d instanceof SpawnSprite) ((SpawnSprite) d).resetLevel();
			else if (d instanceof TeleportSprite) ((TeleportSprite) d).resetLevel();
			else if (d instanceof SwitchSprite) ((SwitchSprite) d).resetLevel();
		}
		// Every zone, one-off ones too, can act again.
		for (Zone z : m_zones) z.inside = z.done = false;
		// Waiting sprites hide and sleep again until their trigger is entered.
		for (GameDrawable d : m_waiting.keySet()) d.setVisible(false);
		m_awake.clear();
		m_doorTicks = 0;
		m_player.stopHover(true);
		m_player.setLocationToCheckpoint();
		m_playerXOffset = m_playerXOffsetTarget = 0;
		moveCamera(true);
	}

	/**
	 * The machine, started as everything flies into it, then powers up, and once the player is in,
	 * the level's results are saved and the next level starts. True when the layer has been left.
	 */
	boolean levelEnding(float deltaTime) {
		m_endTime += deltaTime;
		// Half a second of flying in, then the machine's second step; after that, at least 2
		// seconds and a player no longer alive before the level is left.
		if (m_endState == 1 && m_endTime > 0.5f) {
			m_endState = 2;
			m_endTime = 0;
			m_machine.activateMachineStepTwo();
		} else if (m_endState == 2 && !m_player.isAlive() && m_endTime > 2f) {
			finishLevel();
			return true;
		}
		return false;
	}

	/** writes the level's results into the globals, saves them and goes on to the next map */
	void finishLevel() {
		String key = "Stage" + m_stage + "Level" + m_level;
		int oldBirds = globalInt(key + "Birds", 0);
		// Only a better bird count is saved, and TotalBirds grows by the difference: 2 before and
		// 3 now adds 1.
		if (m_birds > oldBirds) {
			setGlobal(key + "Birds", m_birds + "");
			setGlobal("TotalBirds", (globalInt("TotalBirds", 0) + m_birds - oldBirds) + "");
		}
		setGlobal("LevelCompleted", m_level + "");
		setGlobal("LevelCompletedBirds", m_birds + "");
		setGlobal("NumLives", m_player.getLives() + "");

		// After the last level of a stage comes level 1 of the next stage; if that map is missing,
		// the game goes back to the title screen.
		int stage = m_stage, level = m_level + 1;
		if (!mapExists(stage, level)) {
			stage++;
			level = 1;
		}
		boolean next = mapExists(stage, level);
		if (next) {
			setGlobal("Stage" + stage + "State", "Unlocked");
			setGlobal("Stage" + stage + "Level" + level + "State", "Unlocked");
		}
		// Saved before the next layer is built.
		GameMain.getSingleton().saveGame();
		leave(next ? new MainGameLayer(stage, level) : new TitleScreenLayer());
	}

	void leave(GameLayer next) {
		for (String key : LOOPS) stopSound(key);
		replaceActiveLayer(next);
	}

	int globalInt(String key, int def) {
		String v = getGlobal(key);
		// A stored value that is not a whole number throws.
		return v == null ? def : Integer.parseInt(v);
	}

	/** the camera follows the player (at the x offset), never showing below or left of the map */
	void moveCamera(boolean snap) {
		// The x offset moves 10% of the way each call, even on a snap.
		m_playerXOffset += (m_playerXOffsetTarget - m_playerXOffset) * 0.1f;
		float tx = m_player.getX() + m_player.getWidth() / 2 + m_playerXOffset;
		float ty = m_player.getY() + m_player.getHeight() / 2;
		if (!snap) {
			// The camera eases 20% of the way across and 10% up or down each tick.
			tx = m_camera.position.x + (tx - m_camera.position.x) * 0.2f;
			ty = m_camera.position.y + (ty - m_camera.position.y) * 0.1f;
		}
		// 640 and 360 are half the 1280x720 view, so the view's left and bottom edges never go
		// below 0.
		setCameraPosition(Math.max(640, tx), Math.max(360, ty));
	}

	/* ================================================================ drawing */

	@Override
	public void draw() {
		// the shake moves the view only while drawing
		if (m_shakeTime > 0) {
			m_shakeX = MathUtils.random(-8f, 8f);
			m_shakeY = MathUtils.random(-8f, 8f);
			m_camera.position.add(m_shakeX, m_shakeY, 0);
			super.draw();
			// The shake is taken back off after drawing, so moveCamera's easing never sees it.
			m_camera.position.sub(m_shakeX, m_shakeY, 0);
		} else {
			super.draw();
		}
	}

	/** the map's tile layers under the sprites */
	@Override
	protected void preCustomDraw() {
		m_mapRenderer.setView(m_camera);
		m_mapRenderer.render();
	}

	/** the lights over the level, the effects, then the HUD fixed on screen */
	@Override
	protected void postCustomDraw() {
		// The lights follow the camera, so they move with the level.
		m_rayHandler.setCombinedMatrix(m_camera);
		Viewport vp = GameMain.getSingleton().m_viewport;
		if (vp != null) m_rayHandler.useCustomViewport(vp.getScreenX(), vp.getScreenY(), vp.getScreenWidth(), vp.getScreenHeight());
		m_rayHandler.updateAndRender();

		m_spriteBatch.setProjectionMatrix(m_camera.combined);
		m_spriteBatch.begin();
		for (int i = 0; i < m_effects.size(); i++) {
			ParticleEffectPool.PooledEffect e = m_effects.get(i);
			// Effects advance while drawing, by the last update's delta.
			e.draw(m_spriteBatch, m_deltaTime);
			if (e.isComplete()) {
				e.free();
				// i-- so the effect moved down into this index is not skipped.
				m_effects.remove(i--);
			}
		}
		// The HUD is drawn with the fixed screen matrix, so neither the camera nor the shake moves
		// it.
		m_spriteBatch.setProjectionMatrix(m_defaultMatrix);
		m_hud.draw(m_spriteBatch);
		for (BossHud h : m_bossHuds) h.draw(m_spriteBatch);
		m_spriteBatch.end();
	}

	@Override
	public void dispose() {
		// Running effects go back to their pools; the static atlas, font and pools stay for the
		// next level.
		for (ParticleEffectPool.PooledEffect e : m_effects) e.free();
		m_effects.clear();
		m_mapRenderer.dispose();
		m_map.dispose();
		m_rayHandler.dispose();
		m_world.dispose();
		super.dispose();
	}
}
