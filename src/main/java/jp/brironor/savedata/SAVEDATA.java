/*
 * Holds the one save-data object shared by the whole game and moves it to and from the private
 * "SAVEDATA" preferences. load() must run after the script tables in ScriptManager are ready,
 * because it sizes the ownership flags from their item ids and hands the eel figures to
 * UnagiCountManager. save() walks the same arrays, so it expects load() to have run first.
 */
package jp.brironor.savedata;

import android.content.Context;
import android.content.SharedPreferences;

import jp.pritelor.script.ScriptDataitem_gekitai;
import jp.pritelor.script.ScriptDataitem_hole;
import jp.pritelor.script.ScriptDataitem_stage;
import jp.pritelor.script.ScriptManager;

import lib.system.entry.UtilWithConext;

/**
 * The whole save data. load() sets every field, to its default when nothing is saved.
 */
public class SAVEDATA {
	// 唯一のインスタンス
	private static final SAVEDATA _instance = new SAVEDATA();

	public static SAVEDATA instance(){
		return _instance;
	}

	//うなぎの数・機械・襲撃
	public final UnagiCountManager _unagi = new UnagiCountManager();

	/**
	 * 所持フラグ: row 0 gun racks (item_gekitai), 1 holes (item_hole), 2 stage items
	 * (item_stage); the index is the item id.
	 */
	public boolean[][] _itemHaveFlg = null;

	//触击の回数
	public int _tapcnt = 0;

	//音量 0-100
	public int _master_vol = 100;

	//養殖開始の日時
	public long _firstTime = 0;

	private SAVEDATA(){
	}

	//保存先
	private static SharedPreferences pref(){
		// Needs the static context, so UtilWithConext.setStaticContext must have been called
		// before load or save.
		return UtilWithConext.staticContext().getSharedPreferences("SAVEDATA", Context.MODE_PRIVATE);
	}

	public void load(){
		SharedPreferences pref = pref();

		int gekitai = 0;
		ScriptDataitem_gekitai g = ScriptManager._item_gekitai;
		// Each row is as long as the largest item id plus one, so an id can index the row
		// directly; ids 1, 2 and 3 give a row of length 4.
		for(int i=0; i<g.size(); ++i) gekitai = Math.max(gekitai, g.get(i).id);
		int hole = 0;
		ScriptDataitem_hole h = ScriptManager._item_hole;
		for(int i=0; i<h.size(); ++i) hole = Math.max(hole, h.get(i).id);
		int stage = 0;
		ScriptDataitem_stage s = ScriptManager._item_stage;
		for(int i=0; i<s.size(); ++i) stage = Math.max(stage, s.get(i).id);

		_itemHaveFlg = new boolean[][]{ new boolean[gekitai + 1], new boolean[hole + 1], new boolean[stage + 1] };
		for(int row=0; row<_itemHaveFlg.length; ++row){
			for(int id=0; id<_itemHaveFlg[row].length; ++id){
				// Keys are "item_<row>_<id>", for example "item_1_2" for hole 2; a missing key
				// reads as not owned.
				_itemHaveFlg[row][id] = pref.getBoolean("item_" + row + "_" + id, false);
			}
		}
		_tapcnt = pref.getInt("tapcnt", 0);
		_master_vol = pref.getInt("master_vol", 100);
		// With nothing saved, the start time is the moment of this load, and it is kept only once
		// save() writes it.
		_firstTime = pref.getLong("firstTime", System.currentTimeMillis());
		_unagi.load(pref, "unagi");
	}

	public void save(){
		SharedPreferences.Editor edit = pref().edit();
		for(int row=0; row<_itemHaveFlg.length; ++row){
			for(int id=0; id<_itemHaveFlg[row].length; ++id){
				edit.putBoolean("item_" + row + "_" + id, _itemHaveFlg[row][id]);
			}
		}
		edit.putInt("tapcnt", _tapcnt);
		edit.putInt("master_vol", _master_vol);
		edit.putLong("firstTime", _firstTime);
		_unagi.save(edit, "unagi");
		edit.commit();
	}
}
