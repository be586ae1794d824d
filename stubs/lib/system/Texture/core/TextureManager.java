// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.Texture.core;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Textures by name. Sprites find their image here by
 * their path; worker threads register the images they build.
 */
public class TextureManager {
	private static final TextureManager _instance = new TextureManager();

	public static TextureManager instance(){
		return _instance;
	}

	private final HashMap<String, Bitmap> _texture = new HashMap<String, Bitmap>();

	public synchronized void createTexture( String name, Bitmap bitmap ){
		Bitmap old = _texture.put( name, bitmap );
		if( null != old && old != bitmap ){
			old.recycle();
		}
	}

	public synchronized void deleteTexture( String name ){
		Bitmap old = _texture.remove( name );
		if( null != old ){
			old.recycle();
		}
	}

	/**
	 * True when the name is registered and its image can be drawn.
	 */
	public synchronized boolean chkTexSafe( String name ){
		return null != get( name );
	}

	public synchronized Bitmap get( String name ){
		Bitmap bitmap = _texture.get( name );
		return ( null == bitmap || bitmap.isRecycled() ) ? null : bitmap;
	}
}
