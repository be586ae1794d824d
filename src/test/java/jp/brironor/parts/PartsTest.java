/*
 * Checks the scroll limits and bounce and the item list's looks as ownership, taps and machines
 * change.
 */
package jp.brironor.parts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;

import jp.brironor.savedata.SAVEDATA;
import tw.app.unagi.Rules;

import lib.system.Texture.RenderHelper;

public class PartsTest extends Rules {
	/**
	 * Runs 60 frames with no touch so the scroll settles; the last two values are the lower and
	 * upper limits.
	 */
	static int settle(ScrollSupport s, int down, int up) {
		for (int i = 0; i < 60; i++) {
			s.update(0, 0, 0, down, up);
		}
		return s.val();
	}

	@Test
	public void scrollStaysWithinItsLimits() {
		ScrollSupport s = new ScrollSupport();
		// A press at y 300 then dragged down to 500 pulls past the upper limit; on release update
		// returns 1, then it settles back to 95.
		assertEquals(95, settle(s, -500, 95));
		s.update(1, 0, 300, -500, 95);
		s.update(2, 0, 400, -500, 95);
		s.update(2, 0, 500, -500, 95);
		assertEquals(1, s.update(0, 0, 500, -500, 95));		// past the top
		assertEquals(95, settle(s, -500, 95));

		// Dragging up by 750 goes past the lower limit of -500, which returns 2 on release and
		// settles there.
		s.update(1, 0, 800, -500, 95);
		s.update(2, 0, 100, -500, 95);
		s.update(2, 0, 50, -500, 95);
		assertEquals(2, s.update(0, 0, 50, -500, 95));		// past the bottom
		assertEquals(-500, settle(s, -500, 95));

		// Content shorter than the screen stays at the top.
		assertEquals(95, settle(s, 200, 95));
	}

	/**
	 * The item's picture and what lies over it.
	 */
	static String shown(ItemButtonList list, int index) throws Exception {
		// Reads the private _data list by reflection, so renaming that field breaks these tests.
		Field f = ItemButtonList.class.getDeclaredField("_data");
		f.setAccessible(true);
		ItemButtonList.DATA d = (ItemButtonList.DATA) ((ArrayList<?>) f.get(list)).get(index);
		return d._item.path() + " " + d._itemOver.path();
	}

	static final String HATENA = "shop_itemhatena.png ";

	@Test
	public void itemStates() throws Exception {
		SAVEDATA save = SAVEDATA.instance();
		ItemButtonList list = new ItemButtonList(new RenderHelper());
		list.changeVisual(true);
		// Hole 1 is sold from the start, while hole 2 needs hole 1 owned and the rest of the list
		// shows "?".
		assertEquals("item_hole1.png ", shown(list, 0));
		assertEquals(HATENA, shown(list, 1));				// hole 1 not owned
		assertEquals("item_gekitai1.png ", shown(list, 4));
		assertEquals(HATENA, shown(list, 5));
		assertEquals(HATENA, shown(list, 7));				// no machine in stage 1

		save._itemHaveFlg[1][1] = true;
		save._itemHaveFlg[0][1] = true;
		save._unagi.addRoomMachineCnt(1);
		list.changeVisual(true);
		// An owned item is marked as bought, and the next one shows a lock until its condition is
		// met.
		assertEquals("item_hole1.png shop_item_sumi.png", shown(list, 0));
		assertEquals("item_hole2.png shop_item_lock.png", shown(list, 1));	// 50 taps
		assertEquals("item_gekitai2.png ", shown(list, 5));
		assertEquals("item_stage1.png ", shown(list, 7));
		assertEquals("item_stage2.png shop_item_lock.png", shown(list, 8));	// 10 machines

		// Reaching 50 taps lifts the lock on hole 2.
		save._tapcnt = 50;
		list.changeVisual(true);
		assertEquals("item_hole2.png ", shown(list, 1));

		// The collection look shows "?" for items not owned, whatever can be bought.
		list.changeVisual(false);
		assertEquals("item_hole1.png ", shown(list, 0));
		assertEquals(HATENA, shown(list, 1));
	}
}
