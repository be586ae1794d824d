/*
 * Builds and runs the panel for one stage in a vertically scrolling list. The panel has a
 * background, header, bar, plus button, a Machine view and a 20-eel pool, all on a child renderer.
 * update() places these parts relative to the scroll offset, and input() reports plus-button taps.
 * updateMachineCnt() refreshes the count, the rate text and the background from save and script
 * data. The eel limit comes from the count that updateMachineCnt() caches, so it stays 0 until
 * that method runs.
 */
package jp.pritelor.game;

import android.graphics.Color;
import android.graphics.Paint;

import jp.brironor.global.GameUtil;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;
import jp.pritelor.script.ScriptDatastage;
import jp.pritelor.script.ScriptManager;
import jp.pritelor.texture.Machine;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

//使用中ホールの画面総合クラス
public class MachineRoom extends Util {

	private RenderHelper _screen = null;		//描画用
	
	private E2dCharcter _stageBack = null;		//背景
	private E2dButton _plus = null;				//プラスボタン
	private Machine _machine = null;			//ホール画像
	private UnagiManager _unagi = null;			//ホールの画像中にいるうなぎ
	private E2dCharcter _header = null;			//画面見出し
	private Mes _have = null;					//現在のホール数
	private Mes _add = null;					//自動加算の数値
	private E2dCharcter _bar = null;			//画面下のバー
	
	private int _stage = 0;						//このクラスで表示するワールドの番号

	private int _y = 0;							//画面のスクロールと連動したY座標
	/**
	 * Starts at -1 so the first update normally places every part.
	 */
	private int _last_y = -1;					//↑の確認用
	
	private int _lastCnt = 0;					//現在のホール数を保存
	
	public MachineRoom( RenderHelper parent, int stage ) {
		// Every sprite of this panel is created on this child renderer, which is attached to the
		// parent.
		_screen = new RenderHelper() ;
		parent.addChild( _screen ) ;
		
		_stage = stage ;
		
		_stageBack = new E2dCharcter( _screen, true ) ;
		_stageBack.path( "stage_bg_hatena.png" ).zorder( 9999 );
		_bar = new E2dCharcter( _screen, true ) ;
		_bar.path( "bar.png" ).zorder( 9998 ) ;
		
		_header = new E2dCharcter( _screen, true ) ;
		_header.path( "stage_header.png" ).x( 0 ).y( 0 ).zorder( 7002 ) ;
		
		_plus = new E2dButton( _screen, "plus.png", true, 550, 50, 7003, 1 ) ;
		_machine = new Machine( _screen, stage ) ;
		_have = new Mes( _screen, 7001, Color.WHITE, 26, Paint.Align.LEFT, 999, 500, 0 ) ;
		_have.setMes( "" ) ;
		_add = new Mes( _screen, 7001, Color.WHITE, 26, Paint.Align.RIGHT, 999, 500, 0 ) ;
		_add.setMes( "" ) ;

		UnagiCountManager unagi = SAVEDATA.instance()._unagi ;
		int cnt = unagi.getRoomMachineCnt( _stage ) ;
		// The saved machine count seeds the initial spread of eels.
		_unagi = new UnagiManager( _screen, 20, "stage" + stage, cnt ) ;
		
		// Each stage sits 215 px below the previous one: stage 2 starts at 2 × 215 + 260 = 690.
		_y = stage * 215 + 260 ;
	}

	public void destroy() {
		remove( _machine ) ;
		remove( _unagi ) ;
		remove( _plus ) ;
		remove( _stageBack ) ;
		remove( _have ) ;
		remove( _header ) ;
		remove( _bar ) ;
		remove( _add ) ;
		remove( _screen ) ;
	}
	
	//プラスボタンタッチ時にtrue
	public boolean input( long now, int touch, int tx, int ty ) {
		_plus.update( now, touch, tx, ty ) ;
		if( _plus.chkTap() ) {
			_plus.resetTap( 1 ) ;
			return true ;
		}
		return false ;
	}

	public void update( long now, int scroll ) {
		int ybase = scroll + _y ;
		
		_machine.update( now, ybase ) ;
		
		// One eel per five machines, rounded up: 12 machines give 3. With 0 machines the limit is
		// 0 and no eels spawn; the pool caps it at 18.
		int rows = (int)Math.ceil( _lastCnt / 5.0 );
		// Eels roam x from 0 to the screen width and y from 100 to 150 within the panel; with
		// mainStage false this call never sends them off.
		_unagi.update( now, ybase, 0, 100, UtilPos.gameScreenW(), 150, rows, false ) ;
		
		//スクロール位置が変わった時だけ各パーツの座標を更新する
		if( _last_y != ybase ) {
			_last_y = ybase ;
			_stageBack.y( ybase ) ;
			
			_plus.baseY( ybase + 100 ) ;
			_have.setPos( 15, ybase + 18 ) ;
			_add.setPos( 630, ybase + 18 ) ;
			_header.y( ybase ) ;
			_bar.y( ybase + 160 ) ;
		}
		
		_have.update( now ) ;
		_add.update( now ) ;
	}
	
	public void updateMachineCnt( boolean force ) {
		UnagiCountManager unagi = SAVEDATA.instance()._unagi ;
		int cnt = unagi.getRoomMachineCnt( _stage ) ;
		_lastCnt = cnt ;
		
		//1秒毎のうなぎ加算数を表示
		long oneSec = GameUtil.stageOneSec( _stage ) ;
		// The per-second text is built before the branch but shown only when the stage has
		// machines and script data.
		String stradd = GameUtil.createValMes( oneSec ) ;
		
		_machine.updateMachineCnt( force, cnt ) ;
		
		//ホール数が0の時やワールドデータがないときに見出しを表示しない制御
		ScriptDatastage.DATA data = ScriptManager._stage.search( _stage ) ;
		// With no machines or no script data, the header and texts are cleared and the placeholder
		// background is shown.
		if( 0 == cnt || null == data ) {
			_have.setMes( "" ) ;
			_header.path( "" ) ;
			_add.setMes( "" ) ;
			_stageBack.path( "stage_bg_hatena.png" ) ;
		}
		else {
			_have.setMes( data.name + " (" + cnt + "个)" ) ;
			_header.path( "stage_header.png" ) ;
			_add.setMes( stradd + "条/秒" ) ;
			// The background image is chosen by the script data id, not by _stage.
			_stageBack.path( "stage"+data.id+"_bg.png" ) ;
		}
	}
}
