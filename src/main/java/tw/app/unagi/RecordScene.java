/*
 * Shows the record tab: the farm's figures, four raid history rows and a popup with the details of
 * the monster in a tapped row. The history rows sit at a fixed offset below the scroll position.
 */
package tw.app.unagi;

import jp.brironor.popup.EnemyPopup;
import jp.brironor.savedata.RirekiEnemy;
import jp.brironor.savedata.SAVEDATA;
import jp.pritelor.info.InfoMes;
import jp.pritelor.info.Rireki;
import jp.pritelor.script.ScriptManager;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.UtilPos;

/**
 * Tab 4: the farm's figures and the last four raids, newest first.
 */
class RecordScene extends Scene {

	//履歴の位置
	private static final int RIREKI = 560;

	private final E2dCharcter _back;
	private final InfoMes _info;
	private final Rireki[] _rireki = new Rireki[4];
	private final EnemyPopup _popup;

	RecordScene(RenderHelper root) {
		// The content ends 220 below the history's start.
		super(root, 4, RIREKI + 220);
		_back = new E2dCharcter(_screen, true);
		_back.path("bg_shop.png").x(0).y(0).w(UtilPos.gameScreenW()).h(UtilPos.gameScreenH()).zorder(9999);
		_info = new InfoMes(_screen);
		RirekiEnemy history = SAVEDATA.instance()._unagi.rireki();
		for (int i = 0; i < _rireki.length; i++) {
			_rireki[i] = new Rireki(_screen);
			// Each slot shows the history entry at its index.
			_rireki[i].visual(history.get(i));
		}
		_popup = new EnemyPopup(_screen);
	}

	@Override
	public void destroy() {
		remove(_back);
		remove(_info);
		remove(_rireki);
		remove(_popup);
		super.destroy();
	}

	@Override
	boolean popupOpen() {
		return _popup.isOpen();
	}

	@Override
	void update(long realTime, long now, int scroll, int t, int touch, int x, int y) {
		_info.update(scroll, now);
		for (int i = 0; i < _rireki.length; i++) {
			// A row returns the monster id it was tapped for, 0 for none.
			int id = _rireki[i].update(scroll + RIREKI, now, i, t, x, y);
			if (0 != id) {
				_popup.open(ScriptManager._teki.search(id));
			}
		}
		_popup.update(now, touch, x, y);
	}
}
