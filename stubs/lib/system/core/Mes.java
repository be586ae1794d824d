// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

/**
 * A text drawn with Canvas. Its position is the top
 * of the first line at the align point; "\n" breaks a line and lines wider than the wrap width
 * wrap. The text is drawn from its current fields each frame, so update() has nothing to build.
 */
public class Mes extends Util implements RenderHelper.Part {
	private final RenderHelper _screen;
	private final int _zorder;
	private final int _color;
	private float _size;
	private final Paint.Align _align;
	private final int _maxChars;
	private final int _wrapWidth;
	private String _mes = "";
	private int _x = 0;
	private int _y = 0;
	private int _alpha = 255;

	public Mes( RenderHelper screen, int zorder, int color, float size, Paint.Align align, int maxChars, int wrapWidth, float unused ){
		_screen = screen;
		_zorder = zorder;
		_color = color;
		_size = size;
		_align = align;
		_maxChars = maxChars;
		_wrapWidth = wrapWidth;
		screen.addPart( this );
	}

	@Override
	public void destroy(){
		_screen.removePart( this );
	}

	public void setPos( int x, int y ){
		_x = x;
		_y = y;
	}

	public void setMes( String mes ){
		_mes = ( mes.length() > _maxChars ) ? mes.substring( 0, _maxChars ) : mes;
	}

	public void setAlpha( int alpha ){
		_alpha = alpha;
	}

	public void setSize( float size ){
		_size = size;
	}

	public void update( long now ){
	}

	@Override
	public int order(){
		return _zorder;
	}

	@Override
	public void draw( Canvas canvas ){
		if( _alpha <= 0 || _size < 1 || _mes.isEmpty() ){
			return;
		}
		Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
		paint.setColor( _color );
		paint.setAlpha( Color.alpha( _color ) * Math.min( _alpha, 255 ) / 255 );
		paint.setTextSize( _size );
		paint.setTextAlign( _align );
		float y = _y - paint.ascent();
		for( String rest : _mes.split( "\n", -1 ) ){
			do {
				int n = rest.isEmpty() ? 0 : Math.max( 1, paint.breakText( rest, true, _wrapWidth, null ) );
				canvas.drawText( rest, 0, n, _x, y, paint );
				y += _size * 1.2f;
				rest = rest.substring( n );
			} while( !rest.isEmpty() );
		}
	}
}
