/*
 * Turns csv/item_hole.csv into an in-memory list of item records at construction, each with name,
 * price, min, max, ratio, upcnt and info. It then answers positional and id-based queries over
 * that list without reading the file again.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDataitem_hole {
	public class DATA{
	              public int id;
	              public String name;
	              public String price;
	              public int min;
	              public int max;
	              public int ratio;
	              public int upcnt;
	              public String info;
	}

	final private String targetfile = "csv/item_hole.csv";
	private final Vector<DATA> data;
	
	public ScriptDataitem_hole() {
		data = new Vector<>();
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		int cnt = loader.getScriptCnt();
		
		// Row 0 of the loader is not read; columns 0 to 7 fill the fields in declaration order, so
		// reordering the file's columns changes every field.
		for( int i=1; i<cnt; ++i ){
			ScriptData d = loader.getData(i);
			DATA ndata = new DATA();
			
			ndata.id = d.getInt(0);
			ndata.name = d.getString(1);
			ndata.price = d.getString(2);
			ndata.min = d.getInt(3);
			ndata.max = d.getInt(4);
			ndata.ratio = d.getInt(5);
			ndata.upcnt = d.getInt(6);
			ndata.info = d.getString(7);
			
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
	 * Returns the earliest match when ids repeat, and null when the id is absent.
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
		Vector<DATA> ret = new Vector<ScriptDataitem_hole.DATA>();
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
