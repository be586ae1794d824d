/*
 * Builds a two-column statistics panel of six rows: left-aligned labels from a fixed table, each
 * paired with a right-aligned value. Each update repositions every row by the scroll offset and
 * refills the values from the save-data singleton. The label table sets the row count for both
 * arrays, so its order must match the _mes indexes written in update.
 */
package jp.pritelor.info;

import android.graphics.Paint;

import jp.brironor.global.GameUtil;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;

import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

public class InfoMes extends Util {
	static private final String[] data = {
		"养殖数",
		"养殖开始的日期",
		"触击的次数",
		"袭击的次数",
		"击退海的魔怪的次数",
		"捕食的鳗鱼数量",
	};
	
	private Mes[] _title = null;
	private Mes[] _mes = null;
	
	public InfoMes(RenderHelper screen){
		_title = new Mes[data.length];
		for( int i=0; i<_title.length; ++i ){
			Mes mes = create(screen, Paint.Align.LEFT);
			mes.setMes(data[i]);
			
			_title[i]=mes;
		}
		
		_mes = new Mes[data.length];
		for( int i=0; i<_mes.length; ++i ){
			Mes mes = create(screen, Paint.Align.RIGHT);
			// Placeholder text shown until update writes a real value.
			mes.setMes("----");
			
			_mes[i]=mes;
		}
	}
	@Override
	public void destroy() {
		Util.remove(_title);
		Util.remove(_mes);
	}
	private Mes create(RenderHelper screen, Paint.Align align){
		return new Mes(screen, 8000, 0xFF191819, 30, align, 9999, 9999, 0);
	}
	
	/**
	 * Row i sits at y = 300 + scroll + 50*i, so with scroll 0 row 2 lands at 400. Labels anchor at
	 * x 20 and values end at x 580.
	 */
	public void update(int scroll, long now){
		for( int i=0; i<_title.length; ++i ){
			Mes mes = _title[i];
			mes.setPos(20, 250+scroll+50+i*50);
			mes.update(now);
		}
		for( int i=0; i<_mes.length; ++i ){
			Mes mes = _mes[i];
			mes.setPos(580, 250+scroll+50+i*50);
			mes.update(now);
		}
		
		SAVEDATA data = SAVEDATA.instance();

		{
			UnagiCountManager m = data._unagi;
			long total = m.total();
			_mes[0].setMes(GameUtil.createValMes(total)+"条");
		}
		{
			String date = GameUtil.millToDate( data._firstTime );
			_mes[1].setMes(date);
		}
		{
			int cnt = data._tapcnt;
			_mes[2].setMes(cnt+"次");
		}
		{
			UnagiCountManager m = data._unagi;
			int cnt = m.enemyAppendCnt();
			_mes[3].setMes(cnt+"次");
		}
		{
			UnagiCountManager m = data._unagi;
			int cnt = m.enemyDeathCnt();
			_mes[4].setMes(cnt+"次");
		}
		{
			UnagiCountManager m = data._unagi;
			long total = m.totalEat();
			_mes[5].setMes(GameUtil.createValMes(total)+"条");
		}
	}
}
