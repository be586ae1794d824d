/*
 * Reads csv/itemlist.csv into records that link an id to a script number, an item id and a path,
 * and exposes them by index or by id.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDataitemlist {
	/**
	 * Inner non-static class, so each record keeps a reference to the table that built it.
	 */
	public class DATA{
	              public int id;
	              public int script;
	              public int itemid;
	              public String path;
	}

	final private String targetfile = "csv/itemlist.csv";
	private final Vector<DATA> data;
	
	public ScriptDataitemlist() {
		data = new Vector<>();
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		int cnt = loader.getScriptCnt();
		
		// Skips the loader's row 0; columns 0 to 3 fill id, script, itemid and path.
		for( int i=1; i<cnt; ++i ){
			ScriptData d = loader.getData(i);
			DATA ndata = new DATA();
			
			ndata.id = d.getInt(0);
			ndata.script = d.getInt(1);
			ndata.itemid = d.getInt(2);
			ndata.path = d.getString(3);
			
			data.add( ndata );
		}
	}
	
	public int size(){
		return data.size();
	}
	public DATA get( int index ){
		return data.get(index);
	}
	
	/**
	 * Matches only on id, not itemid, and returns the first hit or null.
	 */
	public DATA search( int id ){
		final int cnt = data.size();
		for( int i=0; i<cnt; ++i ){
			DATA d = data.get(i);
			if( d.id == id ){
				return d;
			}
		}
		return null;
	}
	public Vector<DATA> searchVector( int id ){
		Vector<DATA> ret = new Vector<ScriptDataitemlist.DATA>();
		final int cnt = data.size();
		for( int i=0; i<cnt; ++i ){
			DATA d = data.get(i);
			if( d.id == id ){
				ret.add(d);
			}
		}
		return ret;
	}
}
