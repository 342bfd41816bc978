/*
 * Builds the window, an off-screen image, the map and the players, then runs a fixed-rate loop on
 * its own thread. Each frame it moves each player and lets it fire, advances shots and tests them
 * against players and walls, draws the game view and the UI into the image, and copies the image
 * to the window. The map, players and shots fields are public and are read directly by players and
 * displays.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

public class CyberBalls extends JFrame implements Runnable {

	private static final long serialVersionUID = 1L;
	private final GameDisplay display;
	private final UIDisplay ui;
	private final Commands commands;

	private long timer;
	private Graphics2D g;
	private Graphics2D buffer_g;
	private BufferedImage buffer;

	private boolean run = true;
	private boolean doUpdate = true;

	public Map map = null;
	public List<Player> players = null;
	public List<Shoot> shoots = null;

	public CyberBalls() {
		commands = Commands.getInstance();
		setSize(IConst.W, IConst.H);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		addKeyListener(commands);
		addMouseListener(commands);
		addMouseMotionListener(commands);
		setVisible(true);

		buffer = new BufferedImage(IConst.W, IConst.H, BufferedImage.TYPE_INT_ARGB);
		g = (Graphics2D) this.getGraphics();
		buffer_g = (Graphics2D) buffer.getGraphics();

		display = new TopViewDisplay(this);
		ui = new UIDisplay(this);

		map = new Map(0);

		players = new ArrayList<Player>(IConst.NB_PLAYERS);
		shoots = new ArrayList<Shoot>();
		// The local player is id 0 and the UI follows it; bots take ids 1 to 7 and name and colour
		// slots 0 to 6.
		LocalPlayer lp = new LocalPlayer(this, "Joueur1", Color.white, 0);
		ui.watchPlayer(lp);
		players.add(lp);
		for (int i = 1; i < IConst.NB_PLAYERS; i++)
			players.add(new BotPlayer(this, i - 1, i));
		// Each player starts on a different shuffled free tile, and tile centres 64 px apart
		// exceed the 30 px overlap distance, so starts never overlap; at least NB_PLAYERS free
		// tiles must exist or next() throws.
		Iterator<Point> positions = map.getFreePositions().iterator();
		for (Player p : players) {
			Point start = positions.next();
			p.spawn(map, start.x, start.y);
		}
	}

	public void run() {
		while (run) {
			buffer_g.setColor(IConst.RESET);
			buffer_g.fillRect(0, 0, IConst.W, IConst.H);

			timer = System.nanoTime();

			if (doUpdate) {
				for (Player p : players) {
					p.updatePosition();
					// canShoot runs first and also counts down the cooldown, so isShooting is
					// asked only once a shot is possible.
					if (p.canShoot() && p.isShooting()) {
						shoots.add(p.doShoot());
					}
				}

				Iterator<Shoot> iter = shoots.iterator();
				while (iter.hasNext()) {
					Shoot s = iter.next();
					if (s.isAlive()) {
						s.updatePosition();
						for (Player p : players) {
							s.tryHitPlayer(p);
						}

						Iterator<Rectangle> walls = map.getWallIt();
						while (walls.hasNext()) {
							Rectangle wall = walls.next();
							s.tryHitWall(wall);
						}
					} else {
						// A shot that died this frame stays listed until the next frame's pass
						// removes it here.
						iter.remove();
					}
				}

			} else {
				doUpdate = true;
			}

			display.draw(buffer_g);
			ui.draw(buffer_g);

			g.drawImage(buffer, 0, 0, this);

			// The frame ends 16 ms after the update began, about 62 frames per second; the wait
			// below yields until then.
			timer += 16000000;

			// Exit
			if (commands.keys.contains(KeyEvent.VK_ESCAPE)) {
				run = false;
			}

			while (System.nanoTime() < timer) {
				Thread.yield();
			}
		}
		System.exit(0);
	}

	public static void main(String[] args) {
		new Thread(new CyberBalls()).start();
	}
}
