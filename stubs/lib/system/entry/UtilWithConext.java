// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.entry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import lib.system.core.MyLogWriter;

/**
 * The context that the activity hands in, and
 * images read from assets.
 */
public class UtilWithConext {
	private static Context _context = null;

	public static void setStaticContext( Context context ){
		_context = context;
	}

	public static Context staticContext(){
		return _context;
	}

	/**
	 * Reads an image from assets; null when it can't be read.
	 */
	public static Bitmap loadBitmap( String name ){
		try( InputStream in = _context.getAssets().open( name ) ){
			return BitmapFactory.decodeStream( in );
		} catch( Exception e ){
			MyLogWriter.expLog( e );
			return null;
		}
	}
}
