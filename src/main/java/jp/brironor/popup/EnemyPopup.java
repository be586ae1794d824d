/*
 * Shows a modal card for one enemy entry. open() copies the entry's image, name, info and damage
 * percentage into a dimmed backdrop, a panel, a half-scale picture and two text blocks, then marks
 * the popup open. The owner calls update() every frame: it eases the shared _alpha toward 1 while
 * open and toward 0 once closed, and returns true on the frame the close button is tapped.
 */
package jp.brironor.popup;

import android.graphics.Color;
import android.graphics.Paint;

import jp.pritelor.script.ScriptDatateki;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

/**
 * 电脑敌人介绍
 *
 */
public class EnemyPopup extends Util{

	private E2dCharcter _black = null;
	private E2dCharcter _back = null;
	private E2dCharcter _machine = null;
	private E2dButton _end = null;
	private Mes _title = null;
	private Mes _state3 = null;
	private boolean _open = false;
	private float _alpha = 0;
	
	/**
	 * 構築
	 * @param screen
	 */
	public EnemyPopup(RenderHelper screen){

		_black = new E2dCharcter(screen, false);
		_back = new E2dCharcter(screen, false);
		_machine = new E2dCharcter(screen, false);
		_end = new E2dButton(screen, "btn_close.png", true, 0, 0, 1000, 1.0f);
		// Buttons start disabled; update() enables this one only while _open is set, so taps
		// during the fade-out are ignored.
		_end.enable(false);
		_title = new Mes(screen, 1500, Color.BLACK, 40, Paint.Align.CENTER, 999, 600, 0.0f);
		_state3 = new Mes(screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 420, 0.0f);
	}

	/**
	 * 解放
	 */
	public void destroy(){

		remove(_black);
		remove(_back);
		remove(_machine);
		remove(_end);
		remove(_title);
		remove(_state3);
	}

	/**
	 * 開く
	 */
	public void open(ScriptDatateki.DATA data){

		String title = "";
		String damage = "";
		String img = "";
		String info = "";
		float scale = 1.0f;
		// If data is null or a field read throws, the exception is swallowed and the defaults
		// above remain: empty texts, an empty image path, and scale 1.0 when the failure comes
		// before scale is set.
		try {

			img = "teki" + data.id + "_1.png";
			scale = 0.5f;
			title = data.name;
			info = data.info;
			damage = "最大捕食数量：" + "所有鳗鱼的" + data.damage + "％";
		}
		catch(Exception e){

		}

		{
			_black.path("black.png");
			_black.x(0).y(0).w(UtilPos.gameScreenW()).h(UtilPos.gameScreenH());
			_black.zorder(2100);
		}
		{
			_back.path("popup.png");
			_back.x(320).y(500);
			_back.zorder(2000);
			_back.center(true);
		}
		{
			_machine.path(img);
			_machine.center(true);
			_machine.x(136).y(363);
			_machine.zorder(1999);
			_machine.scalex(scale).scaley(scale);
		}
		{
			_end.baseX(550);
			_end.baseY(320);

		}

		{
			_title.setPos(320, 355);
			_title.setMes(title);
		}
		{
			// Each '$' in the entry's info becomes a line break.
			info = info.replaceAll("\\$", "\n");
			_state3.setPos(100, 435);
			_state3.setMes(damage + "\n说明：\n" + info);
		}

		_open = true;
	}

	/**
	 * 開いてたらtrue
	 * @return
	 */
	public boolean isOpen(){ return _open; }

	/**
	 * 閉じる
	 */
	private void close(){ _open = false; }

	/**
	 * 更新
	 * @param systemTimer
	 * @param touch
	 * @param touchX
	 * @param touchY
	 * @return
	 */
	public boolean update(long systemTimer, int touch, int touchX, int touchY){

		boolean res = false;

		//開閉演出
		final boolean open = this._open;
		// Each call closes 30% of the remaining gap to the target, so opening from 0 gives 0.3,
		// 0.51, 0.657 and so on; closing multiplies _alpha by 0.7 per call.
		if(true == open){

			// 開くとき
			_alpha += (1.0f - _alpha) * 0.3f;
		}
		else{

			//閉じるとき
			_alpha += (0.0f - _alpha) * 0.3f;
		}

		//アルフア値を決める
		final int alpha = (int) (_alpha * 255.0f);
		// The backdrop peaks at 150 of 255; at _alpha 0.3 it gets 45, while the panel and texts
		// get 76.
		final int alpha_back = (int) (_alpha * 150.0f);
		_black.visible(true);
		_back.visible(true);
		_machine.visible(true);
		_black.alpha(alpha_back);
		_back.alpha(alpha);
		_machine.alpha(alpha);
		_title.setAlpha(alpha);
		_state3.setAlpha(alpha);
		_end.enable(open);

		_end.update(systemTimer, touch, touchX, touchY);
		// Closing only clears _open; the fade-out continues over later update() calls.
		if(_end.chkTap() == true){
			_end.resetTap(1);
			this.close();
			res = true;
		}

		_title.update(systemTimer);
		_state3.update(systemTimer);

		return res;
	}
}
