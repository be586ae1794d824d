/*
 * Drives the game from the main thread's handler: each run re-posts itself, updates the eel
 * economy with the wall-clock time, lets the current scene take one frame, and asks for a redraw.
 * Touch events only set flags and game coordinates, which the next frame reads. The game screen is
 * scaled to fit the view with its aspect kept and centered, and touches are mapped back through
 * the same scale and offsets.
 */
package tw.app.unagi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import jp.brironor.savedata.SAVEDATA;

import lib.system.Texture.RenderHelper;
import lib.system.entry.BaseActivityParam;
import lib.system.entry.UtilPos;

/**
 * Runs the frame loop at the engine's frame rate: the economy, the current screen with the touch
 * state, then the drawing of the tree scaled to the view.
 */
class GameView extends View implements Runnable {

	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final RenderHelper _root = new RenderHelper();
	private Scene _scene = null;
	private boolean _running = false;

	//タッチ
	private boolean _down = false;
	private boolean _pressed = false;
	private int _x = 0;
	private int _y = 0;

	//画面への拡大
	private float _scale = 1;
	private float _left = 0;
	private float _top = 0;

	GameView(Context context) {
		super(context);
		// Starts on the farm tab.
		_scene = create(1);
	}

	/**
	 * Any tab number besides 2, 3 and 4 gives the farm.
	 */
	private Scene create(int tab) {
		switch (tab) {
			case 2: return new ShopScene(_root);
			case 3: return new CollectionScene(_root);
			case 4: return new RecordScene(_root);
			default: return new FarmScene(_root);
		}
	}

	void start() {
		if (!_running) {
			_running = true;
			_handler.post(this);
		}
	}

	void stop() {
		_running = false;
		_handler.removeCallbacks(this);
	}

	void destroy() {
		stop();
		_scene.destroy();
	}

	@Override
	public void run() {
		// Posted first so the loop continues at the engine's frame rate even if the rest of the
		// frame throws.
		_handler.postDelayed(this, (long) (1000 / BaseActivityParam.instance().fps()));
		long realTime = System.currentTimeMillis();
		long now = SystemClock.uptimeMillis();
		// The economy moves before the scene, so the scene sees this frame's figures.
		SAVEDATA.instance()._unagi.update(realTime);

		// 1 on the first frame of a press, 2 while held, 0 otherwise.
		int touch = _down ? 1 : (_pressed ? 2 : 0);
		// Cleared so a press counts as 1 for one frame only, then 2 while held.
		_down = false;
		int tab = _scene.frame(realTime, now, touch, _x, _y);
		if (0 < tab) {
			// The old scene is removed from the tree before the new one adds itself.
			_scene.destroy();
			_scene = create(tab);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Fits the smaller ratio: a view twice the game width and three times its height gets
		// scale 2, with the spare height split above and below.
		_scale = Math.min(w / (float) UtilPos.gameScreenW(), h / (float) UtilPos.gameScreenH());
		_left = (w - UtilPos.gameScreenW() * _scale) / 2;
		_top = (h - UtilPos.gameScreenH() * _scale) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Undoes the offset and scale of onDraw to get game coordinates.
		_x = (int) ((event.getX() - _left) / _scale);
		_y = (int) ((event.getY() - _top) / _scale);
		int action = event.getActionMasked();
		if (MotionEvent.ACTION_DOWN == action) {
			_down = true;
			_pressed = true;
		}
		if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
			_pressed = false;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		canvas.save();
		canvas.translate(_left, _top);
		canvas.scale(_scale, _scale);
		canvas.clipRect(0, 0, UtilPos.gameScreenW(), UtilPos.gameScreenH());
		_root.draw(canvas);
		canvas.restore();
	}
}
