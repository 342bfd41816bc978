import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job through a real game window (it needs a display: run under xvfb-run). Input goes to the
 * window as AWT events, and frame() makes the calls of one pass of CyberBalls.run().
 */
class CyberBallsTest {
	private static final List<Player> NOBODY = List.of();

	private final Commands commands = Commands.getInstance();
	private CyberBalls cb;
	private Player lp;
	private TopViewDisplay display;
	private Graphics2D g = new BufferedImage(IConst.W, IConst.H, BufferedImage.TYPE_INT_ARGB).createGraphics();

	/**
	 * When a new window opens under the pointer, the X event thread builds a MouseEvent while it
	 * holds the AWT lock, and a first load of the class on this thread takes that lock too: the two
	 * can deadlock, so the class is loaded before any window opens.
	 */
	@BeforeAll
	static void loadMouseEvent() throws Exception {
		Class.forName(MouseEvent.class.getName());
	}

	@BeforeEach
	void start() {
		cb = new CyberBalls();
		lp = cb.players.get(0);
		display = new TopViewDisplay(cb);
		commands.keys.clear();
		mouse(MouseEvent.MOUSE_RELEASED, 0, 0);
	}

	@AfterEach
	void stop() {
		cb.dispose();
	}

	private void key(int id, int code) {
		cb.dispatchEvent(new KeyEvent(cb, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private void mouse(int id, int x, int y) {
		cb.dispatchEvent(new MouseEvent(cb, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * One pass of the game loop in which only the given players act.
	 */
	private void frame(List<Player> acting) {
		for (Player p : acting) {
			p.updatePosition();
			if (p.canShoot() && p.isShooting())
				cb.shoots.add(p.doShoot());
		}
		Iterator<Shoot> iter = cb.shoots.iterator();
		while (iter.hasNext()) {
			Shoot s = iter.next();
			if (s.isAlive()) {
				s.updatePosition();
				for (Player p : cb.players)
					s.tryHitPlayer(p);
				Iterator<Rectangle> walls = cb.map.getWallIt();
				while (walls.hasNext())
					s.tryHitWall(walls.next());
			} else {
				iter.remove();
			}
		}
		display.draw(g);
	}

	private void frames(List<Player> acting, int n) {
		for (int i = 0; i < n; i++)
			frame(acting);
	}

	/**
	 * Parks the bots on row 30, far from the scenes, and puts Joueur1 on the given tile.
	 */
	private void stage(int tx, int ty) {
		for (int i = 1; i < cb.players.size(); i++)
			cb.players.get(i).respawn(i, 30);
		lp.respawn(tx, ty);
	}

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static double[] position(Shoot s) throws Exception {
		return new double[] { (double) field(Shoot.class, s, "x"), (double) field(Shoot.class, s, "y") };
	}

	@Test
	void startBuildsTheMapAndEightPlayersOnTheirOwnTiles() {
		assertTrue(cb.map.getWallIt().hasNext());
		assertEquals(IConst.NB_PLAYERS, cb.players.size());
		assertTrue(lp instanceof LocalPlayer);
		assertEquals("Joueur1", lp.getName());
		Set<String> names = new HashSet<>();
		Set<Point> tiles = new HashSet<>();
		for (Player p : cb.players) {
			names.add(p.getName());
			tiles.add(new Point(p.x / IConst.TILE_X, p.y / IConst.TILE_Y));
			assertTrue(p.ready && cb.map.validate(p.x, p.y));
			assertEquals(IConst.PLAYER_LIFE, p.getLife());
			assertEquals(IConst.PLAYER_AMMO, p.getAmmo());
		}
		assertEquals(IConst.NB_PLAYERS, names.size());
		assertEquals(IConst.NB_PLAYERS, tiles.size());
	}

	@Test
	void zqsdMoveJoueur1WithTheCameraUntilAWallOrAPlayerStopsIt() {
		stage(18, 14); // the tile right of it, (19, 14), is a wall
		cb.players.get(1).respawn(17, 14);
		int x0 = lp.x;
		int[][] moves = { { KeyEvent.VK_D, 3, 0 }, { KeyEvent.VK_Q, -3, 0 }, { KeyEvent.VK_S, 0, 3 },
				{ KeyEvent.VK_Z, 0, -3 } };
		for (int[] m : moves) {
			int x = lp.x, y = lp.y;
			hold(m[0], 1);
			assertArrayEquals(new int[] { x + m[1], y + m[2] }, new int[] { lp.x, lp.y });
			assertArrayEquals(new int[] { lp.x - IConst.W / 2, lp.y - IConst.H / 2 },
					new int[] { Camera.getLeft(), Camera.getTop() });
		}
		hold(KeyEvent.VK_D, 10);
		assertEquals(x0 + 15, lp.x); // 3 px steps stop 2 px short of the wall 17 px away
		hold(KeyEvent.VK_Q, 30);
		assertEquals(x0 - 33, lp.x); // stops 31 px from the bot's centre, 30 being contact
	}

	private void hold(int code, int frames) {
		key(KeyEvent.KEY_PRESSED, code);
		frames(List.of(lp), frames);
		key(KeyEvent.KEY_RELEASED, code);
	}

	@Test
	void aButtonHeldFiresTowardThePointerOncePerCooldown() throws Exception {
		stage(5, 14);
		frame(NOBODY); // draws Joueur1 at the centre of the screen, (600, 400)
		mouse(MouseEvent.MOUSE_MOVED, 720, 490);
		mouse(MouseEvent.MOUSE_PRESSED, 720, 490);
		frame(List.of(lp));
		assertEquals(1, cb.shoots.size());
		assertEquals(IConst.PLAYER_AMMO - 1, lp.getAmmo());
		// 12 px a frame along (120, 90)
		assertArrayEquals(new double[] { lp.x + 9.6, lp.y + 7.2 }, position(cb.shoots.get(0)), 1e-6);

		mouse(MouseEvent.MOUSE_DRAGGED, 480, 490);
		for (int i = 1; i < IConst.COOLDOWN; i++) {
			frame(List.of(lp));
			assertEquals(1, cb.shoots.size());
		}
		frame(List.of(lp));
		assertEquals(2, cb.shoots.size());
		assertEquals(IConst.PLAYER_AMMO - 2, lp.getAmmo());
		assertArrayEquals(new double[] { lp.x - 9.6, lp.y + 7.2 }, position(cb.shoots.get(1)), 1e-6);
	}

	@Test
	void theFourthHitKillsAndDeadShotsAreDropped() throws Exception {
		stage(5, 14);
		frame(NOBODY);
		shootAt(600, 700); // down into the wall tile (5, 17)
		assertEquals(14, flight());
		shootAt(0, 400); // left, over the border tile and off the map
		assertEquals(30, flight());

		Player victim = cb.players.get(1);
		victim.respawn(7, 14);
		victim.doShoot(); // spends a round, which the respawn gives back
		mouse(MouseEvent.MOUSE_MOVED, 600 + 2 * IConst.TILE_X, 400);
		mouse(MouseEvent.MOUSE_PRESSED, 600 + 2 * IConst.TILE_X, 400);
		for (int hit = 1; hit <= 3; hit++) {
			frames(List.of(lp), IConst.COOLDOWN);
			assertEquals(IConst.PLAYER_LIFE - hit * IConst.SHOOT_POWER, victim.getLife());
		}
		frames(List.of(lp), IConst.COOLDOWN);
		assertEquals(IConst.PLAYER_LIFE, victim.getLife());
		assertEquals(IConst.PLAYER_AMMO, victim.getAmmo());
		assertEquals(1, field(Player.class, victim, "death"));
		assertEquals(1, field(Player.class, lp, "kill"));
		assertEquals(IConst.PLAYER_AMMO - 6 + 10, lp.getAmmo()); // six rounds fired, ten won
	}

	private void shootAt(int x, int y) {
		mouse(MouseEvent.MOUSE_MOVED, x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		frame(List.of(lp));
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	/**
	 * Frames until the only shot dies, counting its firing frame. It must stay in the list until
	 * the next pass.
	 */
	private int flight() {
		Shoot s = cb.shoots.get(0);
		int n = 1;
		for (; s.isAlive() && n < 100; n++)
			frame(List.of(lp));
		assertEquals(List.of(s), cb.shoots);
		frame(List.of(lp));
		assertTrue(cb.shoots.isEmpty());
		return n;
	}

	@Test
	void aBotFiresAtTheNearestPlayerItSeesNotOneBehindAWall() {
		Player bot = cb.players.get(1), hidden = cb.players.get(2);
		stage(25, 14);
		bot.respawn(21, 14);
		hidden.respawn(18, 14); // closer, behind the wall tile (19, 14)
		frame(NOBODY);
		frame(List.of(bot));
		assertEquals(1, cb.shoots.size());
		frames(NOBODY, 25);
		assertEquals(IConst.PLAYER_LIFE - IConst.SHOOT_POWER, lp.getLife());
		assertEquals(IConst.PLAYER_LIFE, hidden.getLife());
	}

	@Test
	void hudLifeBarFollowsLifeAndTheScoreBoardShowsWhileTheUndefinedKeyIsHeld() {
		BufferedImage image = new BufferedImage(IConst.W, IConst.H, BufferedImage.TYPE_INT_ARGB);
		new UIDisplay(cb).draw(image.createGraphics());
		assertEquals(Color.GREEN.getRGB(), image.getRGB(200 + IConst.PLAYER_LIFE - 1, 33));
		assertEquals(0, image.getRGB(310, 110));

		lp.isHit(IConst.SHOOT_POWER);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UNDEFINED);
		image = new BufferedImage(IConst.W, IConst.H, BufferedImage.TYPE_INT_ARGB);
		new UIDisplay(cb).draw(image.createGraphics());
		assertEquals(Color.GREEN.getRGB(), image.getRGB(200 + 139, 33));
		assertNotEquals(Color.GREEN.getRGB(), image.getRGB(200 + 140, 33));
		assertNotEquals(0, image.getRGB(310, 110));
	}

	@Test
	void escapePressIsWhatTheLoopExitReadsAndItsReleaseClearsIt() {
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE);
		assertTrue(commands.keys.contains(KeyEvent.VK_ESCAPE));
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
		assertFalse(commands.keys.contains(KeyEvent.VK_ESCAPE));
	}

	@Test
	void cameraMapsPointsInsideTheWindowAndNullOutside() {
		Camera.setPosition(1000, 600);
		assertArrayEquals(new int[] { 50, 50 }, Camera.convertToScreenSpace(450, 250));
		assertNull(Camera.convertToScreenSpace(400, 250));
		assertNull(Camera.convertToScreenSpace(1000, 1400));
	}

	@Test
	void mapSeedGivesOneLayoutWhereWallsAndBordersRefuseAPlayer() {
		assertEquals(walls(new Map(0)), walls(cb.map));
		assertNotEquals(walls(new Map(1)), walls(cb.map));
		int row = 14 * IConst.TILE_Y + 32;
		assertTrue(cb.map.validate(96, row)); // ground tile (1, 14)
		assertFalse(cb.map.validate(78, row)); // overlaps the border
		assertFalse(cb.map.validate(19 * IConst.TILE_X + 32, row)); // wall tile (19, 14)
		assertFalse(new Map().getWallIt().hasNext());
	}

	private static List<Rectangle> walls(Map map) {
		List<Rectangle> list = new ArrayList<>();
		map.getWallIt().forEachRemaining(list::add);
		return list;
	}

	@Test
	void playerSurvivesZeroLifeDiesBelowAndCanShootOnlyWithLifeAndAmmo() throws Exception {
		Player p = cb.players.get(1);
		// Players stand on every free tile but the one p leaves, so p must come back there.
		Point own = new Point(p.x / IConst.TILE_X, p.y / IConst.TILE_Y);
		for (Point t : cb.map.getFreePositions()) {
			if (!t.equals(own)) {
				Player other = new BotPlayer(cb, 0, 99);
				other.spawn(cb.map, t.x, t.y);
				cb.players.add(other);
			}
		}
		int x = p.x, y = p.y;
		assertFalse(p.isHit(IConst.PLAYER_LIFE));
		assertEquals(0, p.getLife());
		assertFalse(p.canShoot());
		assertTrue(p.isHit(1));
		assertEquals(IConst.PLAYER_LIFE, p.getLife());
		assertArrayEquals(new int[] { x, y }, new int[] { p.x, p.y });
		assertEquals(1, field(Player.class, p, "death"));
		assertTrue(p.canShoot());

		for (int i = 0; i < IConst.PLAYER_AMMO; i++)
			p.doShoot();
		// The last call finds the cooldown over, so only the empty magazine refuses it.
		for (int i = 0; i < IConst.COOLDOWN; i++)
			assertFalse(p.canShoot());
	}
}
