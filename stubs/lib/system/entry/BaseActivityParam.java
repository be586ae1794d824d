// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.entry;

/**
 * The frame rate that the game loop runs at.
 */
public class BaseActivityParam {
	private static final BaseActivityParam _instance = new BaseActivityParam();

	public static BaseActivityParam instance(){
		return _instance;
	}

	public float fps(){
		return 30.0f;
	}
}
