/*
 * Keeps 30 sprite pairs for the fish display and rebuilds their two-frame texture in the
 * background as the fish count grows. add() counts a fish and raises a build request. Each update
 * then starts a build if none is pending, collects finished texture names, swaps them in once the
 * texture manager reports them ready, and fades the new set in on the sub sprites before promoting
 * it to the main ones. Texture names move through three slots (built, fading in, shown), and each
 * older set is deleted when replaced. destroy deletes all three slots.
 */
package jp.pritelor.texture;

import android.graphics.Point;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.core.TextureManager;
import lib.system.entry.Util;

/**
 * 魚用ダミー
 */
public class UnagiDummy {

	private final int LIMIT = 9999;
	private int _cnt = 0;
	/**
	 * Build requests stop once the count reaches LIMIT, though the count itself keeps rising.
	 */
	public void add() {
		_cnt = _cnt + 1;
		if( LIMIT > _cnt ) {
			_call_create = true;
		}
	}
	
	/**
	 * Number of sprite pairs. It is also passed as max to the builder, which draws _cnt/30 + 1
	 * fish.
	 */
	private final int MAX = 30;
	public int size() {
		return _cnt;
	}
	
	/**
	 * テクスチャ作成要求フラグ
	 */
	private boolean _call_create = false;
	private float _alpha = 0.0f;

	class Param {
		E2dCharcter _main = null;//メイン
		E2dCharcter _sub = null;//サブ
		Point _pos = null;//位置
		long _offsetTimer = 0;//オフセット時間
	}
	private Param[] _data = null;
	
	private String[] _current_path = null;
	private String[] _new_path = null;
	private String[] _create_path = null;
	
	public UnagiDummy(RenderHelper screen) {
		_data = new Param[ MAX ];  
		for( int idx=0;idx<MAX;idx++ ) {
			Param p = new Param();
			// A random phase from 0 to 999 gives each sprite its own timing for the frame flip in
			// update.
			p._offsetTimer = (int) ( Math.random() * 1000 );
			p._main = new E2dCharcter(screen, true );
			p._main.zorder( 9998 );
			p._main.x(0);
			p._sub = new E2dCharcter(screen, true );
			p._sub.zorder( 9997 );
			p._sub.x(0);
			p._pos = new Point();
			//ランダム配置
			p._pos.x = (int) ( (  Math.random() * 800 ) - 200 );
			p._pos.y = (int) ( (  Math.random() * 100 ) + 100 );
			_data[ idx ] = p;
		}
	}
	
	/**
	 * 解放処理
	 */
	public void destroy() {
		if( null != _tex ) {
			_tex.destroy();
		}
		for( Param param : _data ) {
			Util.remove( param._main );
			Util.remove( param._sub );
		}
		if( null != _current_path ) {
			for( String reg : _current_path ) {
				if( null != reg && !reg.equals("") ) {
					TextureManager.instance().deleteTexture( reg );
				}
			}
		}
		if( null != _new_path ) {
			for( String reg : _new_path ) {
				if( null != reg && !reg.equals("") ) {
					TextureManager.instance().deleteTexture( reg );
				}
			}
		}
		if( null != _create_path ) {
			for( String reg : _create_path ) {
				if( null != reg && !reg.equals("") ) {
					TextureManager.instance().deleteTexture( reg );
				}
			}
		}
	}

	private UnagiTextureSuporter _tex = null;
	
	/**
	 * 作成
	 */
	private void createTex() {
		if( false == _call_create || null != _create_path ) {// 作成済みなので、作る必要ナシ
			return;
		}
		// While a build runs, the request flag is kept, so fish added meanwhile trigger one more
		// build after it. Several add() calls collapse into a single build.
		if( null != _tex ) {
			return;
		}
		_call_create = false;
		_tex = new UnagiTextureSuporter();
		_tex.callCreateBitmap( _cnt, MAX );
	}
	/**
	 * バッファ登録
	 */
	public void registTex() {
		if( null != _tex ) {
			String[] reg = _tex.running();
			if( null != reg ) {
				// A failed build hands back nulls; the set shown stays.
				if( null != reg[ 0 ] ) _create_path = reg;
				_tex.destroy();
				_tex = null;
			}
		}
	}
	/**
	 * 新テクスチャに変更可能か確かめて、可能だったら変更 
	 */
	public void changeTexture() {
		//バッファが空の場合は何もしない
		if( null == _create_path ) {
			return;
		}
		//テクスチャが使用可能か確認
		for( String path : _create_path ) {
			// Null names are skipped. Any other name that is not ready yet delays the switch to a
			// later frame.
			if( null != path && !TextureManager.instance().chkTexSafe( path ) ) {
				return;
			}
		}
		
		//パス切替
		if( null != _new_path ) {//現在のパスを破棄
			// A set still fading in is dropped for the newer one. _alpha is not reset, so the fade
			// continues from its current level.
			for( String path : _new_path ) {
				if( null != path && !path.equals("") ) {
					TextureManager.instance().deleteTexture( path );
				}
			}
		}
		_new_path = _create_path;
		_create_path = null;
	}
	
	/**
	 * 各パラメータの更新
	 * @param now
	 * @param ybase
	 */
	public void update( long now, int ybase ) {
		createTex();
		registTex();
		changeTexture();
		//次のエリアでテクスチャがあるの場合、アルファ設定 
		if( null != _new_path ) {
			// Eases 10% of the remaining gap each frame, giving 1 - 0.9^n. It reaches 0.99 after
			// about 44 frames, and then the new set becomes the current one.
			_alpha =  _alpha + ( ( 1.0f - _alpha ) * 0.1f );
			if( 0.99f <= _alpha ) {
				_alpha = 0;
				//元のバスを破棄
				if( null != _current_path ) {
					for( String path : _current_path ) {
						if( null != path && !path.equals("") ) {
							TextureManager.instance().deleteTexture( path );
						}
					}
				}
				_current_path = _new_path;
				_new_path = null;
			}
			int a = (int) ( 255 * _alpha );
			for( Param param : _data ) {
				param._main.alpha( 255 );
				param._sub.alpha( a );
			}
		} else {
			_alpha = 0.0f;
			for( Param param : _data ) {
				param._main.alpha( 255 );
				param._sub.alpha( 0 );
			}
		}
		
		//パラメータ設定
		for( Param param : _data ) {
			long offseTime = ( now + param._offsetTimer ) % 1000;
			// Frame 1 shows for offsets 0 to 500 of every 1000 and frame 0 for the rest. Example:
			// now 1200 with offset 400 gives 600, so frame 0.
			int tex = ( 500 < offseTime )? 0 : 1;  
			param._main.path( ( null != _current_path )? _current_path[ tex ] : "" );
			param._sub.path( ( null != _new_path )? _new_path[ tex ] : "" );
		}

		//非表示
		for( Param param : _data ) {
			//座標調整とか
			int x = param._pos.x;
			int y = ybase + param._pos.y;
			param._main.x( x );
			param._main.y( y );
			param._sub.x( x );
			param._sub.y( y );
			
			// Both sprites are left hidden after positioning on every update.
			param._main.visible( false );
			param._sub.visible( false );
		}
	}	
}
