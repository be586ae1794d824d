/*
 * Shows the collection tab: the item list in its view-only look over a full-screen background, and
 * an info popup for a tapped item with buying turned off. Taps go to the list, and the popup gets
 * the raw touch so it can be closed.
 */
package tw.app.unagi;

import jp.brironor.parts.ItemButtonList;
import jp.brironor.popup.PopupInfo;
import jp.pritelor.script.ScriptDataitemlist;
import jp.pritelor.script.ScriptManager;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.UtilPos;

/**
 * Tab 3: the items owned, "?" for the rest.
 */
class CollectionScene extends Scene {

	//アイテムの先頭行の位置
	private static final int JUMP = 100;

	private final E2dCharcter _back;
	private final ItemButtonList _list;
	private final PopupInfo _info;

	CollectionScene(RenderHelper root) {
		// Four items a row, 140 high: 10 items give (10 + 3) / 4 = 3 rows, so 100 + 420 = 520.
		super(root, 3, JUMP + (ScriptManager._itemlist.size() + 3) / 4 * 140);
		_back = new E2dCharcter(_screen, true);
		_back.path("bg_shop.png").x(0).y(0).w(UtilPos.gameScreenW()).h(UtilPos.gameScreenH()).zorder(9999);
		_list = new ItemButtonList(_screen);
		// False selects the collection look.
		_list.changeVisual(false);
		_info = new PopupInfo(_screen);
	}

	@Override
	public void destroy() {
		remove(_back);
		remove(_list);
		remove(_info);
		super.destroy();
	}

	@Override
	boolean popupOpen() {
		return _info.isOpen();
	}

	@Override
	void update(long realTime, long now, int scroll, int t, int touch, int x, int y) {
		ScriptDataitemlist.DATA item = _list.update(now, scroll, t, x, y, JUMP);
		if (null != item) {
			_info.open(item, false);
		}
		_info.update(now, touch, x, y);
	}
}
