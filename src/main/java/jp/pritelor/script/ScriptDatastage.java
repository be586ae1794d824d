/*
 * Builds the stage table from csv/stage.csv at construction, one record per data row. Each record
 * holds name, item, price, sec, info and three level values, and the class offers lookups by index
 * or by id over the stored list.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatastage {
	public class DATA{
	              public int id;
	              public String name;
	              public String item;
	              public String price;
	              public int sec;
	              public String info;
	              public int lv1;
	              public int lv2;
	              public int lv3;
	}

	final private String targetfile = "csv/stage.csv";
	private final Vector<DATA> data;
	
	public ScriptDatastage() {
		data = new Vector<>();
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		int cnt = loader.getScriptCnt();
		
		// Row 0 from the loader is skipped; the nine columns 0 to 8 fill the fields in the order
		// written, so lv1 to lv3 come from the last three.
		for( int i=1; i<cnt; ++i ){
			ScriptData d = loader.getData(i);
			DATA ndata = new DATA();
			
			ndata.id = d.getInt(0);
			ndata.name = d.getString(1);
			ndata.item = d.getString(2);
			ndata.price = d.getString(3);
			ndata.sec = d.getInt(4);
			ndata.info = d.getString(5);
			ndata.lv1 = d.getInt(6);
			ndata.lv2 = d.getInt(7);
			ndata.lv3 = d.getInt(8);
			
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
	 * Returns the first record whose id matches, scanning from the start, or null if none does.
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
		Vector<DATA> ret = new Vector<ScriptDatastage.DATA>();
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
