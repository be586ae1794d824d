// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.entry;

import java.util.List;

/**
 * The base of every part that holds something to release.
 */
public abstract class Util {
	public abstract void destroy();

	public static void remove( Util util ){
		if( null != util ){
			util.destroy();
		}
	}

	public static void remove( Util[] list ){
		if( null != list ){
			for( Util util : list ){
				remove( util );
			}
		}
	}

	public static void remove( List<? extends Util> list ){
		if( null != list ){
			for( Util util : list ){
				remove( util );
			}
		}
	}
}
