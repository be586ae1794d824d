package tw.app.unagi;

import jp.brironor.global.Sound;
import jp.brironor.parts.CommonHeader;
import jp.brironor.parts.CommonTab;
import jp.brironor.parts.ScrollSupport;

import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

/**
 * One tab's screen: the header, the tab bar and the scroll of the content between them. While a
 * popup is open only the popup gets touches.
 */
abstract class Scene extends Util {

	//ヘッダーとフッターの高さ
	private static final int HEADER = 95;
	private static final int FOOTER = 90;

	protected final RenderHelper _screen = new RenderHelper();
	private final CommonHeader _header;
	private final CommonTab _tab;
	private final ScrollSupport _scroll = new ScrollSupport();
	private final int _height;

	/**
	 * @param tab this screen's tab number
	 * @param height the content's height, for the scroll limits
	 */
	Scene(RenderHelper root, int tab, int height) {
		root.addChild(_screen);
		_header = new CommonHeader(_screen);
		_tab = new CommonTab(_screen, tab);
		_height = height;
	}

	@Override
	public void destroy() {
		remove(_header);
		remove(_tab);
		remove(_scroll);
		remove(_screen);
	}

	abstract boolean popupOpen();

	/**
	 * @param scroll the content's offset
	 * @param t the touch for the content, 0 while a popup is open
	 * @param touch the touch for the popups
	 */
	abstract void update(long realTime, long now, int scroll, int t, int touch, int x, int y);

	/**
	 * One frame; returns the tab to switch to, or 0.
	 */
	int frame(long realTime, long now, int touch, int x, int y) {
		int t = popupOpen() ? 0 : touch;
		_header.update(now);
		int tab = _tab.update(now, t, x, y);
		_scroll.update(t, x, y, UtilPos.gameScreenH() - FOOTER - _height, HEADER);
		update(realTime, now, _scroll.val(), t, touch, x, y);
		if (0 < tab) {
			Sound.instance().play(R.raw.button, false);
			return tab;
		}
		return 0;
	}
}
