/*
 * Loads csv/item_stage.csv at construction into records holding id, name, price, stage, ratio, cnt
 * and info. The records are kept in file order for index access and id lookups.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDataitem_stage {
	public class DATA{
	              public int id;
	              public String name;
	              public String price;
	              public int stage;
	              public int ratio;
	              public int cnt;
	              public String info;
	}

	final private String targetfile = "csv/item_stage.csv";
	private final Vector<DATA> data;
	
	public ScriptDataitem_stage() {
		data = new Vector<>();
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		int cnt = loader.getScriptCnt();
		
		// The loop begins at 1, so the loader's row 0 never becomes a record; columns 0 to 6 map
		// to fields by position.
		for( int i=1; i<cnt; ++i ){
			ScriptData d = loader.getData(i);
			DATA ndata = new DATA();
			
			ndata.id = d.getInt(0);
			ndata.name = d.getString(1);
			ndata.price = d.getString(2);
			ndata.stage = d.getInt(3);
			ndata.ratio = d.getInt(4);
			ndata.cnt = d.getInt(5);
			ndata.info = d.getString(6);
			
			data.add( ndata );
		}
	}
	
	public int size(){
		return data.size();
	}
	public DATA get( int index ){
		return data.get(index);
	}
	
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
	/**
	 * Builds a fresh vector on each call holding every record with the id, in file order; it is
	 * empty rather than null when nothing matches.
	 */
	public Vector<DATA> searchVector( int id ){
		Vector<DATA> ret = new Vector<ScriptDataitem_stage.DATA>();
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
