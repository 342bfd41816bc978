/*
 * Paints the map, then players, then shots, so later layers cover earlier ones; drawing the
 * players also refreshes the screen positions used for aiming.
 */
import java.awt.Graphics2D;

public class TopViewDisplay implements GameDisplay {
	private final CyberBalls cbmain;

	public TopViewDisplay(CyberBalls game) {
		this.cbmain = game;
	}

	/**
	 * Affiche le jeu
	 * 
	 * @param image
	 */
	public void draw(Graphics2D image) {
		cbmain.map.topDisplay(image);
		for (Player p : cbmain.players)
			p.topDisplay(image);
		for (Shoot s : cbmain.shoots)
			s.topDisplay(image);
	}
}
