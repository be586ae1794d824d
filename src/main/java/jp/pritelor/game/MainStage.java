/*
 * Runs the main tap stage on a child renderer: a background, a tappable central image, an enemy,
 * up to 200 eels and a fixed pool of 50 floating number labels. On the first call, update()
 * creates the eel manager. On every call it ages the labels, follows scroll and forwards the tap
 * to the enemy. A tap inside the central image spawns an eel, counts the tap, credits the tap
 * value through the save data and floats that value up. The number of eels kept on screen grows
 * with the fourth root of the save data's add() total.
 */
package jp.pritelor.game;

import android.graphics.Point;

import jp.brironor.global.Sound;
import jp.brironor.parts.SignNumber;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;
import jp.pritelor.script.ScriptDataitem_hole;
import jp.pritelor.script.ScriptManager;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

import tw.app.unagi.R;

//メインステージの画面総合クラス
public class MainStage extends Util {

	private RenderHelper _screen = null;		//描画用

	private Enemy _enemy = null;				//アイドルのクラスインスタンス
	private E2dCharcter _back = null;			//背景
	private E2dCharcter _hole = null;			//★画像
	private UnagiManager _unagi = null;			//★画像中にいるうなぎ
	private E2dCharcter _bar = null;			//画面下のバー
	
	/**
	 * Fixed size: at most 50 labels float at once, and addMes() drops a value when every slot is
	 * busy.
	 */
	private final int MAX = 50;					//数値表示用のクラスインスタンス最大数
	private DAT[] _data =null;					//実体はこの中に存在する
	
	/**
	 * The image and the tap value use this id; it stays 1 if no hole item is owned.
	 */
	private int _hole_id = 1;					//現在使用しているホールID
	
	private long _tap_timer = 0;				//★をタッチした時の拡大縮小処理用
	
	private int _last_scroll = -1;				//スクロール位置の確認用
	
	public MainStage( RenderHelper screen ) {
		_screen = new RenderHelper() ;
		screen.addChild( _screen ) ;
		
		_back = new E2dCharcter( _screen, true ) ;
		_back.path( "bg.png" ).x( 0 ).y( 0 ).zorder( 9999 ) ;

		_bar = new E2dCharcter( _screen, true ) ;
		_bar.path( "bar.png" ).zorder( 9998 ) ;
		
		//配列要素数分のクラス生成を行う
		_data = new DAT[ MAX ] ;
		DAT dat ;
		int i ;
		for( i = 0; i < MAX; i++ ) {
			dat = new DAT() ;
			dat._numbers = new SignNumber( _screen ) ;
			dat._point = new Point() ;
			dat._values = 0 ;
			dat._timer = 0 ;
			
			_data[ i ] = dat ;
		}
		
		//一番アイテムレベルの高くなっているホールを探す
		ScriptDataitem_hole itemData = ScriptManager._item_hole ;
		boolean flg ;
		// Entries are scanned in order and every owned one overwrites _hole_id, so the owned hole
		// found last wins.
		for( i = 0; i < itemData.size(); i++ ) {
			ScriptDataitem_hole.DATA hole = itemData.search( i + 1 ) ;
			if( null != hole ) {
				flg = SAVEDATA.instance()._itemHaveFlg[1][hole.id] ;
				if( flg ) {
					_hole_id = hole.id ;
				}
			}
		}
		
		//★表示
		_hole = new E2dCharcter( _screen, true ) ;
		// Anchored at its centre at x 320; y is set from scroll in update().
		_hole.x( 320 ).y( 0 ).center( true ).zorder( 9900 ) ;
		_hole.path( "hole"+_hole_id+".png" ) ;
		
		_enemy = new Enemy( _screen ) ;
	}
	
	public void destroy() {
		remove( _screen ) ;
		remove( _back ) ;
		remove( _hole ) ;
		remove( _bar ) ;
		remove( _unagi ) ;
		remove( _enemy ) ;
		remove( _data ) ;
	}
	
	public void update( long realTime, long now, int scroll, int touch, int tx, int ty ) {
		
		//うなぎ管理クラスは初回更新時に生成する
		if( null == _unagi ) {
			// The seed count is 20 + 1.5 × the fourth root of add(): add 10000 gives 20 + 1.5 × 10
			// = 35.
			long add = SAVEDATA.instance()._unagi.add() ;
			int cnt = ( int ) ( 20 + Math.sqrt( Math.sqrt( add ) ) * 1.5 ) ;
			_unagi = new UnagiManager( _screen, 200, "main_stage", cnt ) ;
		}
		
		//数値を表示している処理
		updateMes( now ) ;
		
		//スクロール連動の処理
		if( _last_scroll != scroll ) {
			// The layout is touched only when scroll changes.
			_last_scroll = scroll ;
			_back.y( scroll ) ;
			_hole.y( scroll + 100 ) ;
			_bar.y( scroll + 420 ) ;
		}
		
		//アイドルの処理
		_enemy.attack( touch, tx, ty - scroll ) ;
		// The enemy wanders in x 150 to 490 and y 100 to 400. attack() above gets ty minus scroll
		// because the enemy keeps unscrolled coordinates, so this frame's hit shows in this
		// update.
		_enemy.update( now, scroll, 150, 100, 490, 400 ) ;

		//★タッチ時の処理
		if( 1 == touch ) {
			// The hit box is a 200 px square around the image centre, with edges excluded; the
			// image's y already includes scroll, as the tap does.
			int xx = _hole.x() ;
			int yy = _hole.y() ;
			boolean ax = (xx-100)<tx ;
			boolean ay = (yy-100)<ty ;
			boolean bx = tx<(xx+100) ;
			boolean by = ty<(yy+100) ;
			if( ax&&ay&&bx&&by ) {
				
				_unagi.add() ;							//うなぎの出現処理
				SAVEDATA.instance()._tapcnt++ ;
				// The label starts at x in [tx - 200, tx + 200) and y in [ty, ty + 200).
				int xxx = ( int ) ( tx + Math.random() * 200 * 2 - 200 ) ;
				int yyy = ( int ) ( ty + Math.random() * 200 ) ;
				UnagiCountManager unagi = SAVEDATA.instance()._unagi ;
				// addTap() returns the amount credited, and that amount is what the label shows.
				long val = unagi.addTap( _hole_id ) ;	//うなぎ加算処理
				addMes( now, xxx, yyy, val ) ;
				
				//★タッチ時の拡大縮小演出の為の時間記録
				_tap_timer = now ;
				
				Sound.instance().play( R.raw.hole, false ) ;
			}
		}
		
		//うなぎの表示の為にうなぎの量を数える
		long add = SAVEDATA.instance()._unagi.add() ;
		// Same formula as the seed count, recomputed each frame so the cap follows add(); the
		// manager limits it to 180.
		int limit = ( int ) ( 20 + Math.sqrt( Math.sqrt( add ) ) * 1.5 ) ;
		_unagi.update( now, scroll, 0, 150, UtilPos.gameScreenW(), 430, limit, true ) ;
		
		//★タップアニメーション処理
		long elapsed = now - _tap_timer ;
		// For 400 ms after a tap the image scales from 1.2 back to 1: at 200 ms the fade is 0.5,
		// giving a scale of 1.1. _tap_timer starts at 0, so there is no pulse before the first
		// tap.
		if( elapsed < 400 ) {
			float fade = 1 - (elapsed / 400f);
			float scale = 1 + (fade * 0.2f);

			_hole.scalex( scale ).scaley( scale ) ;
		}
		else {
			_hole.scalex( 1 ).scaley( 1 ) ;
		}
	}
	
	//DATの更新を行う処理
	private void updateMes( long now ) {
		DAT dat ;
		SignNumber numbers ;
		Point p ;
		float alpha ;
		long timer, elapsed ;
		
		for( int i = 0; i < MAX; i++ ) {
			dat = _data[ i ] ;
			numbers = dat._numbers ;
			if( null == numbers ) continue ;
			
			p = dat._point ;
			if( null == p ) continue ;
			
			alpha = 0 ;
			timer = dat._timer ;
			// A nonzero _timer marks a live label. It fades linearly over 3000 ms and rises 1 px
			// per frame, so at 1500 ms its alpha is 0.5. Once it expires, zeroing _timer frees the
			// slot.
			if( 0 != timer ) {
				elapsed = now - timer ;
				if( elapsed < 3000 ) {
					float ratio = elapsed / 3000f;
					alpha = 1 - ratio ;
					p.y-- ;
				}
				else {
					dat._timer = 0 ;
					alpha = 0 ;
				}
			}

			// Idle slots are still updated, with alpha 0.
			numbers.update( dat._values, p.x, p.y, alpha ) ;
		}
	}
	
	//DAT配列の空いている要素に数値表示を割り当てる処理
	private void addMes( long now, int x, int y, long val ) {
		DAT dat ;
		SignNumber numbers ;
		Point p ;
		long timer ;
		
		for( int i = 0; i < MAX; i++ ) {
			dat = _data[ i ] ;
			numbers = dat._numbers ;
			if( null == numbers ) continue ;
			
			p = dat._point ;
			if( null == p ) continue ;
			
			timer = dat._timer ;
			// The first slot with _timer 0 is free; if none is free, the value is not shown.
			if( 0 == timer ) {
				p.x = x ;
				p.y = y ;
				dat._values = val ;
				dat._timer = now ;
				break ;
			}
		}
	}
	
	//数値表示用のデータを管理するクラス
	class DAT extends Util {
		public SignNumber _numbers = null ;
		public Point _point = null ;
		/**
		 * Holds the show time; 0 marks the slot free for addMes().
		 */
		public long _timer = 0 ;
		public long _values = 0 ;

		public void destroy() {
			remove( _numbers ) ;
		}
	}
}
