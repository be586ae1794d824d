/*
 * Shows one history entry as a tappable icon over a backing frame, with a date and a count beneath
 * it, and reports taps to the caller. visual loads a record's images and text. update, called each
 * frame with a slot index, lays the pieces out and returns the stored id on a tap or 0 otherwise.
 */
package jp.pritelor.info;

import android.graphics.Paint;

import jp.brironor.global.GameUtil;
import jp.brironor.savedata.RirekiData;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

public class Rireki extends Util {
	private E2dButton _icon = null;
	private E2dCharcter _iconBack = null;
	private Mes _day = null;
	private Mes _count = null;
	
	/**
	 * Defaults to 1, so a tap before any accepted visual call reports 1.
	 */
	private int _id = 1;
	public Rireki(RenderHelper screen){
		_icon = new E2dButton(screen, "", true, 0, 0, 8001, 0.4f);
		_iconBack = new E2dCharcter(screen, true);
		_iconBack.center(true).path("").zorder(8002);
		_iconBack.scalex(0.8f).scaley(0.8f);
		_day = new Mes(screen, 8000, 0xFF191819, 15, Paint.Align.CENTER, 999, 349, 0);
		_count = new Mes(screen, 8000, 0xFF191819, 20, Paint.Align.CENTER, 999, 349, 0);
		
		_day.setMes("");
		_count.setMes("");
	}
	@Override
	public void destroy() {
		Util.remove(_icon);
		Util.remove(_iconBack);
		Util.remove(_day);
		Util.remove(_count);
	}
	public void visual( RirekiData icondata ){
		// A null record or id 0 leaves the previous images, text and id unchanged.
		if( icondata == null || icondata._id==0 ){
			return;
		}
		_id = icondata._id;
		_iconBack.path( "shop_item_btn.png" );
		_icon.path("teki"+icondata._id+"_1.png");
		_day.setMes( GameUtil.millToDate( icondata._dateTime ) );
		_count.setMes( GameUtil.createValMes2( icondata._eatCnt ) +"条" );
	}
	
	public int update(int base, long now, int pos, int touch, int x, int y){
		// Slots are 150 apart starting at x 95, so slot 2 centres at 395.
		final int ax = 95 + pos*150;
		final int ay = base + 100;
		
		_iconBack.x(ax).y(ay);
		_icon.baseX(ax);
		_icon.baseY(ay);
		_day.setPos(ax,ay+65);
		_day.update(now);
		_count.setPos(ax,ay+90);
		_count.update(now);
		_icon.update(now, touch, x, y);
		
		if( _icon.chkTap() ){
			_icon.resetTap(1);
			return _id;
		}
		return 0;
	}
	
}
