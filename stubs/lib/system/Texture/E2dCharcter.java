// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.Texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import lib.system.Texture.core.TextureManager;
import lib.system.entry.Util;

/**
 * A sprite that draws the texture registered under
 * its path. w and h stretch it; otherwise it has the image's own size times its scale.
 */
public class E2dCharcter extends Util implements RenderHelper.Part {
	private final RenderHelper _screen;
	private String _path = "";
	private int _x = 0;
	private int _y = 0;
	private int _w = 0;
	private int _h = 0;
	private int _zorder = 0;
	private boolean _center = false;
	private boolean _visible = true;
	private int _alpha = 255;
	private float _scalex = 1.0f;
	private float _scaley = 1.0f;
	private int _r = 255;
	private int _g = 255;
	private int _b = 255;

	public E2dCharcter( RenderHelper screen, boolean visible ){
		_screen = screen;
		_visible = visible;
		screen.addPart( this );
	}

	@Override
	public void destroy(){
		_screen.removePart( this );
	}

	public E2dCharcter path( String path ){ _path = path; return this; }
	public E2dCharcter x( int x ){ _x = x; return this; }
	public E2dCharcter y( int y ){ _y = y; return this; }
	public E2dCharcter w( int w ){ _w = w; return this; }
	public E2dCharcter h( int h ){ _h = h; return this; }
	public E2dCharcter zorder( int zorder ){ _zorder = zorder; return this; }
	public E2dCharcter center( boolean center ){ _center = center; return this; }
	public E2dCharcter visible( boolean visible ){ _visible = visible; return this; }
	public E2dCharcter alpha( int alpha ){ _alpha = alpha; return this; }
	public E2dCharcter scalex( float scale ){ _scalex = scale; return this; }
	public E2dCharcter scaley( float scale ){ _scaley = scale; return this; }
	public E2dCharcter R( int r ){ _r = r; return this; }
	public E2dCharcter G( int g ){ _g = g; return this; }
	public E2dCharcter B( int b ){ _b = b; return this; }

	public String path(){ return _path; }
	public int x(){ return _x; }
	public int y(){ return _y; }

	/**
	 * Drawn width; 0 while the path names no texture.
	 */
	int w(){
		Bitmap bitmap = TextureManager.instance().get( _path );
		if( null == bitmap ){
			return 0;
		}
		return ( 0 < _w ) ? _w : (int)( bitmap.getWidth() * _scalex );
	}

	public int h(){
		Bitmap bitmap = TextureManager.instance().get( _path );
		if( null == bitmap ){
			return 0;
		}
		return ( 0 < _h ) ? _h : (int)( bitmap.getHeight() * _scaley );
	}

	boolean visible(){ return _visible; }

	@Override
	public int order(){ return _zorder; }

	@Override
	public void draw( Canvas canvas ){
		Bitmap bitmap = TextureManager.instance().get( _path );
		if( !_visible || _alpha <= 0 || null == bitmap ){
			return;
		}
		float w = w();
		float h = h();
		float left = _center ? _x - w / 2 : _x;
		float top = _center ? _y - h / 2 : _y;
		Paint paint = new Paint( Paint.FILTER_BITMAP_FLAG );
		paint.setAlpha( Math.min( _alpha, 255 ) );
		if( 255 != ( _r & _g & _b ) ){
			paint.setColorFilter( new LightingColorFilter( Color.rgb( _r, _g, _b ), 0 ) );
		}
		canvas.drawBitmap( bitmap, null, new RectF( left, top, left + w, top + h ), paint );
	}
}
