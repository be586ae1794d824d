// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.Texture;

import lib.system.entry.Util;

/**
 * A button drawn around its base point. It is tapped
 * by a press (touch 1) and a release (touch 0) both inside its image while it is enabled; a
 * disabled button is neither drawn nor tapped.
 */
public class E2dButton extends Util {
	private final E2dCharcter _chara;
	private final boolean _visible;
	private boolean _press = false;
	private boolean _tap = false;

	public E2dButton( RenderHelper screen, String path, boolean visible, int x, int y, int zorder, float scale ){
		_visible = visible;
		_chara = new E2dCharcter( screen, visible );
		_chara.path( path ).x( x ).y( y ).zorder( zorder ).center( true ).scalex( scale ).scaley( scale );
	}

	@Override
	public void destroy(){
		_chara.destroy();
	}

	public void baseX( int x ){ _chara.x( x ); }
	public void baseY( int y ){ _chara.y( y ); }
	public void path( String path ){ _chara.path( path ); }
	public String path(){ return _chara.path(); }
	public int zorder(){ return _chara.order(); }

	public void enable( boolean enable ){
		_chara.visible( _visible && enable );
		if( !enable ){
			_press = false;
		}
	}

	public void update( long now, int touch, int x, int y ){
		int w = _chara.w();
		int h = _chara.h();
		boolean in = _chara.visible()
				&& Math.abs( x - _chara.x() ) * 2 < w
				&& Math.abs( y - _chara.y() ) * 2 < h;
		if( 1 == touch ){
			_press = in;
		}
		else if( 0 == touch ){
			_tap |= _press && in;
			_press = false;
		}
	}

	public boolean chkTap(){
		return _tap;
	}

	public void resetTap( int wait ){
		_tap = false;
	}
}
