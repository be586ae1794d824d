package jp.brironor.savedata;

/**
 * A part of the save data that loads and saves its own values under keys that begin with
 * dataName.
 */
public interface CaverPreferencesInterface {
	void load(CaverPreferences pref, String dataName);

	void save(CaverPreferences.Editor edit, String dataName);
}
