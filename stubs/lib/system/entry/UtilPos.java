// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.entry;

/**
 * The size of the game screen that every position
 * is given in.
 */
public class UtilPos {
	public static int gameScreenW(){
		return 640;
	}

	public static int gameScreenH(){
		return 960;
	}
}
