/**
 * Keeps one global view, stored as the top-left corner of a window-sized box centred on a world
 * point, and maps world points to window pixels, giving null outside the view; for example, centre
 * (1000, 600) puts (500, 300) at (100, 100).
 */
public class Camera {
	private static int x = 0;
	private static int y = 0;
	private static int ytop;
	private static int xleft;

	public static final void setPosition(int xp, int yp) {
		x = xp;
		y = yp;

		xleft = x - (IConst.W / 2);
		ytop = y - (IConst.H / 2);
	}

	public static final int[] convertToScreenSpace(final int x, final int y) {
		int[] result = null;
		if (x > xleft && x < xleft + IConst.W && y > ytop && y < ytop + IConst.H) {
			result = new int[2];
			result[0] = x - xleft;
			result[1] = y - ytop;
		}
		return result;
	}

	public static int getTop() {
		return ytop;
	}

	public static int getLeft() {
		return xleft;
	}
}
