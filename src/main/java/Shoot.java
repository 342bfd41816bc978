/*
 * A bullet that starts at its owner's world position and moves 12 px per frame in a straight line.
 * It dies when it leaves the world, lies inside a wall rectangle, or hits a player other than its
 * owner.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Shoot {
	private Player parent;
	private double x;
	private double y;
	private double vx;
	private double vy;
	private boolean alive = true;
	private int power = IConst.SHOOT_POWER;

	public Shoot(Player p, int xa, int ya, int xb, int yb) {
		this.parent = p;
		this.x = p.x;
		this.y = p.y;

		double len = Math.sqrt((xa - xb) * (xa - xb) + (ya - yb) * (ya - yb));
		// Aimed at its own start point, a shot has no direction and dies at once.
		if (len == 0)
			alive = false;

		double speed = IConst.BULLETSPEED / len;

		// Direction is shooter minus aim, scaled to length 12: from (600, 400) toward (660, 480)
		// gives (-7.2, -9.6), which updatePosition subtracts to move toward the aim.
		this.vx = (xa - xb) * speed;
		this.vy = (ya - yb) * speed;
	}

	public void topDisplay(Graphics2D screen) {
		if (!alive)
			return;

		int[] xy = Camera.convertToScreenSpace((int) x, (int) y);
		if (xy == null)
			return;

		screen.setColor(Color.BLACK);
		screen.fillRect(xy[0], xy[1], 5, 5);
	}

	public void updatePosition() {
		if (!alive)
			return;

		x -= vx;
		y -= vy;

		// Sortie de map
		if (x < 0 || y < 0 || x > IConst.X_MAX || y > IConst.Y_MAX) {
			alive = false;
		}
	}

	public boolean tryHitPlayer(Player p) {
		if (!alive)
			return false;

		// Radius 1 plus the player's 15 means a hit within 16 px of the centre; a killing hit
		// credits the owner.
		if (p.getID() != parent.getID() && p.intersect((int) x, (int) y, 1)) {
			if (p.isHit(power))
				parent.killDone();

			alive = false;
			return true;
		}

		return false;
	}

	public boolean tryHitWall(Rectangle r) {
		if (r.contains(x, y)) {
			alive = false;
			return true;
		}
		return false;
	}

	public final boolean isAlive() {
		return alive;
	}
}
