/*
 * A player steered by the shared Commands input: Z, Q, S and D move it, Commands' mx and my set
 * the aim, and isMousePressed fires. The camera is re-centred on it after every move and every
 * respawn.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class LocalPlayer extends Player {
	private Commands command = Commands.getInstance();
	private final Color AIM = new Color(250, 0, 0, 50);

	public LocalPlayer(CyberBalls cb, String name, Color color, int id) {
		super(cb, name, color, id);
	}

	@Override
	public void respawn(int x, int y) {
		super.respawn(x, y);
		// Respawn can also come from a hit inside Shoot.tryHitPlayer, outside updatePosition, so
		// the camera must follow here too.
		Camera.setPosition(this.x, this.y);
	}

	public void updatePosition() {
		if (!ready)
			return;

		int xn = x;
		int yn = y;

		if (command.keys.contains(KeyEvent.VK_D))
			xn += IConst.X_SPEED;
		if (command.keys.contains(KeyEvent.VK_S))
			yn += IConst.Y_SPEED;
		if (command.keys.contains(KeyEvent.VK_Q))
			xn -= IConst.X_SPEED;
		if (command.keys.contains(KeyEvent.VK_Z))
			yn -= IConst.Y_SPEED;

		validateAndMoveToNewPosition(xn, yn);

		Camera.setPosition(x, y);
	}

	// Affichage de l'écran vue de haut
	public final void topDisplay(Graphics2D screen) {
		super.topDisplay(screen);
		screen.setColor(AIM);
		// The aim line runs from the screen position that super.topDisplay just stored to the
		// pointer.
		screen.drawLine(dx, dy, command.mx, command.my);
	}

	public boolean isShooting() {
		aimx = command.mx;
		aimy = command.my;
		return command.isMousePressed();
	}
}
