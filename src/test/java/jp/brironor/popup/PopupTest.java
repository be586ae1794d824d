/*
 * Checks the buying rules of the info and gun popups against the save data seeded by Rules.load.
 * Each buy presses and releases at the same point, which the tests treat as the buy button.
 */
package jp.brironor.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;
import jp.pritelor.script.ScriptDataitemlist;
import jp.pritelor.script.ScriptManager;
import tw.app.unagi.Rules;

import lib.system.Texture.RenderHelper;

public class PopupTest extends Rules {
	static ScriptDataitemlist.DATA buy(PopupInfo popup) {
		// One frame pressed, then one released; the release returns the bought item or null.
		popup.update(1000, 1, 320, 640);
		return popup.update(1000, 0, 320, 640);
	}

	static void buy(PopupGekitai popup) {
		popup.update(1000, 1, 320, 640);
		popup.update(1000, 0, 320, 640);
	}

	static ScriptDataitemlist.DATA item(int index) {
		return ScriptManager._itemlist.get(index);
	}

	@Test
	public void itemsUnlockBeforeTheyAreSold() {
		// 9 machines in stage 1, one short of the 10 that stage item 2 needs.
		load(e -> e.putLong("unagi_now", 50000).putInt("unagi_machine1", 9));
		UnagiCountManager unagi = SAVEDATA.instance()._unagi;
		PopupInfo popup = new PopupInfo(new RenderHelper());

		popup.open(item(1), true);			// hole 2: 50 taps
		assertNull(buy(popup));
		assertTrue(popup.isOpen());
		popup.open(item(8), true);			// stage item 2: 10 machines
		assertNull(buy(popup));
		// A refused buy keeps the popup open and takes no eels.
		assertEquals(50000, unagi.now());

		SAVEDATA.instance()._tapcnt = 50;
		unagi.addRoomMachineCnt(1);
		popup.open(item(1), true);
		assertSame(item(1), buy(popup));
		assertFalse(popup.isOpen());
		popup.open(item(8), true);
		assertSame(item(8), buy(popup));
		// Hole 2 costs 3000 and stage item 2 costs 5000, and a sale closes the popup.
		assertEquals(50000 - 3000 - 5000, unagi.now());
	}

	@Test
	public void shortOfEelsOrOwnedIsNotSold() {
		// 99 eels is one short of hole 1's 100.
		load(e -> e.putLong("unagi_now", 99).putBoolean("item_1_2", true));
		PopupInfo popup = new PopupInfo(new RenderHelper());
		popup.open(item(0), true);			// 100 eels
		assertNull(buy(popup));
		assertTrue(popup.isOpen());
		assertEquals(99, SAVEDATA.instance()._unagi.now());

		// Reloading replaces the earlier seed, so hole 2 is owned only through the owned check.
		load(e -> e.putLong("unagi_now", 5000).putInt("tapcnt", 50));
		popup.open(item(1), true);			// owned
		assertNull(buy(popup));
		// Opened with false, the popup sells nothing even with enough eels.
		popup.open(item(0), false);			// the collection sells nothing
		assertNull(buy(popup));
		assertEquals(5000, SAVEDATA.instance()._unagi.now());
	}

	@Test
	public void gunsAreLimitedByTheLastOwnedRack() {
		// Rack 1 holds one gun and one is already held, so the buy is refused.
		load(e -> e.putLong("unagi_now", 10000).putInt("unagi_gekitaiHave", 1).putBoolean("item_0_1", true));
		UnagiCountManager unagi = SAVEDATA.instance()._unagi;
		PopupGekitai popup = new PopupGekitai(new RenderHelper());
		popup.open();
		buy(popup);
		assertEquals(1, unagi.gekitaiHave());
		assertEquals(10000, unagi.now());

		// Owning rack 2 raises the limit to 3: two buys at 1000 and 2000 succeed and the third is
		// refused.
		SAVEDATA.instance()._itemHaveFlg[0][2] = true;		// holds 3
		buy(popup);
		buy(popup);
		buy(popup);
		assertEquals(3, unagi.gekitaiHave());
		assertEquals(10000 - 1000 - 2000, unagi.now());
	}
}
