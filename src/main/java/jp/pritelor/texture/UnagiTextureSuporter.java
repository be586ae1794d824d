/*
 * Draws fish on a worker thread into two 256×256 bitmaps that form the two frames of an animation,
 * registers them as textures and hands back their names. Fish positions and phases live in static
 * lists shared by every instance, and these lists only grow. A rebuild therefore keeps earlier
 * fish where they were and adds new ones. Calls go in the order callCreateBitmap, then polling
 * running(), then destroy.
 */
package jp.pritelor.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Vector;

import lib.system.Texture.core.TextureManager;
import lib.system.core.MyLogWriter;
import lib.system.entry.UtilWithConext;

/**
 * 魚を並べる画像を作成する
 * (スレッドのみ)
 * 
 */
public class UnagiTextureSuporter {

	private static final Vector<Integer> x = new Vector<Integer>();
	private static final Vector<Integer> y = new Vector<Integer>();
	private static final Vector<Integer> anim = new Vector<Integer>();
	
	//テクスチャサイズ
	private final int TS = 256;
	
	/**
	 * 内部スレッド
	 */
	private Thread _thread = null;
	/**
	 * 返却データバッファ
	 */
	private String[] _buffer = null;
	
	public UnagiTextureSuporter() {
	}
	
	/**
	 * @param cnt ユーザが持っている魚の数
	 * @param max 魚を何匹詰めるか（一度に画像サイズを大きく作り過ぎるとコンバートに時間かかるので調整）
	 */
	public void callCreateBitmap( final int cnt, final int max ) {
		if( _thread != null ) {
			//変換スレッド実行中
			return;
		}
		_thread = new Thread( new Runnable() {
			@Override
			public void run() {
				//ローカルスレッド起動
				try {
					callCreateMainStageBitmap( cnt, max );
				} catch( Exception e ) {
					Thread.interrupted();
					//例外発行（とりあえずログだけ。スルー）
					MyLogWriter.expLog( e );
					// A failure still hands back a two-slot array of nulls, so a poller stops
					// waiting and can tell that nothing was built.
					_buffer = new String[2];
				}
			}
		}, "createMachine" );
		_thread.start();
	}
	
	/**
	 * Bitmap作成(実作業)
	 * @throws InterruptedException 
	 */
	private void callCreateMainStageBitmap( final int cnt, final int max ) throws InterruptedException {
		final Matrix m = new Matrix();
		
		//空の画像を生成
		Bitmap fish1 = Bitmap.createBitmap( TS, TS, Bitmap.Config.ARGB_8888);
		Bitmap fish2 = Bitmap.createBitmap( TS, TS, Bitmap.Config.ARGB_8888);
		Canvas cs1 = new Canvas( fish1 );
		Canvas cs2 = new Canvas( fish2 );
		
		//質感素材
		Bitmap move1 = UtilWithConext.loadBitmap( "move1.png" );
		Bitmap move2 = UtilWithConext.loadBitmap( "move2.png" );
		int width = move1.getWidth();
		int height = move1.getHeight();
		
		//素材作成
		int fishCnt = (cnt/max)+1;
		// Fills the lists to one entry beyond fishCnt. Each spot stays one sprite size inside the
		// edges; for example, a width of 32 gives x from 32 to 223.
		while( x.size() <= fishCnt ) {
			x.add( (int)( Math.random() * ( TS - (width*2) ) ) + width );
			y.add( (int)( Math.random() * ( TS - (height*2) ) ) + height );
			anim.add( (int)( Math.random() * 100 )  );
		}
		for( int idx = 0;idx < fishCnt; idx++ ) {
			m.setTranslate(  x.get( idx ), y.get( idx ) );
			// Below 50 the fish starts on move1, otherwise on move2, so roughly half the fish move
			// in opposite phase.
			if( anim.get(idx) < 50 ) {
				cs1.drawBitmap(move1, m, null );
				cs2.drawBitmap(move2, m, null );
			} else {
				cs1.drawBitmap(move2, m, null );
				cs2.drawBitmap(move1, m, null );
			}
			Thread.sleep( 1 );
		}
		//不要
		move2.recycle();
		move1.recycle();
		
		//配列管理するための登録
		String reg = "mainstage_"+cnt+"_C";
		String reg2 = "mainstage_"+cnt+"_D";
		//ビットマップをテクスチャとして登録
		TextureManager.instance().createTexture( reg, fish1 );
		TextureManager.instance().createTexture( reg2, fish2  );
		
		String[] ret = new String[ 2 ];
		ret[ 0 ] = reg;
		ret[ 1 ] = reg2; 
		// Set only after both textures exist, so running() never sees a partial set.
		_buffer = ret;
	}

	/**
	 * スレッドの働き具合を確かめて、終わった時点でのみ
	 * 返却データを提供する
	 * @return 登録したテクスチャ名2つ　データを取得済みの場合は、複数回数呼んでもよいが、
	 * destroy()したあとは必ずnullが返す
	 */
	public String[] running() {
		String[] ret = null;
		if( null == _thread ) {
			return ret;
		}
		ret = _buffer;
		if( null == _buffer ) {
			return ret;
		}
		// The buffer is cleared before destroy() so that destroy() leaves the handed-out textures
		// to the caller.
		_buffer = null;
		destroy();
		return ret;
	}

	/**
	 * メモリ破棄
	 */
	public void destroy() {
		if( _thread != null ) {
			//スレッドの終わりを待つ。スレッドのチェックが終わるまで待つ 
			try {
				// Waits for the worker so its textures are registered before any unclaimed ones
				// are deleted.
				_thread.join();
			} catch (Exception e) {
				MyLogWriter.expLog( e );
			}
			_thread = null;
		}
		//渡していないテクスチャは破棄
		if( null != _buffer ) {
			for( String reg : _buffer ) {
				if( null != reg ) TextureManager.instance().deleteTexture( reg );
			}
		}
		_buffer = null;
	}
}
