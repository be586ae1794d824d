package jp.brironor.savedata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The save file, kept in SharedPreferences.
 */
public class CaverPreferences {

	private final SharedPreferences _pref;

	public CaverPreferences(Context context){
		_pref = context.getSharedPreferences("SAVEDATA", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int def){ return _pref.getInt(key, def); }
	public long getLong(String key, long def){ return _pref.getLong(key, def); }
	public boolean getBoolean(String key, boolean def){ return _pref.getBoolean(key, def); }

	public Editor edit(){
		return new Editor(_pref.edit());
	}

	/**
	 * Collects values; commit() writes them all at once.
	 */
	public static class Editor {

		private final SharedPreferences.Editor _edit;

		private Editor(SharedPreferences.Editor edit){
			_edit = edit;
		}

		public void putInt(String key, int val){ _edit.putInt(key, val); }
		public void putLong(String key, long val){ _edit.putLong(key, val); }
		public void putBoolean(String key, boolean val){ _edit.putBoolean(key, val); }

		public void commit(){
			_edit.commit();
		}
	}
}
