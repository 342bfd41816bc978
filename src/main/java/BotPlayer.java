/*
 * Steers a computer player: it wanders in random directions through Player's collision check and,
 * when the loop lets it fire, aims at the nearest other player whose centre it can see past every
 * wall rectangle. The aim point is the target's last drawn screen position, matching the screen
 * coordinates Shoot uses for direction.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Random;

public class BotPlayer extends Player {
	private static final String[] names = { "[bot]AaRON", "[Bot]B\u00e4stard", "[bot]Danzig", "[bot]Empyr", "[bot]Faust",
			"[bot]Hyde", "[bot]Killdozer ", "[bot]Pink" };
	private static final Color[] colors = { Color.black, Color.blue, Color.cyan, Color.green, Color.yellow,
			Color.orange, Color.red, Color.pink };

	private Player hittable = null;
	private Random rand;
	private int mv_len = 0;
	private int aim_latency = 0;
	private int mvx = 0;
	private int mvy = 0;

	public BotPlayer(CyberBalls cb, int number, int id) {
		super(cb, names[number], colors[number], id);
		rand = new Random(System.currentTimeMillis() + id);
	}

	public void updatePosition() {
		if (!ready)
			return;

		if (mv_len <= 0) {
			mv_len = IConst.BOT_MV_LEN;
			// The pick sets 20 and the next calls count down to 0, so a direction lasts 21 calls;
			// each axis gets -1, 0 or 1, so 1 pick in 9 stands still.
			mvx = rand.nextInt(3) - 1;
			mvy = rand.nextInt(3) - 1;
		} else {
			mv_len--;
		}
		int xn = x + mvx * IConst.X_SPEED;
		int yn = y + mvy * IConst.Y_SPEED;

		validateAndMoveToNewPosition(xn, yn);
	}

	public boolean isShooting() {
		// This counts down only on calls the game loop makes after canShoot passes, so the 12-step
		// wait is counted in frames where the bot could fire.
		if (aim_latency <= 0) {
			aim_latency = IConst.COOLDOWN;

			findHittablePlayer();

			if (hittable != null) {
				aimx = hittable.dx;
				aimy = hittable.dy;
				return true;
			}
		} else {
			aim_latency--;
		}
		return false;
	}

	private void findHittablePlayer() {
		int range = -1;
		hittable = null;

		for (Player p : cbmain.players) {
			if (p == this)
				continue;

			Iterator<Rectangle> walls = currentMap.getWallIt();

			boolean clearAim = true;
			while (walls.hasNext()) {
				Rectangle wall = walls.next();
				if (wall.intersectsLine(x, y, p.x, p.y)) {
					clearAim = false;
					break;
				}
			}
			if (!clearAim)
				continue;

			int d2 = (x - p.x) * (x - p.x) + (y - p.y) * (y - p.y);

			if (range < 0 || range > d2) {
				range = d2;
				hittable = p;
			}
		}
	}
}
