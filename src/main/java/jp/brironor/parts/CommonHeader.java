package jp.brironor.parts;

import android.graphics.Color;
import android.graphics.Paint;

import jp.brironor.global.GameUtil;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

/**
 * Draws the top bar into its own RenderHelper child: a header image, a line with the current count
 * and a line with the count per second. update is called each frame; it reads both values from the
 * save data's UnagiCountManager, formats them with comma grouping, and shakes the per-second line
 * while the boost flag is set.
 */
public class CommonHeader extends Util{
	//画面
	private RenderHelper _screen = null;

	//ヘッダー画像
	private E2dCharcter _header = null;

	//総数表示
	private Mes _total = null;
	private Mes _add = null;

	public CommonHeader( RenderHelper screen ){
		//自作
		_screen = new RenderHelper();
		screen.addChild( _screen );

		//背景
		{
			_header = new E2dCharcter(_screen, true);
			_header.path("header.png").x(0).y(-1).zorder(1001);
		}

		//総数表示
		_total = new Mes( _screen, 1000, Color.WHITE, 37, Paint.Align.CENTER, 999, 300, 0.0f );
		_total.setPos(320, 24);
		// Placeholder text, replaced on the first update.
		_total.setMes("0123456789");
		_add = new Mes( _screen, 1000, Color.WHITE, 28, Paint.Align.CENTER, 999, 300, 0.0f );
		_add.setPos(320, 61);
		_add.setMes("0123456789");
	}
	@Override
	public void destroy(){
		Util.remove(_screen);
		Util.remove(_header);
		Util.remove(_total);
		Util.remove(_add);
	}

	//毎フレームの更新
	public void update( long sec ){
		//パッシブ
		UnagiCountManager _unagi = SAVEDATA.instance()._unagi;

		//総合値
		{
			String str = GameUtil.createValMes(_unagi.now());
			String prt = str + "条";
			_total.setMes(prt);
			_total.update(sec);
		}

		//毎秒
		{
			String str = GameUtil.createValMes(_unagi.add());
			String prt = str + "条/秒";
			_add.setMes(prt);
			_add.update(sec);

			// The position is rebuilt from the base every frame, so the shake never accumulates
			// and stops as soon as the boost ends.
			int px = 320;
			int py = 61;
			//ブースター中は動かす
			if( _unagi.boostFlg() ){
				// Adds up to ±10 px on each axis, drawn anew each frame.
				px += (Math.random() * 20.0 - 10.0);
				py += (Math.random() * 20.0 - 10.0);
			}
			_add.setPos(px, py);
		}
	}
}
