/*
 * Keeps the four most recent history entries, newest at index 0, and stores them in
 * SharedPreferences under keys built from dataName and the slot index.
 */
package jp.brironor.savedata;

import android.content.SharedPreferences;

public class RirekiEnemy implements SharedPreferencesInterface {
	

	/**
	 * The constructor fills all four slots, so get() and load() start with non-null entries.
	 */
	private final RirekiData[] _buf = new RirekiData[4];
	
	
	//_______________________________________________________________________
	//構築	
	//_______________________________________________________________________
	public RirekiEnemy(){
		for(int i=0;i<_buf.length;i++)
		{
			_buf[i] = new RirekiData();
		}
	}
		
	//_______________________________________________________________________
	//管理
    
	public void add(RirekiData d){
		
		// Shifts every entry down one slot and drops the oldest. For example, after adding A, B,
		// C, D and E the buffer holds E, D, C, B.
		_buf[3] = _buf[2];
		_buf[2] = _buf[1];
		_buf[1] = _buf[0];
		_buf[0] = d;
	}

	public RirekiData get(int idx){
		
		// An idx outside 0..3 throws ArrayIndexOutOfBoundsException.
		return _buf[idx];
	}

	@Override
	public void load(SharedPreferences pref, String dataName) {
		
		for(int i=0;i<_buf.length;i++)
		{
			// For example, dataName "save1" and i=2 give the prefix "save1_RirekiEnemy_2_", then
			// "save1_RirekiEnemy_2__id" with a double underscore. Missing keys load as 0 or false.
			String key = dataName + "_RirekiEnemy_" + i + "_";
			_buf[i]._id = pref.getInt(key + "_id", 0);		
			_buf[i]._dateTime = pref.getLong(key + "_dateTime", 0);
			_buf[i]._eatCnt = pref.getLong(key + "_eatCnt", 0);
			_buf[i]._death = pref.getBoolean(key + "_death", false);
		}
		
	}

	@Override
	public void save(SharedPreferences.Editor edit, String dataName) {
		
		for(int i=0;i<_buf.length;i++)
		{
			// Uses the same key scheme as load() so saved values read back into the same slots.
			String key = dataName + "_RirekiEnemy_" + i + "_";
			edit.putInt(key + "_id", _buf[i]._id);		
			edit.putLong(key + "_dateTime", _buf[i]._dateTime);
			edit.putLong(key + "_eatCnt", _buf[i]._eatCnt);
			edit.putBoolean(key + "_death", _buf[i]._death);
		}
		
	}	
}
