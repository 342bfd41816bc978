import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keyboard and mouse state of the window, shared by one instance. The window's event thread writes
 * it and the game thread reads it every frame.
 */
public class Commands extends MouseAdapter implements KeyListener {
	private static final Commands instance = new Commands();

	/**
	 * Key codes held right now.
	 */
	public final Set<Integer> keys = ConcurrentHashMap.newKeySet();
	/**
	 * Last pointer position in the window's coordinates.
	 */
	public volatile int mx = 0;
	public volatile int my = 0;
	private volatile boolean mousePressed = false;

	private Commands() {
	}

	public static Commands getInstance() {
		return instance;
	}

	public boolean isMousePressed() {
		return mousePressed;
	}

	public void keyPressed(KeyEvent e) {
		keys.add(e.getKeyCode());
	}

	public void keyReleased(KeyEvent e) {
		keys.remove(e.getKeyCode());
	}

	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		mousePressed = true;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		mousePressed = false;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		mx = e.getX();
		my = e.getY();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}
}
