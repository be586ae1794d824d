/*
 * Shows the purchase card for one stage's machine and buys copies of it with the saved eel count.
 * open() stores the stage and calls refresh(), which reads the stage entry and owned count from
 * save data, computes the current price and lays out the sprites and texts on a child
 * RenderHelper. The owner then calls update() every frame: it fades the card in or out, shakes the
 * price line for about a second after a refused purchase, and returns the stage on a successful
 * purchase, -1 on the close frame, otherwise 0.
 */
package jp.brironor.popup;

import android.graphics.Color;
import android.graphics.Paint;

import jp.brironor.global.GameUtil;
import jp.brironor.global.Sound;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;
import jp.pritelor.script.ScriptDatastage;
import jp.pritelor.script.ScriptManager;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

import tw.app.unagi.R;

public class PopupBuyMachine extends Util{

	private RenderHelper _screen = null;
	private E2dCharcter _black = null;
	private E2dCharcter _back = null;
	private E2dCharcter _machine = null;
	private E2dButton _buy = null;
	private E2dButton _end = null;
	private Mes _title = null;
	private Mes _sub = null;
	private Mes _state1 = null;
	private Mes _state2 = null;
	private Mes _state3 = null;
	private Mes _state4 = null;
	private boolean _open = false;
	private int _stage = 0;
	private float _alpha = 0;
	private long _price = 0;
	/**
	 * The systemTimer value of the last refused purchase; 0 means no shake is running.
	 */
	private long _canNotBuy = 0;
	
	/**
	 * 構築
	 * @param screen
	 */
	public PopupBuyMachine(RenderHelper screen){

		//子RenderHelperを設定する
		_screen = new RenderHelper();
		// Every part of the popup attaches to this child helper, and destroy() removes the parts
		// first and the helper last.
		screen.addChild(_screen);

		_black = new E2dCharcter(_screen, false);
		_back = new E2dCharcter(_screen, false);
		_machine = new E2dCharcter(_screen, false);
		_buy = new E2dButton(_screen, "btn_get.png", true, 0, 0, 1000, 1.0f);
		_buy.enable(false);
		_end = new E2dButton(_screen, "btn_close.png", true, 0, 0, 1000, 1.0f);
		_end.enable(false);
		_title = new Mes(_screen, 1500, Color.BLACK, 40, Paint.Align.LEFT, 999, 999, 0.0f);
		_sub = new Mes(_screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 999, 0.0f);
		_state1 = new Mes(_screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 999, 0.0f);
		_state2 = new Mes(_screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 999, 0.0f);
		_state3 = new Mes(_screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 999, 0.0f);
		_state4 = new Mes(_screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 420, 0.0f);
	}

	/**
	 * 解放
	 */
	public void destroy(){

		remove(_black);
		remove(_back);
		remove(_machine);
		remove(_buy);
		remove(_end);
		remove(_title);
		remove(_sub);
		remove(_state1);
		remove(_state2);
		remove(_state3);
		remove(_state4);
		remove(_screen);
	}

	/**
	 * 開く
	 */
	public void open(int stage){

		_stage = stage;
		refresh();
	}

	/**
	 * リフレッシュ
	 */
	public void refresh(){

		String priceStr = "0";
		String img = "";
		String title = "";
		String sub = "";
		String speed = "0";
		String info = "????";
		int have = 0;

		ScriptDatastage.DATA data = ScriptManager._stage.search(_stage);

		try {

			//Cnt
			final UnagiCountManager unagi = SAVEDATA.instance()._unagi;
			have = unagi.getRoomMachineCnt(_stage);
			// Price grows 15% per owned machine and is truncated to a long: base 100 with 2 owned
			// gives 100 * 1.3225 = 132.25, stored as 132.
			_price = (long)(Long.parseLong(data.price) * Math.pow(1.15, have));
			priceStr = GameUtil.createValMes(_price);

			// With none owned, the card shows the stage's placeholder image and masked texts,
			// while the price is still computed and shown.
			if(0 != have){

				img = "stage" + _stage + "_item.png";
				title = data.name;
				sub = data.item;

				// 1秒あたりの生産量
				final long stageOneSec = GameUtil.stageOneSec(_stage);
				speed = GameUtil.createValMes(stageOneSec);

				info = data.info;
			}
			else{

				img = "stage" + _stage + "_no.png";
				title = "？？？";
				sub = "";
				speed = "0";
				info = "????";
			}

		} catch (Exception e) {

			// A missing stage entry or an unparsable price lands here; only the price and speed
			// strings are reset, and the other texts keep what was assigned before the failure.
			priceStr = "0";
			speed = "0";
		}

		{
			_black.path("black.png");
			_black.x(0).y(0).w(UtilPos.gameScreenW()).h(UtilPos.gameScreenH());
			_black.zorder(2100);
		}
		{
			_back.path("popup.png");
			_back.center(true);
			_back.x(320).y(500);
			_back.zorder(2000);
		}
		{
			_machine.path(img);
			_machine.center(true);
			_machine.x(140).y(360);
			_machine.zorder(1999);
		}
		{
			_buy.baseX(320);
			_buy.baseY(640);

		}
		{
			_end.baseX(550);
			_end.baseY(320);
		}
		{
			_title.setPos(210, 346);
			_title.setMes(title);
		}
		{
			_sub.setPos(210, 382);
			_sub.setMes(sub);
		}
		{
			_state1.setPos(100, 420);
			_state1.setMes("鳗鱼：" + priceStr + "条");
		}
		{
			_state2.setPos(100, 450);
			_state2.setMes("所持有数量：" + have + "个");
		}
		{
			_state3.setPos(100, 480);
			_state3.setMes("生产数量：" + speed + "/秒");
		}
		{
			_state4.setPos(100, 510);
			_state4.setMes("说明：\n" + info);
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
	public int update(long systemTimer, int touch, int touchX, int touchY){

		int res = 0;

		//開閉演出
		final boolean open = this._open;
		// Each frame closes 30% of the gap to the target, so opening goes 0, 0.3, 0.51, and
		// closing multiplies _alpha by 0.7.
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
		final int alpha_back = (int) (_alpha * 150.0f);
		_black.visible(true);
		_back.visible(true);
		_machine.visible(true);
		_black.alpha(alpha_back);
		_back.alpha(alpha);
		_machine.alpha(alpha);
		_title.setAlpha(alpha);
		_sub.setAlpha(alpha);
		_state1.setAlpha(alpha);
		_state2.setAlpha(alpha);
		_state3.setAlpha(alpha);
		_state4.setAlpha(alpha);
		_buy.enable(open);
		_end.enable(open);

		//お金不足で購入できないときの演出
		if(0 != _canNotBuy){

			// お金不足時に購入しようとしたときの演出
			final long diff = systemTimer - _canNotBuy;
			// The shake lasts just over 1000 timer units, and the price line then rests at (100,
			// 425).
			if(1000L < diff){

				//0を指定すると終了される
				_canNotBuy = 0;
				_state1.setPos(100, 425);
			}
			else{

				//位置を決める
				final int posx = (int)(Math.random() * 20 - 10) + 100;
				// The offsets come from Math.random() * 20 - 10 truncated toward zero, so each
				// axis moves between -9 and +9 pixels.
				final int posy = (int)(Math.random() * 20 - 10) + 425;
				_state1.setPos(posx, posy);
			}
		}

		_buy.update(systemTimer, touch, touchX, touchY);
		if(true == _buy.chkTap()){

			_buy.resetTap(2);

			//購入
			final UnagiCountManager unagi = SAVEDATA.instance()._unagi;
			// unagi.buy decides whether the eels suffice. On success the stage number is returned,
			// but the texts here are not refreshed, so the shown price and owned count stay until
			// refresh() runs again.
			if(true == unagi.buy(_price)){

				res = _stage;
				Sound.instance().play(R.raw.buy, false);
			}
			else{

				// お金不足の演出
				Sound.instance().play(R.raw.buy_error, false);
				// Recording the tap time starts the shake at the top of the following update()
				// calls.
				_canNotBuy = systemTimer;
			}
		}

		_end.update(systemTimer, touch, touchX, touchY);
		if(true == _end.chkTap()){

			_end.resetTap(1);
			this.close();
			// Close is checked after buy, so if both report a tap in the same frame, the result is
			// -1.
			res = -1;
		}

		_title.update(systemTimer);
		_sub.update(systemTimer);
		_state1.update(systemTimer);
		_state2.update(systemTimer);
		_state3.update(systemTimer);
		_state4.update(systemTimer);

		return res;
	}
}
