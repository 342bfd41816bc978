import java.awt.Graphics2D;

/**
 * Renderer called once per frame with the back buffer, before the UI is drawn over it.
 */
public interface GameDisplay {
	/**
	 * Affiche le jeu
	 * 
	 * @param image
	 */
	public void draw(Graphics2D image);
}
