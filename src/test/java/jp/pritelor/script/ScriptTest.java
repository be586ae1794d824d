/*
 * Checks the script tables after load: their sizes, sample rows, and that each stage's three level
 * items point back to that stage. It also checks that itemlist names every gekitai, hole and stage
 * item exactly once. Prices are stored as text, hence the string comparisons.
 */
package jp.pritelor.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import tw.app.unagi.Rules;

public class ScriptTest extends Rules {
	@Test
	public void tablesLoad() {
		assertEquals(4, ScriptManager._stage.size());
		ScriptDatastage.DATA stage = ScriptManager._stage.search(1);
		assertEquals("100", stage.price);
		assertEquals(1, stage.sec);
		for (int i = 0; i < ScriptManager._stage.size(); i++) {
			ScriptDatastage.DATA s = ScriptManager._stage.get(i);
			for (int lv : new int[] { s.lv1, s.lv2, s.lv3 }) {
				assertEquals(s.id, ScriptManager._item_stage.search(lv).stage);
			}
			// Stage numbers run from 1 upward with the index, and each stage number has exactly
			// one teki row.
			assertEquals(1, ScriptManager._teki.searchVector(i + 1).size());
		}
		ScriptDataitem_hole.DATA hole = ScriptManager._item_hole.search(2);
		assertEquals(3, hole.min);
		assertEquals(8, hole.max);
		assertEquals(50, hole.upcnt);
		assertEquals("500", ScriptManager._gekitai.search(1).price);
		assertEquals(3, ScriptManager._item_gekitai.search(2).cnt);

		// Every item is listed once.
		ScriptDataitemlist list = ScriptManager._itemlist;
		// Equal sizes, plus a successful lookup and no repeated (script, itemid) pair for each
		// entry, make the listing one-to-one.
		assertEquals(ScriptManager._item_gekitai.size() + ScriptManager._item_hole.size()
				+ ScriptManager._item_stage.size(), list.size());
		for (int i = 0; i < list.size(); i++) {
			ScriptDataitemlist.DATA d = list.get(i);
			// script 0 selects the gekitai table, 1 the hole table, and any other value the stage
			// table.
			Object item = (0 == d.script) ? ScriptManager._item_gekitai.search(d.itemid)
					: (1 == d.script) ? ScriptManager._item_hole.search(d.itemid) : ScriptManager._item_stage.search(d.itemid);
			assertNotNull(item);
			for (int j = 0; j < i; j++) {
				assertFalse(list.get(j).script == d.script && list.get(j).itemid == d.itemid);
			}
		}
	}
}
