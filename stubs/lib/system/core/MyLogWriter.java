// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.core;

import android.util.Log;

/**
 * Writes caught exceptions to the log.
 */
public class MyLogWriter {
	public static void expLog( Throwable e ){
		Log.e( "lib.system", "exception", e );
	}
}
