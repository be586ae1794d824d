/*
 * Base of the screen tests: MainActivity runs under Robolectric on a 640x960 mdpi screen, where
 * one dp is one pixel, so game coordinates match view pixels. Native graphics mode makes
 * screenshots hold real pixels. start builds a fresh activity before each test and end tears it
 * down. The game loop advances only when the main looper is idled, frame by frame. Touches,
 * screenshots, sound counts and the save state are the helpers the tests read through.
 */
package tw.app.unagi;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

import jp.brironor.global.Sound;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;
import jp.pritelor.script.ScriptManager;

import lib.system.audio.AudioMusicClip;

/**
 * Plays the game as a player does: MainActivity under Robolectric, touches in game coordinates,
 * the frame loop run while real time passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Play {
	/**
	 * About 30 frames a second, so frames(30) is roughly one second of looper time.
	 */
	static final long FRAME = 33;

	ActivityController<MainActivity> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs 30 frames (990 ms of looper time) so each test begins after the start-up frames.
		frames(30);
	}

	@After
	public void end() {
		controller.pause().stop().destroy();
	}

	View view() {
		return controller.get().getWindow().getDecorView();
	}

	/**
	 * Runs the loop for n frames without letting real time pass.
	 */
	void frames(int n) {
		// Advances the paused looper's clock and runs what falls due, but the wall clock stays
		// put, which is why waitMs also sleeps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME * n));
	}

	void touch(int action, int x, int y) {
		// The event times come from the looper's clock so they agree with the frames.
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
		// One frame after each event, so the game handles it in its loop before the next one.
		frames(1);
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// A tap therefore spans three frames: press, release and one more.
		frames(1);
	}

	/**
	 * Drags from one point to another over ten frames.
	 */
	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			// Each step moves a tenth of the way with integer division; from y 800 to 100, step 5
			// is at 800 - 70 * 5 = 450.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(30);
	}

	/**
	 * Runs the loop while ms of real time pass.
	 */
	void waitMs(long ms) throws InterruptedException {
		// Runs in FRAME steps until ms is reached, so 2100 ms is 64 steps of sleeping plus one
		// frame each.
		for (long t = 0; t < ms; t += FRAME) {
			Thread.sleep(FRAME);
			frames(1);
		}
	}

	void restart() {
		restart(e -> { });
	}

	/**
	 * Closes the game, changes its save file, and starts it again.
	 */
	void restart(Consumer<SharedPreferences.Editor> change) {
		// The activity is destroyed before the file is edited. commit() writes the edits
		// synchronously, so the new activity finds them.
		controller.pause().stop().destroy();
		SharedPreferences.Editor edit = RuntimeEnvironment.getApplication().getSharedPreferences("SAVEDATA", 0).edit();
		change.accept(edit);
		edit.commit();
		start();
	}

	Bitmap shot() {
		View v = view();
		// Draws the decor view into a fresh ARGB bitmap, so getPixel returns full colours with
		// alpha.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	void shot(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static boolean near(int color, int rgb) {
		// Each colour channel must be within 7 either way and alpha is ignored; for example, a red
		// difference of 5 still matches.
		return Math.abs(Color.red(color) - Color.red(rgb)) < 8 && Math.abs(Color.green(color) - Color.green(rgb)) < 8
				&& Math.abs(Color.blue(color) - Color.blue(rgb)) < 8;
	}

	boolean shows(int x, int y, int rgb) {
		return near(shot().getPixel(x, y), rgb);
	}

	/**
	 * A popup's back covers this point while it is open.
	 */
	boolean popup() {
		return shows(560, 690, 0xfff4d8);
	}

	/**
	 * How often the sound was played since the game started.
	 */
	static int played(int resid) throws Exception {
		// Reads the Sound singleton's private clip map and the clip's private SoundPool through
		// reflection. It then counts the playbacks Robolectric recorded for that resource.
		Field sound = Sound.class.getDeclaredField("_sound");
		sound.setAccessible(true);
		AudioMusicClip clip = ((SparseArray<AudioMusicClip>) sound.get(Sound.instance())).get(resid);
		Field pool = AudioMusicClip.class.getDeclaredField("_pool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(clip)).getResourcePlaybacks(resid).size();
	}

	/**
	 * The save data in one line.
	 */
	static String state() {
		SAVEDATA save = SAVEDATA.instance();
		UnagiCountManager u = save._unagi;
		StringBuilder machines = new StringBuilder();
		for (int i = 0; i < ScriptManager._stage.size(); i++) {
			// Machine counts follow stage order, joined by "/", for example "1/0/0/0".
			machines.append(i == 0 ? "" : "/").append(u.getRoomMachineCnt(ScriptManager._stage.get(i).id));
		}
		return "eels " + u.now() + ", per second " + u.add() + ", total " + u.total() + ", taps " + save._tapcnt
				+ ", machines " + machines + ", guns " + u.gekitaiHave() + ", monster " + u.enemyType()
				+ ", raids " + u.enemyAppendCnt() + " (beaten " + u.enemyDeathCnt() + ")";
	}
}
