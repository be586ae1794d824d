package jp.brironor.savedata;

import android.content.SharedPreferences;

/**
 * A part of the save data that loads and saves its own values under keys that begin with
 * dataName.
 */
public interface SharedPreferencesInterface {
	void load(SharedPreferences pref, String dataName);

	void save(SharedPreferences.Editor edit, String dataName);
}
