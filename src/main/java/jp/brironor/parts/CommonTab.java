/*
 * Builds a footer with four stage tabs. The constructor places the footer image 90 px above the
 * screen bottom and four buttons 160 px apart starting at x 80, showing the "on" image only for
 * the current stage. update is called each frame. It turns the first tab red while an enemy
 * exists, passes input to every button, and returns the tapped tab's stage number. It returns 0
 * when no tab was tapped and -1 when the tapped tab is the current stage.
 */
package jp.brironor.parts;

import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

/**
 * 共通タブ
**/

public class CommonTab extends Util{
	//画面
	private RenderHelper _screen = null;

	//下ボタンの背景
	private E2dCharcter _back = null;

	//タブ
	private E2dButton[] _tab = null;

	//現在のステージ
	private int _stage = 0;

	//直前の状態保持
	private boolean _lastEnemyLive = false;

	/**
	 * コンストラクタ
	 * @param screen 描画ベース
	 * @param stage 現在のステージ
	**/
	public CommonTab( RenderHelper screen , int stage ){
		_stage = stage;

		//自作
		_screen = new RenderHelper();
		screen.addChild( _screen );

		//フッター
		int sy = UtilPos.gameScreenH()-90;
		{
			_back = new E2dCharcter(_screen, true);
			_back.path("footer.png").x(0).y(sy).zorder(1001);
		}

		//タブ共通
		{
			int py = sy + 45;
			int sx = 80;
			_tab = new E2dButton[4];
			for( int ii = 0; ii < _tab.length ; ii++ ){
				// Stage numbers are 1-based: tab index ii stands for stage ii+1, giving x
				// positions 80, 240, 400 and 560.
				_tab[ii] = createButton( (ii+1), stage, sx, py );
				sx += 160;
			}
		}
	}


	@Override
	public void destroy() {
		Util.remove(_screen);
		Util.remove(_tab);
		Util.remove(_back);
	}

	/**
	 * ボタンの生成
	 * @param myStage ボタンのステージ
	 * @param nowStage 現在ステージ
	 * @param x 設置座標
	 * @param y 設置座標
	 * @return ボタン
	**/
	private E2dButton createButton( int myStage , int nowStage , int x , int y ){
		String strOn = "btn_footer" + myStage + "_on.png";
		String strOff = "btn_footer" + myStage + "_off.png";
		String path = (myStage == nowStage ) ? strOn : strOff;

		return new E2dButton( _screen, path , true, x, y, 1000, 0.9f );
	}

	//毎フレームの読み込み 返値がステージ番号
	public int update( long sec, int mx, int my, int mflags ){
		//敵がいる間は一つ目のタブを赤くする
		{
			UnagiCountManager _unagi = SAVEDATA.instance()._unagi;
			boolean enemyLive = (_unagi.enemyType()!=0);
			// Acts only when the enemy state changes, so the tab image is not reset on every
			// frame.
			if( _lastEnemyLive != enemyLive ){
				_lastEnemyLive = enemyLive;
				if( _lastEnemyLive ){
					_tab[0].path("btn_footer1_red.png");
				}else{
					// Restores the tab's normal image, chosen by whether stage 1 is the current
					// stage.
					_tab[0].path((1==_stage)?"btn_footer1_on.png":"btn_footer1_off.png");
				}
			}
		}

		int stage = 0;

		//毎フレームの読み込み
		int btncnt = _tab.length;
		// Every tapped button has its tap reset; if several are tapped in one frame, the rightmost
		// one decides the result.
		for( int ii = 0 ; ii < btncnt ; ii++ ){
			E2dButton btn = _tab[ii];
			btn.update(sec, mx, my, mflags);

			//タブ選択
			if(!btn.chkTap()){
				continue;
			}
			btn.resetTap( 1 );

			//ステージ変更
			stage = (ii+1);
		}

		//現在のステージと同じ場合は返値を-1にする
		if(_stage==stage){
			stage = -1;
		}
		return stage;
	}
}
