/*
 * Loads the rows of csv/gekitai.csv into a vector of id and price records when constructed, and
 * offers index access and lookups by id.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatagekitai {
	public class DATA{
	              public int id;
	              public String price;
	}

	final private String targetfile = "csv/gekitai.csv";
	private final Vector<DATA> data;
	
	public ScriptDatagekitai() {
		data = new Vector<>();
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		int cnt = loader.getScriptCnt();
		
		// Index 0 is skipped, so records start at the loader's second row; columns map to fields
		// by position.
		for( int i=1; i<cnt; ++i ){
			ScriptData d = loader.getData(i);
			DATA ndata = new DATA();
			
			ndata.id = d.getInt(0);
			ndata.price = d.getString(1);
			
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
	 * Linear scan that returns the first record with this id, or null when none matches.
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
		Vector<DATA> ret = new Vector<ScriptDatagekitai.DATA>();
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
