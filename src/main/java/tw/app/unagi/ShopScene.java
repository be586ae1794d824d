/*
 * Shows the shop tab: the share button that starts a boost, the item list in its buying look, an
 * info popup to buy items and a popup to buy guns. A bought item sets its ownership flag and the
 * list is redrawn, while a tap on a gun rack already owned opens the gun popup instead.
 */
package tw.app.unagi;

import com.alravio.Tweet;

import jp.brironor.parts.ItemButtonList;
import jp.brironor.popup.PopupGekitai;
import jp.brironor.popup.PopupInfo;
import jp.brironor.savedata.SAVEDATA;
import jp.pritelor.script.ScriptDataitemlist;
import jp.pritelor.script.ScriptManager;
import jp.pritelor.shop.ShopBack;

import lib.system.Texture.RenderHelper;

/**
 * Tab 2: the share button with its boost, and the items to buy.
 */
class ShopScene extends Scene {

	//アイテムの先頭行の位置
	private static final int JUMP = 650;

	private final ShopBack _back;
	private final ItemButtonList _list;
	private final PopupInfo _info;
	private final PopupGekitai _gekitai;

	ShopScene(RenderHelper root) {
		super(root, 2, JUMP + (ScriptManager._itemlist.size() + 3) / 4 * 140);
		_back = new ShopBack(_screen);
		_list = new ItemButtonList(_screen);
		_list.changeVisual(true);
		_info = new PopupInfo(_screen);
		_gekitai = new PopupGekitai(_screen);
	}

	@Override
	public void destroy() {
		remove(_back);
		remove(_list);
		remove(_info);
		remove(_gekitai);
		super.destroy();
	}

	@Override
	boolean popupOpen() {
		return _info.isOpen() || _gekitai.isOpen();
	}

	@Override
	void update(long realTime, long now, int scroll, int t, int touch, int x, int y) {
		SAVEDATA save = SAVEDATA.instance();
		// A result of 1 is the share button; a boost still running cannot be restarted.
		if (1 == _back.update(scroll, realTime, now, t, x, y) && !save._unagi.boostWaitFlg()) {
			new Tweet().doTweet();
			save._unagi.startBoost(realTime);
		}

		ScriptDataitemlist.DATA item = _list.update(now, scroll, t, x, y, JUMP);
		if (null != item) {
			// An owned gun rack sells guns.
			if (0 == item.script && save._itemHaveFlg[0][item.itemid]) {
				_gekitai.open();
			} else {
				_info.open(item, true);
			}
		}

		ScriptDataitemlist.DATA bought = _info.update(now, touch, x, y);
		if (null != bought) {
			// The bought item's script picks the ownership row and its item id the index.
			save._itemHaveFlg[bought.script][bought.itemid] = true;
			_list.changeVisual(true);
		}
		_gekitai.update(now, touch, x, y);
	}
}
