/*
 * Loads csv/teki.csv when constructed into records of id, name, damage, stage and info, and serves
 * them by list position or by id.
 */
package jp.pritelor.script;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatateki {
	public class DATA{
	              public int id;
	              public String name;
	              public int damage;
	              public int stage;
	              public String info;
	}

	final private String targetfile = "csv/teki.csv";
	private final Vector<DATA> data;
	
	public ScriptDatateki() {
		data = new Vector<>();
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		int cnt = loader.getScriptCnt();
		
		// Begins at the loader's row 1, so row 0 is never stored; columns 0 to 4 map to fields by
		// position.
		for( int i=1; i<cnt; ++i ){
			ScriptData d = loader.getData(i);
			DATA ndata = new DATA();
			
			ndata.id = d.getInt(0);
			ndata.name = d.getString(1);
			ndata.damage = d.getInt(2);
			ndata.stage = d.getInt(3);
			ndata.info = d.getString(4);
			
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
	 * Gathers every record with the id into a new vector in file order, empty when nothing
	 * matches; search returns just the first match or null.
	 */
	public Vector<DATA> searchVector( int id ){
		Vector<DATA> ret = new Vector<ScriptDatateki.DATA>();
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
