/*
 * Builds, on a worker thread, three 512×128 textures that tile one stage's machine image in
 * receding, shrinking rows, then hands back their registered names. callCreateBitmap starts the
 * worker. The caller then polls running() until it returns the names, and that call also joins and
 * drops the thread. destroy waits for the worker and deletes any textures not yet handed over. The
 * thread handle and the result buffer are the state shared between the caller and the worker.
 */
package jp.pritelor.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

import lib.system.Texture.core.TextureManager;
import lib.system.core.MyLogWriter;
import lib.system.entry.UtilWithConext;

/**
 * マシン
 */
public class MachineTextureSuporter {

	/**
	 * 内部スレッド
	 */
	private Thread _thread = null;
	/**
	 * 返却データバッファ
	 */
	private String[] _buffer = null;
	
	public MachineTextureSuporter() {
	}
	
	/**
	 * Only one build runs at a time. While a thread is held, whether still running or finished but
	 * not yet collected, further calls are ignored.
	 */
	public void callCreateBitmap( final int stage, final int cnt ) {
		if( _thread != null ) {
			//変換スレッド実行中
			return;
		}
		_thread = new Thread( new Runnable() {
			@Override
			public void run() {
				//ローカルスレッド起動
				try {
					callCreateMachineBitmap( stage, cnt );
				} catch( Exception e ) {
					Thread.interrupted();
					//例外発行（とりあえずログだけ。スルー）
					MyLogWriter.expLog( e );
					// On failure the buffer stays null, so running() keeps returning null until
					// destroy() is called.
					_buffer = null;
				}
			}
		}, "createMachine" );
		_thread.start();
	}
	
	/**
	 * Bitmap作成(実作業)
	 * @throws InterruptedException 
	 */
	private void callCreateMachineBitmap( final int stage, int cnt ) throws InterruptedException {
		//マシンの座標を確認
		ArrayList<Integer> x = new ArrayList<Integer>();
		ArrayList<Integer> y = new ArrayList<Integer>();
		ArrayList<Float> scale = new ArrayList<Float>();
		ArrayList<Integer> pase = new ArrayList<Integer>();
		{
			int sx = 0;
			int sy = 57;//マシンが余裕をもって収まるように（※本来の高さの最大値は128だらけど）
			float sscale = 1.0f;
			int spase = 1;
			// Each machine steps 80*scale to the right. Past 450 the row wraps 500 back, moves up
			// 5*scale, shrinks by 0.1 and starts the next row. Example at scale 1: x 0, 80, …, 400
			// fill row 1, then sx reaches 480 and row 2 starts at x -20, y 52, scale 0.9.
			for( int idx = 0;idx < cnt; idx++ ) {
				x.add( sx );
				y.add( sy );
				scale.add( sscale );
				pase.add( spase );
				sx += (80*sscale);
				if( 450 < sx ) {
					spase++;
					sx -= 500;
					sy -= (int)(5*sscale);
					sscale -= 0.1f;
					if(!(0 < sscale)) {
						// When the scale runs out, the count is cut to idx, which drops the
						// machine just added. The reduced count is also the one used in the
						// texture names.
						cnt = idx;
						break;
					}
				} 
			}
		}
		Bitmap b1 = Bitmap.createBitmap( 512, 128, Bitmap.Config.ARGB_8888);
		Bitmap b2 = Bitmap.createBitmap( 512, 128, Bitmap.Config.ARGB_8888);
		Bitmap b3 = Bitmap.createBitmap( 512, 128, Bitmap.Config.ARGB_8888);
		Thread.sleep( 1 );
		Canvas cs1 = new Canvas( b1 );
		Canvas cs2 = new Canvas( b2 );
		Canvas cs3 = new Canvas( b3 );
		Bitmap machine = UtilWithConext.loadBitmap( "stage"+stage+"_item.png" );
		final Matrix m = new Matrix();
		// Drawn back to front, so lower indices (the larger front rows) end up on top. Row 1 goes
		// to the first bitmap, row 2 to the second, and every later row to the third.
		for( int idx = (cnt-1);idx >= 0; idx-- ) {
			int sx = x.get(idx);
			int sy = y.get(idx);
			float scl = scale.get(idx);
			// setScale resets the matrix before the translate is applied, so the positions
			// themselves are not scaled.
			m.setScale( scl, scl );
			int ps = pase.get( idx ); 
			if( 1 == ps ) {
				m.postTranslate( sx, sy );
				cs1.drawBitmap( machine, m, null );
			} else if( 2 == ps ) {
				m.postTranslate( sx, sy );
				cs2.drawBitmap( machine, m, null );
			} else {
				m.postTranslate( sx, sy );
				cs3.drawBitmap( machine, m, null );
			}
			Thread.sleep( 1 );
		}
		//不要
		machine.recycle();
		//配列管理するための登録
		String reg = "machine"+stage+"_"+cnt+"_A0";
		String reg1 = "machine"+stage+"_"+cnt+"_A1";
		String reg2 = "machine"+stage+"_"+cnt+"_A2";
		//各ステップでマシンのビットマップを作成
		TextureManager.instance().createTexture( reg, b1 );
		TextureManager.instance().createTexture( reg1, b2  );
		TextureManager.instance().createTexture( reg2, b3  );
		
		// The buffer is filled only after all three textures are registered, so running() sees
		// either nothing or the full set.
		_buffer = new String[ 3 ];
		_buffer[ 0 ] = reg;
		_buffer[ 1 ] = reg1; 
		_buffer[ 2 ] = reg2; 
	}

	/**
	 * スレッドの働き具合を確かめて、終わった時点でのみ
	 * 返却データを提供する
	 * @return ステージ0-2　レーン0-2の文字列　データを取得済みの場合は、複数回数呼んでもよいが、
	 * destroy()したあとは必ずnullが返す
	 */
	public String[] running() {
		String[] ret = null;
		if( null == _thread ) {
			return ret;
		}
		// Once the names are handed out, the buffer is cleared before destroy(), so those textures
		// are left to the caller and destroy() only joins the finished thread.
		ret = _buffer;
		if( null == _buffer ) {
			return ret;
		}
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
				// Blocks until the worker ends, so a build in progress finishes before its
				// textures are cleaned up.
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
