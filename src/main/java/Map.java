/*
 * Holds a square grid of tile kinds with one pixel rectangle per tile, a list of free tiles for
 * spawning and a list of wall rectangles. Players ask it whether a position is clear, shots and
 * bots iterate its walls, and it paints the tiles around the Camera view. The seeded constructor
 * scatters walls at random; the plain one makes an open arena, and both ring the edge with border
 * tiles.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class Map {
	private static final Color c_ground = new Color(200, 200, 100);
	private static final Color c_wall = new Color(0, 150, 50);
	private static final Color c_border = new Color(0, 50, 150);

	// Valeurs d'objets de la map
	private final int BASE = 0;
	private final int WALL = 3;
	private final int BORDER = 4;

	// Carte complète des objets
	private final int[][] map = new int[IConst.MAP_SIZE][IConst.MAP_SIZE];
	private final Rectangle[][] rmap = new Rectangle[IConst.MAP_SIZE][IConst.MAP_SIZE];

	// Coordonnées possibles de spawn
	private final List<Point> validPositions = new ArrayList<>();
	private final List<Rectangle> walls = new ArrayList<>();

	public Map() {
		for (int i = 0; i < IConst.MAP_SIZE; i++) {
			for (int j = 0; j < IConst.MAP_SIZE; j++) {
				rmap[i][j] = new Rectangle(i * IConst.TILE_X, j * IConst.TILE_Y, IConst.TILE_X, IConst.TILE_Y);
				map[i][j] = BASE;

				if (i == 0 || j == 0 || i == IConst.MAP_SIZE - 1 || j == IConst.MAP_SIZE - 1) {
					map[i][j] = BORDER;
				} else {
					validPositions.add(new Point(i, j));
				}
			}
		}
	}

	public Map(int seed) {
		Random rgen = new Random(seed);

		for (int i = 0; i < IConst.MAP_SIZE; i++) {
			for (int j = 0; j < IConst.MAP_SIZE; j++) {
				rmap[i][j] = new Rectangle(i * IConst.TILE_X, j * IConst.TILE_Y, IConst.TILE_X, IConst.TILE_Y);
				int rand = rgen.nextInt(100);
				// Values 86 to 99 make a wall, 14 in 100, and the same seed gives the same layout.
				if (rand > 85) {
					map[i][j] = WALL;
				} else {
					map[i][j] = BASE;
				}
				if (i == 0 || j == 0 || i == IConst.MAP_SIZE - 1 || j == IConst.MAP_SIZE - 1) {
					map[i][j] = BORDER;
				}
				if (map[i][j] == BASE) {
					validPositions.add(new Point(i, j));
				} else if (map[i][j] == WALL) {
					walls.add(rmap[i][j]);
				}
			}
		}
	}

	public List<Point> getFreePositions() {
		// Shuffles the stored list in place and returns that same list, so each call reorders the
		// list that earlier callers hold.
		Collections.shuffle(validPositions, new Random(System.nanoTime()));
		return validPositions;
	}

	public Iterator<Rectangle> getWallIt() {
		return walls.iterator();
	}

	public boolean validate(int x, int y) {
		// Précondition: (x,y) est le centre d'un rectangle
		int r = IConst.PLAYER_SIZE / 2;
		Rectangle rp = new Rectangle(x - r, y - r, IConst.PLAYER_SIZE, IConst.PLAYER_SIZE);
		int mapx = x / IConst.TILE_X;
		int mapy = y / IConst.TILE_Y;
		// Checks the 3x3 tiles around the centre's tile; for example, (100, 100) lies in tile (1,
		// 1), so tiles 0 to 2 on each axis are tested against the 30 px square.
		for (int i = mapx - 1; i <= mapx + 1; i++) {
			for (int j = mapy - 1; j <= mapy + 1; j++) {
				if (map[i][j] != BASE && rp.intersects(rmap[i][j])) {
					return false;
				}
			}
		}
		return true;
	}

	public void topDisplay(Graphics2D screen) {
		int x = Camera.getLeft();
		int y = Camera.getTop();

		// Astuce pour n'afficher que les cases visibles
		int mx = x / IConst.TILE_X;
		int my = y / IConst.TILE_Y;

		for (int i = mx; i < IConst.MAP_SIZE; i++) {
			for (int j = my; j < IConst.MAP_SIZE; j++) {
				if (i < 0 || j < 0)
					continue;
				screen.setColor(c_ground);
				if (map[i][j] == WALL)
					screen.setColor(c_wall);
				if (map[i][j] == BORDER)
					screen.setColor(c_border);

				screen.fillRect(i * IConst.TILE_X - x, j * IConst.TILE_Y - y, IConst.TILE_X, IConst.TILE_Y);

				if (map[i][j] == WALL) {
					screen.setColor(Color.black);
					screen.drawRect(i * IConst.TILE_X - x, j * IConst.TILE_Y - y, IConst.TILE_X, IConst.TILE_Y);
				}
			}
		}
	}
}
