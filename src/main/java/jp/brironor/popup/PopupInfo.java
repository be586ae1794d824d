/*
 * Shows a modal popup that describes one shop item and lets the player buy it or close it. open()
 * looks up the item's row in one of three script tables, fills the title, price, unlock hint and
 * description texts, and decides whether buying is allowed. update() runs every frame: it eases
 * the popup's alpha toward shown or hidden, enables the buttons, and handles taps. A successful
 * buy returns the item and closes the popup, while a failed buy plays an error sound and shakes
 * the price line for one second. destroy() removes every sprite and text.
 */
package jp.brironor.popup;

import android.graphics.Color;
import android.graphics.Paint;

import jp.brironor.global.GameUtil;
import jp.brironor.global.Sound;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;
import jp.pritelor.script.ScriptDataitem_gekitai;
import jp.pritelor.script.ScriptDataitem_hole;
import jp.pritelor.script.ScriptDataitem_stage;
import jp.pritelor.script.ScriptDataitemlist;
import jp.pritelor.script.ScriptDatastage;
import jp.pritelor.script.ScriptManager;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

import tw.app.unagi.R;

public class PopupInfo extends Util {
	
	/**
	 * Full-screen dimming layer, faded up to 150 of 255 instead of fully opaque.
	 */
	private E2dCharcter _black = null;
	private E2dCharcter _back = null;
	private E2dCharcter _machine = null;
	private E2dButton _buy = null;
	private E2dButton _end = null;	
	
	private Mes _title = null;
	private Mes _state1 = null;
	private Mes _state2 = null;
	private Mes _state3 = null;
	
	private boolean _open = false;
	/**
	 * Whether the buy button may be enabled; open() can clear the caller's true value.
	 */
	private boolean _buyFlg = false;	
	
	private ScriptDataitemlist.DATA _item = null;
	/**
	 * Price parsed from the item's table row; update() passes it to the purchase call.
	 */
	private long _price = 0;
	
	//演出用
	private float _alpha = 0.0f;
	/**
	 * Holds the frame time of the last failed purchase; 0 means no shake is running.
	 */
	private long _canNotBuy = 0;
	
	public PopupInfo(RenderHelper screen){
		
		//_______________________________________________________________________
		//初期化
		
		//黒
		_black = new E2dCharcter(screen, false);
		//白背景
		_back = new E2dCharcter(screen, false);
		//機械背景
		_machine = new E2dCharcter(screen, false);
		//購入
		_buy = new E2dButton(screen, "btn_get.png", true, 0, 0, 1000, 1);
		// Both buttons start disabled; update() sets their state again every frame.
		_buy.enable(false);
		//終了
		_end = new E2dButton(screen, "btn_close.png", true, 0, 0, 1000, 1);
		_end.enable(false);
		
		//名前
		_title = new Mes(screen, 1500, Color.BLACK, 40, Paint.Align.CENTER, 999, 999, 0.0f);
		_state1 = new Mes(screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 999, 0.0f);
		_state2 = new Mes(screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 999, 0.0f);
		_state3 = new Mes(screen, 1500, Color.BLACK, 25, Paint.Align.LEFT, 999, 420, 0.0f);
			
		//_______________________________________________________________________
	}
	
	@Override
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
		
	}
	
	//_______________________________________________________________________
	//制御
	
	public void open(ScriptDataitemlist.DATA item, boolean buyFlg)
	{
		// The flag stored here is cleared below when the item is already owned or still locked.
		_item = item;
		_buyFlg = buyFlg;
		
		String name = "";
		String price = "";
		String info = "";
		String img = "";
		String note = "";//备注
		
		// Stays 1 only if the try block fails before setting it to 0.5.
		float scale = 1;
		
		

		// Any exception in this block is ignored, and the popup still opens with whatever values
		// were set before the failure.
		try{
			img = _item.path;
			scale = 0.5f;
			//持っていたら購入不可
			boolean chk = SAVEDATA.instance()._itemHaveFlg[_item.script][_item.itemid];
			
			// An owned item can still be viewed but not bought again.
			if(chk == true)
			{
				_buyFlg = false;
			}
			
			// _item.script picks the table: 0, 1 or 2. Any other value leaves the name and price
			// text empty.
			if(0 == _item.script){
				//item_gekitai
				ScriptDataitem_gekitai.DATA t = ScriptManager._item_gekitai.search(_item.itemid);
				_price = Long.parseLong(t.price);
				price = GameUtil.createValMes(_price);
				name = t.name;
				info = t.info;
				note = "";
			}
			if(1 == _item.script){
				//item_hole
				ScriptDataitem_hole.DATA t = ScriptManager._item_hole.search(_item.itemid);
				_price = Long.parseLong(t.price);
				price = GameUtil.createValMes(_price);
				// Taps made so far minus taps required. For example, 80 taps against an upcnt of
				// 100 gives -20, so the item stays hidden and the hint asks for 20 more taps.
				int n = SAVEDATA.instance()._tapcnt - t.upcnt;
				if(0 <= n)
				{
					name = t.name;
					info = t.info;
					note = "";
				}
				else
				{
					name = "？？？";
					info = "????";
					note = "还需要，触击" + (-n) + "次即可解锁";
					_buyFlg = false;
				}			}
			if(2 == _item.script){
				//item_stage
				ScriptDataitem_stage.DATA t = ScriptManager._item_stage.search(_item.itemid);
				_price = Long.parseLong(t.price);
				price = GameUtil.createValMes(_price);
				int needcnt = t.cnt;
				int havecnt = SAVEDATA.instance()._unagi.getRoomMachineCnt(t.stage);
				// For example, needing 3 machines in the stage while having 1 gives -2, so the
				// hint asks for 2 more.
				int n= havecnt - needcnt;
				if(0 <= n)
				{
					name = t.name;
					info = t.info;
					note = "";
				}
				else
				{
					name = "？？？";
					info = "????";
					// Looks up the stage's display name for the unlock hint.
					ScriptDatastage.DATA stageData = ScriptManager._stage.search(t.stage);
					note = "还需设置" + (-n) + "个＜"+ stageData.name + "＞即可解锁";
					_buyFlg = false;
				}
							}

			
		}catch(Exception e){};
		
		//ボタンの位置設定		
		_black.path("black.png");
		_black.x(0).y(0).w(UtilPos.gameScreenW())
		.h(UtilPos.gameScreenH());
		_black.zorder(2100);
		
		_back.path("popup.png");
		_back.x(320).y(500);
		_back.zorder(2000);
		_back.center(true);
				
		// Empty if the item lookup threw before the path was read.
		_machine.path(img);
		_machine.center(true);
		_machine.x(136).y(363);
		_machine.zorder(1999);
		_machine.scalex(scale).scaley(scale);
		
		
		_buy.baseX(320);
		_buy.baseY(640);
		_end.baseX(550);
		_end.baseY(320);
		
		_title.setPos(320, 355);
		_title.setMes(name);
		
		_state1.setPos(100, 425);
		_state1.setMes("鳗鱼：" + price + "条");
		
		_state2.setPos(100, 465);
		_state2.setMes(note);
		
		// '$' marks line breaks in table text, so "A$B" shows as two lines.
		info = info.replaceAll("\\$", "\n");
		_state3.setPos(100, 495);
		_state3.setMes("说明：\n" + info);
		
		// Only sets the state here; the fade-in and button enabling happen in update().
		_open = true;
	}
	
	public boolean isOpen(){
		return _open;
	}	
	
	private void close(){
		_open = false;
	}
	
	//戻り値に選択アイテムを返す
	public ScriptDataitemlist.DATA update(long now, int touch, int tx, int ty){
		
		// Stays null unless a purchase succeeds this frame.
		ScriptDataitemlist.DATA res = null;
		
		//演出
		if(true == _open)
		{
			// Each frame closes 30% of the gap, so from 0 the alpha runs 0.3, 0.51, 0.657 and so
			// on. Sprites stay visible even when closed and only fade toward 0.
			_alpha += (1.0f-_alpha)*0.3f;
		}
		else
		{
			_alpha += (0.0f-_alpha)*0.3f;
		}		
		int alpha255 = (int)(255.0f * _alpha);
		int alpha150 = (int)(150.0f * _alpha);
		_black.visible(true);
		_back.visible(true);
		_machine.visible(true);
		_black.alpha(alpha150);
		_back.alpha(alpha255);
		_machine.alpha(alpha255);
		_title.setAlpha(alpha255);
		_state1.setAlpha(alpha255);
		_state2.setAlpha(alpha255);
		_state3.setAlpha(alpha255);
		// Buy needs the popup open and buying allowed; close needs only the popup open.
		_buy.enable(_open == true && _buyFlg == true);
		_end.enable(_open == true);

		//お金が足りない
		if(0 != _canNotBuy)
		{
			// For 1000 ms after a failed purchase the price line jitters, then it returns to (100,
			// 425).
			long n = now - _canNotBuy;
			if(1000 < n)
			{
				_canNotBuy = 0;
				_state1.setPos(100, 425);
			}
			else
			{
				// Math.random()*20-10 lies in [-10, 10), and truncation toward zero gives offsets
				// from -9 to 9.
				int x = (int)(Math.random() * 20 - 10) + 100;
				int y = (int)(Math.random() * 20 - 10) + 425;
				_state1.setPos(x, y);
			}
		}
		
		//_______________________________________________________________________
		//update		
		_buy.update(now, touch, tx, ty);
		if(true == _buy.chkTap()){
			_buy.resetTap(2);
			//お金足りているかチェック
			UnagiCountManager unagi = SAVEDATA.instance()._unagi;			
			// Success is taken purely from the boolean this call returns.
			boolean ret = unagi.buy(_price);	//購入！
			if(true == ret){
				Sound.instance().play(R.raw.buy, false);
				res = _item;
				close();
			}
			else
			{
				Sound.instance().play(R.raw.buy_error, false);
				// Starts the shake timer that is checked above on later frames.
				_canNotBuy = now;
			}
		}
		_end.update(now, touch, tx, ty);
		if(true == _end.chkTap()){
			_end.resetTap(1);
			// The close button is checked after the buy button, so a close tap in the same frame
			// overrides a bought item with null.
			res = null;
			close();
		}

		// The texts update every frame, even while the popup is closed.
		_title.update(now);
		_state1.update(now);
		_state2.update(now);
		_state3.update(now);
		return res;
	}
	//_______________________________________________________________________
}
