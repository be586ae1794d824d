/*
 * Reads csv/item_gekitai.csv once at construction into records of id, name, price, count and info.
 * It then serves them by position or by id through linear scans.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDataitem_gekitai {
	public class DATA{
	              public int id;
	              public String name;
	              public String price;
	              public int cnt;
	              public String info;
	}

	final private String targetfile = "csv/item_gekitai.csv";
	private final Vector<DATA> data;
	
	public ScriptDataitem_gekitai() {
		data = new Vector<>();
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		int cnt = loader.getScriptCnt();
		
		// Starts at 1, leaving out the loader's row 0; each field is taken from its fixed column
		// position, 0 to 4.
		for( int i=1; i<cnt; ++i ){
			ScriptData d = loader.getData(i);
			DATA ndata = new DATA();
			
			ndata.id = d.getInt(0);
			ndata.name = d.getString(1);
			ndata.price = d.getString(2);
			ndata.cnt = d.getInt(3);
			ndata.info = d.getString(4);
			
			data.add( ndata );
		}
	}
	
	public int size(){
		return data.size();
	}
	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
	 */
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
	 * Returns all records that share the id, in file order, or an empty vector, never null.
	 */
	public Vector<DATA> searchVector( int id ){
		Vector<DATA> ret = new Vector<ScriptDataitem_gekitai.DATA>();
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
