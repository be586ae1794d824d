/*
 * Checks the number texts of GameUtil and how stage output grows with machines and owned items,
 * using the save data from Rules.
 */
package jp.brironor.global;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jp.brironor.savedata.SAVEDATA;
import tw.app.unagi.Rules;

public class GameUtilTest extends Rules {
	@Test
	public void numberFormats() {
		assertEquals("0", GameUtil.createValMes(0));
		assertEquals("999", GameUtil.createValMes(999));
		assertEquals("1,000", GameUtil.createValMes(1000));
		assertEquals("1,234,567", GameUtil.createValMes(1234567));
		assertEquals("9999", GameUtil.createValMes2(9999));
		assertEquals("2万", GameUtil.createValMes2(25000));
		assertEquals("1亿", GameUtil.createValMes2(123456789));
		assertEquals("3兆", GameUtil.createValMes2(3000000000000L));
	}

	@Test
	public void stageOutputWithItems() {
		SAVEDATA save = SAVEDATA.instance();
		// With no machines stage 2 makes nothing, and three machines make 8 each.
		assertEquals(0, GameUtil.stageOneSec(2));
		for (int i = 0; i < 3; i++) {
			save._unagi.addRoomMachineCnt(2);
		}
		assertEquals(3 * 8, GameUtil.stageOneSec(2));
		save._itemHaveFlg[2][4] = true;
		save._itemHaveFlg[2][6] = true;
		save._itemHaveFlg[2][1] = true;		// stage 1's
		// Two stage items of stage 2 double the rate twice; the flag for stage 1's item changes
		// nothing.
		assertEquals(3 * 8 * 2 * 2, GameUtil.stageOneSec(2));
		save._itemHaveFlg[1][3] = true;
		save._itemHaveFlg[1][1] = true;		// the last owned in the list counts
		// Holes add their percentage once, from the last one owned in the list: here 150.
		assertEquals(3 * 8 * 2 * 2 * 150 / 100, GameUtil.stageOneSec(2));
	}
}
