package jp.brironor.global;

import android.util.SparseArray;

import jp.brironor.savedata.SAVEDATA;

import lib.system.audio.AudioMusicClip;

import tw.app.unagi.R;

/**
 * A single static instance holds sound clips keyed by raw resource id. init fills the map and
 * deinit destroys and clears it. play checks the master volume from save data and remembers the
 * last looping id as background music, so that resume can restart it after pause. stop forgets
 * that id when it stops that clip.
 */
public class Sound {
	// 唯一のインスタンス
		private static Sound _instance = new Sound();

	public static void init() {
		_instance.create();
	}

	public static void deinit() {
		_instance.destroy();
	}

	public static Sound instance() {
		return _instance;
	}

	private final SparseArray<AudioMusicClip> _sound = new SparseArray<AudioMusicClip>();
	/**
	 * -1 means there is no background music to resume.
	 */
	private int _lastBGM = -1;

	private void create() {
		_sound.append(R.raw.attack, new AudioMusicClip(R.raw.attack));
		_sound.append(R.raw.bgm, new AudioMusicClip(R.raw.bgm));
		_sound.append(R.raw.button, new AudioMusicClip(R.raw.button));
		_sound.append(R.raw.buy, new AudioMusicClip(R.raw.buy));
		_sound.append(R.raw.eat, new AudioMusicClip(R.raw.eat));
		_sound.append(R.raw.warning, new AudioMusicClip(R.raw.warning));
		_sound.append(R.raw.hole, new AudioMusicClip(R.raw.hole));
		_sound.append(R.raw.buy_error, new AudioMusicClip(R.raw.buy_error));
	}

	private void destroy() {
		int size = _sound.size();
		for (int ii = 0; ii < size; ++ii) {
			int key = _sound.keyAt(ii);
			AudioMusicClip m = _sound.get(key);
			if (m != null) {
				m.destroy();
			}
		}
		_sound.clear();
	}

	/**
	 * Stops every clip but keeps _lastBGM, so a later resume restarts the same music.
	 */
	public void pause() {
		int size = _sound.size();
		for (int ii = 0; ii < size; ++ii) {
			int key = _sound.keyAt(ii);
			AudioMusicClip m = _sound.get(key);
			if (m != null) {
				m.stop();
			}
		}
	}

	public void resume() {
		if (-1 == _lastBGM) {
			return;
		}
		play(_lastBGM, true);
	}

	public void play(int resid, boolean is_loop) {
		int vol = SAVEDATA.instance()._master_vol;
		// With volume at zero or below nothing plays and _lastBGM is left unchanged, so resume
		// still replays the earlier looped track.
		if (vol <= 0) {
			return;
		}
		AudioMusicClip m = _sound.get(resid);
		if (m == null) {
			return;
		}
		if (is_loop) {
			_lastBGM = resid;
		}
		m.play(vol, 100, is_loop);
	}

	public void stop(int resid) {
		AudioMusicClip m = _sound.get(resid);
		if (m == null) {
			return;
		}
		m.stop();
		if (_lastBGM == resid) {
			_lastBGM = -1;
		}
	}
}
