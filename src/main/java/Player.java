/*
 * Base for every player: it holds world position, screen position, aim, life, ammo, score and
 * cooldown, and supplies collision, spawning, damage, firing and drawing, while subclasses decide
 * movement and when to fire. The game loop calls canShoot, isShooting and doShoot in that order.
 * Drawing stores the screen position in dx, dy, and shots take their direction from that and aimx,
 * aimy, so aiming follows the last frame drawn. spawn must run before movement, because it sets
 * the map and the ready flag.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public abstract class Player {
	private final String name;
	private final int id;
	private final Color color;
	protected int x = 0;
	protected int y = 0;
	/**
	 * Screen position from the last draw, not world coordinates.
	 */
	protected int dx;
	protected int dy;
	protected int aimx;
	protected int aimy;
	protected int cooldown = 0;

	protected final CyberBalls cbmain;
	protected Map currentMap = null;

	protected boolean ready = false;

	private int life = 0;
	private int ammo = 0;
	private int kill = 0;
	private int death = 0;

	public Player(CyberBalls cbmain, String name, Color color, int id) {
		this.id = id;
		this.name = name;
		this.color = color;
		this.cbmain = cbmain;
	}

	public int getID() {
		return id;
	}

	public int getLife() {
		return life;
	}

	public int getAmmo() {
		return ammo;
	}

	public String getName() {
		return name;
	}

	public void spawn(Map map, int x, int y) {
		currentMap = map;
		respawn(x, y);
	}

	public void respawn(int x, int y) {
		life = IConst.PLAYER_LIFE;
		ammo = IConst.PLAYER_AMMO;
		// Turns a tile into its centre pixel: tile (3, 5) becomes (224, 352).
		this.x = x * IConst.TILE_X + (IConst.TILE_X / 2);
		this.y = y * IConst.TILE_Y + (IConst.TILE_Y / 2);
		ready = true;
	}

	/**
	 * Takes the first tile, after a fresh shuffle, where this player would overlap no other player.
	 */
	public void respawn() {
		search: for (Point p : currentMap.getFreePositions()) {
			for (Player o : cbmain.players) {
				if (o != this && o.intersect(p.x * IConst.TILE_X + (IConst.TILE_X / 2), p.y * IConst.TILE_Y + (IConst.TILE_Y / 2)))
					continue search;
			}
			respawn(p.x, p.y);
			return;
		}
	}

	// Affichage de l'écran vue de haut
	public void topDisplay(Graphics2D screen) {
		if (!ready)
			return;

		int[] xy = Camera.convertToScreenSpace(x, y);
		if (xy == null)
			return;

		screen.setColor(color);
		int r = IConst.PLAYER_SIZE / 2;
		dx = xy[0];
		dy = xy[1];
		screen.fillOval(dx - r, dy - r, IConst.PLAYER_SIZE, IConst.PLAYER_SIZE);

		screen.setColor(IConst.TEXT);
		screen.drawOval(dx - r, dy - r, IConst.PLAYER_SIZE, IConst.PLAYER_SIZE);
		screen.drawString(name, dx - r - 10, dy - r - 5);
	}

	public final void displayScore(Graphics2D screen, int xName, int xKill, int xDeath, int y) {
		screen.setColor(IConst.TEXT);
		screen.drawString(Integer.toString(kill), xKill + 10, y);
		screen.drawString(Integer.toString(death), xDeath + 10, y);
		screen.setColor(color);
		screen.drawString(name, xName + 1, y - 1);
	}

	public boolean intersect(int xp, int yp) {
		return intersect(xp, yp, IConst.PLAYER_SIZE / 2);
	}

	public boolean intersect(int xo, int yo, int ro) {
		ro += IConst.PLAYER_SIZE / 2;
		// Compares squared distances to avoid a square root; with the default radius, two players
		// overlap when their centres are under 30 px apart.
		int d2 = (xo - x) * (xo - x) + (yo - y) * (yo - y);
		if (d2 < ro * ro) {
			return true;
		}

		return false;
	}

	public abstract void updatePosition();

	protected final void validateAndMoveToNewPosition(int xn, int yn) {
		if (xn == x && yn == y)
			return;

		// collision avec les autres joueurs
		for (Player p : cbmain.players) {
			if (p == this)
				continue;
			if (p.intersect(xn, yn)) {
				return;
			}
		}

		// collision avec la map
		if (currentMap.validate(xn, y)) {
			x = xn;
		}
		if (currentMap.validate(x, yn)) {
			y = yn;
		}
	}

	public abstract boolean isShooting();

	public final boolean canShoot() {
		if (cooldown > 0)
			cooldown--;

		if (ammo > 0 && life > 0 && cooldown <= 0)
			return true;

		return false;
	}

	public final Shoot doShoot() {
		cooldown = IConst.COOLDOWN;
		ammo--;
		return new Shoot(this, dx, dy, aimx, aimy);
	}

	public final boolean isHit(int power) {
		life -= power;
		// Death needs life below zero: from 200, hits of 60 leave 140, 80, 20 and then -40, so the
		// fourth hit kills.
		if (life < 0) {
			death++;
			respawn();
			return true;
		}
		return false;
	}

	public final void killDone() {
		kill++;
		ammo += IConst.PLAYER_AMMO / 3;
	}

	@Override
	public String toString() {
		return "player " + name + " : " + x + ", " + y;
	}
}
