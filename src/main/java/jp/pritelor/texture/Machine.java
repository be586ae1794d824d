package jp.pritelor.texture;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.core.TextureManager;
import lib.system.entry.Util;

/**
 * A room's machines: MachineTextureSuporter draws them in three rows in its thread, and the rows
 * are shown once they are ready.
 */
public class Machine extends Util {

	private final int _stage;
	private final E2dCharcter[] _row = new E2dCharcter[ 3 ];
	private MachineTextureSuporter _tex = null;
	private String[] _path = null;		//表示中のテクスチャ
	private int _cnt = -1;				//表示したい台数
	private boolean _call = false;		//作成要求

	public Machine( RenderHelper screen, int stage ) {
		_stage = stage;
		for( int idx = 0; idx < _row.length; idx++ ) {
			// The front row is drawn in front: larger zorders are further back.
			_row[ idx ] = new E2dCharcter( screen, true );
			_row[ idx ].path( "" ).x( 64 ).zorder( 9010 + idx );
		}
	}

	@Override
	public void destroy() {
		if( null != _tex ) {
			_tex.destroy();
		}
		remove( _row );
		deleteTex( null );
	}

	/**
	 * Asks for a new drawing when the count changed or when forced.
	 */
	public void updateMachineCnt( boolean force, int cnt ) {
		if( force || cnt != _cnt ) {
			_cnt = cnt;
			_call = true;
		}
	}

	public void update( long now, int ybase ) {
		// One job at a time; a request made meanwhile starts when it is done.
		if( _call && null == _tex ) {
			_call = false;
			_tex = new MachineTextureSuporter();
			_tex.callCreateBitmap( _stage, _cnt );
		}
		if( null != _tex ) {
			String[] reg = _tex.running();
			if( null != reg ) {
				_tex = null;
				deleteTex( reg );
				_path = reg;
				for( int idx = 0; idx < _row.length; idx++ ) {
					_row[ idx ].path( reg[ idx ] );
				}
			}
		}
		for( E2dCharcter row : _row ) {
			row.y( ybase + 20 );
		}
	}

	/**
	 * Deletes the shown set, but for the names that the new set uses again.
	 */
	private void deleteTex( String[] keep ) {
		if( null == _path ) {
			return;
		}
		for( int idx = 0; idx < _path.length; idx++ ) {
			if( null == keep || !_path[ idx ].equals( keep[ idx ] ) ) {
				TextureManager.instance().deleteTexture( _path[ idx ] );
			}
		}
		_path = null;
	}
}
