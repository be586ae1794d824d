/*
 * Sets up the global context, the shared data and the sound, loads the save data, starts the music
 * and shows the game view. The view's loop runs between resume and pause, and the data is saved on
 * every pause.
 */
package tw.app.unagi;

import android.app.Activity;
import android.os.Bundle;

import jp.brironor.global.Global;
import jp.brironor.global.Sound;
import jp.brironor.savedata.SAVEDATA;

import lib.system.entry.UtilWithConext;

/**
 * The start: loads the game and shows the view that runs it.
 */
public class MainActivity extends Activity {

	private GameView _view = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes first because the save data reads its preferences through this context.
		UtilWithConext.setStaticContext(this);
		Global.create();
		// Loaded before the view is built, since the first scene reads the save data.
		SAVEDATA.instance().load();
		Sound.init();
		Sound.instance().play(R.raw.bgm, true);
		_view = new GameView(this);
		setContentView(_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sound.instance().resume();
		_view.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_view.stop();
		// The loop is stopped before saving so no frame changes the data while it is written.
		SAVEDATA.instance().save();
		Sound.instance().pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_view.destroy();
		Sound.deinit();
		Global.destroy();
	}
}
