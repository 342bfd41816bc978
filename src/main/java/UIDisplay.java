/*
 * Draws the top bar for the watched player, with a life bar and one tick per round of ammo, and,
 * while the scoreboard key is held, a panel with each player's kills and deaths.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class UIDisplay {
	private final CyberBalls cbmain;
	private final Color ui_panel = new Color(50, 0, 50, 150);

	private static final int XNAME = 400;
	private static final int XKILL = 660;
	private static final int XDEATH = 750;

	/**
	 * Static, so every UIDisplay shares it; watchPlayer must run before draw.
	 */
	private static Player wPlayer = null;

	public UIDisplay(CyberBalls game) {
		this.cbmain = game;
	}

	public void watchPlayer(Player p) {
		wPlayer = p;
	}

	/**
	 * Affiche le jeu
	 * 
	 * @param image
	 */
	public void draw(Graphics2D image) {
		image.setColor(ui_panel);
		image.fillRect(0, 0, IConst.W, 48);

		// Vie
		image.setColor(Color.GREEN);
		// One pixel per life point, so a full life of 200 fills the 200 px outline drawn below.
		image.fillRect(200, 28, wPlayer.getLife(), 10);

		// Autres infos
		image.setColor(IConst.TEXT);
		for (int i = 0; i < wPlayer.getAmmo(); i++) {
			// Ticks sit 6 px apart, so 30 rounds span x 530 to 708.
			image.fillRect(530 + 6 * i, 29, 4, 8);
		}

		image.drawString("Balls'nRoll v" + IConst.VERSION, 10, 38);
		image.drawString("Vie :", 160, 38);
		image.drawRect(200, 28, 200, 10);
		image.drawString("Munitions :", 440, 38);

		// Score board, while ² is held: that key has no key code of its own
		if (Commands.getInstance().keys.contains(KeyEvent.VK_UNDEFINED)) {
			image.setColor(ui_panel);
			image.fillRect(300, 100, 600, 650);

			image.setColor(IConst.TEXT);
			image.drawString("Joueur", XNAME, 150);
			image.drawString("Victoires", XKILL, 150);
			image.drawString("Défaites", XDEATH, 150);
			image.drawLine(XNAME, 160, 800, 160);
			for (int i = 0; i < cbmain.players.size(); i++) {
				Player p = cbmain.players.get(i);
				// Rows sit 32 px apart; with 8 players the last lands at y 424.
				p.displayScore(image, XNAME, XKILL, XDEATH, 200 + i * 32);
			}
		}
	}
}
