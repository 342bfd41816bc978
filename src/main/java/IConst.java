/*
 * Holds the game-wide constants: window size in pixels, colours, map and tile sizes, and player
 * and shot tuning.
 */
import java.awt.Color;

public interface IConst {
	public final static boolean DEBUG = false;

	public final static String VERSION = "0.2";

	// Display mode
	public final static int W = 1200;
	public final static int H = 800;

	// Couleurs
	Color RESET = new Color(0, 0, 100);
	Color TEXT = Color.white;

	// Map
	public static final int MAP_SIZE = 32;
	public static final int TILE_X = 64;
	public static final int TILE_Y = 64;
	/**
	 * 32 tiles of 64 px give a 2048 px square world; shots that leave it die.
	 */
	public static final int X_MAX = MAP_SIZE * TILE_X;
	public static final int Y_MAX = MAP_SIZE * TILE_Y;

	// Player
	public static final int PLAYER_SIZE = 30;
	public static final int PLAYER_LIFE = 200;
	public static final int PLAYER_AMMO = 30;
	public static final int X_SPEED = 3;
	public static final int Y_SPEED = 3;


	public static final int NB_PLAYERS = 8;
	/**
	 * Frames between shots; BotPlayer also uses it as its delay between target searches.
	 */
	public static final int COOLDOWN = 12;

	public static final int SHOOT_POWER = 60;
	public static final int BULLETSPEED = 12;
	public static final double POWER2DFACTOR = 0.5;
	public static final int MINPOWER = 4;

	public static final int BOT_MV_LEN = 20;
}
