/*
 * Draws the shop backdrop and two title images, plus a tweet button with a countdown text under
 * it. Each frame, update moves the button, the countdown and the titles down by the given height
 * whenever that height changes. It then reads the boost wait from the shared save data, shows or
 * hides the remaining time, and switches the button image to match. Finally it polls the button
 * and returns 1 on a tap, otherwise 0. destroy removes all five sprites.
 */
package jp.pritelor.shop;

import android.graphics.Color;
import android.graphics.Paint;

import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

/**
 * ショップの背景クラス
 */
public class ShopBack extends Util {

	/**
	 * Last offset applied (hei + 100). Starting at -1 means the first update lays everything out
	 * for any hei other than -101.
	 */
	private int _last_y = -1;
	/**
	 * 背景
	 */
	private E2dCharcter _back = null;
	/**
	 * タイトルパーツ1
	 */
	private E2dCharcter _title1 = null;
	/**
	 * タイトルパーツ2
	 */
	private E2dCharcter _title2 = null;
	/**
	 * つぶやくボタン
	 */
	private E2dButton _tweetButton = null;
	/**
	 * つぶやき待ち逓信文字
	 */
	private Mes _tweetTime = null;
	
	public ShopBack( RenderHelper screen ) {
		_back = new E2dCharcter(screen, true );
		_title1 = new E2dCharcter(screen, true );
		_title2 = new E2dCharcter(screen, true );
		_tweetTime = new Mes(screen, 6000, Color.YELLOW, 40, Paint.Align.CENTER, 999, 300, 0.0f );
		_tweetButton = new E2dButton(screen, "btn_tweet.png", true, 320, 100, 6001, 1.0f );

		//ベース作成
		{
			_back.path("bg_shop.png").zorder( 9999 );
			
			_title1.path("shop_title1.png").zorder( 9900 );
			_title2.path("shop_title2.png").zorder( 9900 );

			{
				_back.x( 0 ).y( 0 ).w( UtilPos.gameScreenW() ).h( UtilPos.gameScreenH() );
			}
		}
	}
	@Override
	public void destroy() {
		remove( _back );
		remove( _title1 );
		remove( _title2 );
		remove( _tweetButton );
		remove( _tweetTime );
	}

	/**
	 * １フレ更新
	 */
	public int update(int hei, long realTime, long now, int flg, int tapX, int tapY ) {
		int ret = 0;
		//HEIが変化した時の位置調整
		{
			// Layout runs only when the offset changes. Example: hei 0 gives sval 100, which puts
			// the button at y 200, the countdown at 218 and the titles at 300 and 510.
			final int sval = hei + 100;
			if( _last_y != sval ) {
				_last_y = sval;
				_tweetButton.baseX( 320 );
				_tweetButton.baseY( sval+ 100 );
				_tweetTime.setPos(320, sval + 118 );

				_title1.y( sval + 200 );
				_title2.y( sval + 410 );
			}
		}
		//テキスト書き換え
		{
			UnagiCountManager unagi = SAVEDATA.instance()._unagi;
			boolean waiting = unagi.boostWaitFlg();
			if( waiting ) {//逓信開始済みの場合！
				long elapsed = realTime - unagi.boostWaitTimer();
				
				// Remaining whole seconds, split into hours, minutes and seconds. Example: 3725000
				// left gives 3725, so sec is 5 and there are 62 minutes, which makes hh 1 and time
				// 2, shown as 1小时2分5秒.
				long timer = ( UnagiCountManager.BOOST_TIME - elapsed ) / 1000;
				long sec = timer % 60;
				int time = (int) (timer / 60);
				int hh = (time / 60); 
				time %= 60;
				
				String mes = String.valueOf(hh)+"小时" + String.valueOf(time)+"分" + String.valueOf(sec)+"秒";
				
				_tweetTime.setMes( mes );
				_tweetTime.setAlpha( 255 );
			} else {
				_tweetTime.setAlpha( 0 );
			}
			_tweetTime.update( now );
			_tweetButton.path( (waiting)? "btn_tweet_off.png" : "btn_tweet.png" );
		}
		// The tap is checked whether or not a wait is running; only the image differs.
		_tweetButton.update(now,flg, tapX, tapY );
		if( _tweetButton.chkTap() ) {
			_tweetButton.resetTap( 1 );
			//タッチ検知！
			ret = 1;
		}
		
		return ret;
	}
}
