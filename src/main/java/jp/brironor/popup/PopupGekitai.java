/*
 * Shows the shop card for the weapon that drives off sea monsters and sells its next unit for
 * eels. refresh() takes the next unit's price from the weapon table, picks the image of the owned
 * item entry, and lays out the texts on a child RenderHelper. update() fades the card and runs two
 * independent shakes of about a second: the price line for too few eels, and the owned-count line
 * for reaching the limit. After any buy tap, update() calls refresh() so the count and price
 * follow the save data. It returns -1 on the close frame, otherwise 0.
 */
package jp.brironor.popup;

import android.graphics.Color;
import android.graphics.Paint;

import jp.brironor.global.GameUtil;
import jp.brironor.global.Sound;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;
import jp.pritelor.script.ScriptDatagekitai;
import jp.pritelor.script.ScriptDataitem_gekitai;
import jp.pritelor.script.ScriptManager;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

import tw.app.unagi.R;

/**
 * 購入ポップアップ
 *
 */
public class PopupGekitai extends Util{

	private RenderHelper _screen = null;
	private E2dCharcter _black = null;
	private E2dCharcter _back = null;
	private E2dCharcter _machine = null;
	private E2dButton _buy = null;
	private E2dButton _end = null;
	private Mes _title = null;
	private Mes _state1 = null;
	private Mes _state2 = null;
	private Mes _state3 = null;
	private Mes _state4 = null;
	private boolean _open = false;
	private float _alpha = 0;
	private long _price = 0;
	private long _canNotBuyResonMoney = 0; //購入できない理由：お金不足
	private long _canNotBuyResonLimit = 0; //購入できない理由：購入限界

	/**
	 * 構築
	 * @param screen
	 */
	public PopupGekitai(RenderHelper screen){

		//子RenderHelperを設定する
		_screen = new RenderHelper();
		screen.addChild(_screen);

		_black = new E2dCharcter(_screen, false);
		_back = new E2dCharcter(_screen, false);
		_machine = new E2dCharcter(_screen, false);
		_buy = new E2dButton(_screen, "btn_get.png", true, 0, 0, 1000, 1.0f);
		_buy.enable(false);
		_end = new E2dButton(_screen, "btn_close.png", true, 0, 0, 1000, 1.0f);
		_end.enable(false);
		_title = new Mes(_screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 999, 0.0f);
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
		remove(_state1);
		remove(_state2);
		remove(_state3);
		remove(_state4);
		remove(_screen);
	}

	/**
	 * 開く
	 */
	public void open(){

		refresh();
	}

	/**
	 * リフレッシュ
	 */
	public void refresh(){

		String priceStr = "0";
		String img = "";

		final SAVEDATA save = SAVEDATA.instance();
		final UnagiCountManager unagi = save._unagi;
		final int have = unagi.gekitaiHave();
		// Table entries start at 1, so with 2 owned the next unit is entry 3.
		int next = have + 1; //1スタート
		final ScriptDatagekitai gekitai = ScriptManager._gekitai;
		// The index is clamped to the table size, so once the last entry is reached its price is
		// shown for every further unit.
		if(gekitai.size() <= next) next = gekitai.size();
		final ScriptDatagekitai.DATA data = ScriptManager._gekitai.search(next);

		// With no matching entry, the price text stays "0" and the image path stays empty.
		if(null != data){

			_price = Long.parseLong(data.price);
			priceStr = GameUtil.createValMes(_price);

			//Image
			ScriptDataitem_gekitai gekitais = ScriptManager._item_gekitai;
			// Scans every item entry. The last one whose flag in row 0 of _itemHaveFlg is set
			// supplies the image, and with none set the path stays empty.
			for(int i=0; i<gekitais.size(); ++i){

				//該当するものを探す
				ScriptDataitem_gekitai.DATA dat = gekitais.get(i);
				if(true == SAVEDATA.instance()._itemHaveFlg[0][dat.id]) img = "item_gekitai" + dat.id + ".png";
			}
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
			_title.setPos(200, 340);
			_title.setMes("可击退海的魔怪的枪");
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
			_state4.setPos(100, 510);
			_state4.setMes("说明：可自动击退袭击养殖场的海的魔怪的物品※不在线时才有效");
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
		// Each frame closes 30% of the gap to the target: 0, 0.3, 0.51 when opening, and a factor
		// of 0.7 per frame when closing.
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
		_state1.setAlpha(alpha);
		_state2.setAlpha(alpha);
		_state3.setAlpha(alpha);
		_state4.setAlpha(alpha);
		_buy.enable(open);
		_end.enable(open);

		//お金不足で購入できないときの演出
		if(0 != _canNotBuyResonMoney){

			// お金不足時に購入しようとしたときの演出
			final long diff = systemTimer - _canNotBuyResonMoney;
			// The price-line shake lasts just over 1000 timer units and then rests the line at
			// (100, 425).
			if(1000L < diff){

				//0を指定すると終了される
				_canNotBuyResonMoney = 0;
				_state1.setPos(100, 425);
			}
			else{

				//位置を決める
				final int posx = (int)(Math.random() * 20 - 10) + 100;
				// Truncating Math.random() * 20 - 10 toward zero gives offsets from -9 to +9 on
				// each axis.
				final int posy = (int)(Math.random() * 20 - 10) + 425;
				_state1.setPos(posx, posy);
			}
		}

		//購入できないときの演出
		if(0 != _canNotBuyResonLimit){

			// 所持上限時に購入しようとしたときの演出
			final long diff = systemTimer - _canNotBuyResonLimit;
			// This works the same way on the owned-count line, which rests at (100, 450). It runs
			// independently, so both shakes can be active together.
			if(1000L < diff){

				//0を指定すると終了される
				_canNotBuyResonLimit = 0;
				_state2.setPos(100, 450);
			}
			else{

				//位置を決める
				final int posx = (int)(Math.random() * 20 - 10) + 100;
				final int posy = (int)(Math.random() * 20 - 10) + 450;
				_state2.setPos(posx, posy);
			}
		}

		_buy.update(systemTimer, touch, touchX, touchY);
		if(true == _buy.chkTap()){

			_buy.resetTap(2);

			//所持数制限
			int limit = 0;
			int have = 0;
			ScriptDataitem_gekitai gekitais = ScriptManager._item_gekitai;
			for(int i=0; i<gekitais.size(); ++i){

				//該当するものを探す
				ScriptDataitem_gekitai.DATA dat = gekitais.get(i);
				// The limit is the cnt of the last owned item entry, the same entry whose image
				// refresh() shows. If no item is owned, the limit stays 0 and every purchase is
				// refused.
				if(true == SAVEDATA.instance()._itemHaveFlg[0][dat.id]) limit = dat.cnt;
			}
			final UnagiCountManager unagi = SAVEDATA.instance()._unagi;
			have = unagi.gekitaiHave();
			// The limit is checked before any eels are spent. For example, limit 3 with 3 owned
			// plays the error sound, shakes the count line and leaves the eel count unchanged.
			if(have >= limit){

				Sound.instance().play(R.raw.buy_error, false);
				_canNotBuyResonLimit = systemTimer;		
			}
			else{

				//購入
				if(true == unagi.buy(_price)){

					//購入した数を加算する
					unagi.addGekitaiHave();
					Sound.instance().play(R.raw.buy, false);
				}
				else{

					// お金不足の演出
					Sound.instance().play(R.raw.buy_error, false);
					// Recording the tap time starts the price-line shake. Whichever branch ran,
					// the refresh() that follows rebuilds the texts, so a success shows the new
					// count and the next entry's price.
					_canNotBuyResonMoney = systemTimer;
				}
			}

			//表示を更新する
			refresh();
		}

		_end.update(systemTimer, touch, touchX, touchY);
		if(true == _end.chkTap()){

			_end.resetTap(1);
			this.close();
			// The buy outcome is not reported through the return value; only closing is, as -1.
			res = -1;
		}

		_title.update(systemTimer);
		_state1.update(systemTimer);
		_state2.update(systemTimer);
		_state3.update(systemTimer);
		_state4.update(systemTimer);

		return res;
	}
}
