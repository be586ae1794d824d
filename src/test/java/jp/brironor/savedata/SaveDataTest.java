/*
 * Unit tests of the eel counter in the save data, each starting from the new game that Rules sets
 * up. Tests seed the save file through load() and drive time by passing explicit millisecond
 * clocks to update(), so nothing waits on the wall clock. A raid is checked from its start,
 * through its bites or its defeat, to its record in rireki(). The boost window and a
 * save-then-load round trip are also checked.
 */
package jp.brironor.savedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tw.app.unagi.Rules;

public class SaveDataTest extends Rules {
	/**
	 * A fixed clock keeps every expected time independent of when the test runs; RAID is three
	 * minutes, 180000 ms.
	 */
	static final long T = 1700000000000L;
	static final long RAID = 3 * 60 * 1000;

	UnagiCountManager unagi = SAVEDATA.instance()._unagi;

	@Test
	public void buyNeedsTheWholePrice() {
		load(e -> e.putLong("unagi_now", 100));
		// A price one eel above the stock is refused and leaves the count untouched. The exact
		// price then succeeds and empties the count to 0.
		assertFalse(unagi.buy(101));
		assertEquals(100, unagi.now());
		assertTrue(unagi.buy(100));
		assertEquals(0, unagi.now());
	}

	@Test
	public void raidComesBitesAndLeaves() {
		// The first update fixes the starting time; a full interval later still starts no raid.
		unagi.update(T);
		unagi.update(T + RAID);
		assertEquals(0, unagi.enemyType());		// no machine, no raid

		// With one machine in room 1, the same instant now starts raid 1, but no bite has landed
		// yet.
		unagi.addRoomMachineCnt(1);
		unagi.update(T + RAID);
		assertEquals(1, unagi.enemyType());
		assertEquals(1, unagi.enemyAppendCnt());
		assertEquals(0, unagi.getEnemyAttack());

		long eaten = 0;
		// Bites come 3000 ms apart, and each takes 5% of the stock with integer division, so 1000
		// eels would lose 50. getVisualVal reports each loss as a negative number.
		for (int i = 1; i <= 3; i++) {
			unagi.update(T + RAID + i * 3000);
			assertTrue(0 != unagi.getEnemyAttack());
			long before = unagi.now();
			unagi.setEnemyAttack();
			assertEquals(before * 5 / 100, before - unagi.now());
			assertEquals(unagi.now() - before, unagi.getVisualVal());
			// Cleared before the next bite, so each check sees only that bite.
			unagi.resetVisualVal();
			eaten += before - unagi.now();
		}
		// After the third bite, at T+RAID+9000, the monster has left by itself. Its record sits at
		// index 0 with that time and the eels it ate.
		assertEquals(0, unagi.enemyType());
		assertEquals(eaten, unagi.totalEat());
		RirekiData d = unagi.rireki().get(0);
		assertEquals(1, d._id);
		assertFalse(d._death);
		assertEquals(eaten, d._eatCnt);
		assertEquals(T + RAID + 9000, d._dateTime);

		// The next interval is counted from the time the monster left: 1000 ms short of it there
		// is no raid, and exactly at it raid 2 begins.
		long left = T + RAID + 9000;
		unagi.update(left + RAID - 1000);
		assertEquals(0, unagi.enemyType());
		unagi.update(left + RAID);
		assertEquals(1, unagi.enemyType());
		// Ten hits leave the monster standing; the eleventh defeats it.
		for (int i = 0; i < 10; i++) {
			unagi.enemyDamage();
		}
		assertEquals(1, unagi.enemyType());
		unagi.enemyDamage();
		assertEquals(0, unagi.enemyType());
		assertEquals(1, unagi.enemyDeathCnt());
		assertEquals(2, unagi.enemyAppendCnt());
		// The defeated raid goes in at index 0, having eaten nothing, and raid 1's record moves to
		// index 1.
		assertTrue(unagi.rireki().get(0)._death);
		assertEquals(0, unagi.rireki().get(0)._eatCnt);
		assertEquals(1, unagi.rireki().get(1)._id);
	}

	@Test
	public void timeAwayProducesAndARaidBites() {
		// One machine and ten minutes away (600000 ms), with the raid timer just as old.
		load(e -> e.putLong("unagi_now", 1000).putInt("unagi_machine1", 1)
				.putLong("unagi_lastTime", T - 600000).putLong("unagi_enemyTimer", T - 600000));
		unagi.update(T);
		// Ten minutes at one eel a second adds 600, which gives 1600. A raid during the absence
		// then bites 1600 * 5 / 100 = 80, leaving 1520.
		assertEquals(1600 - 80, unagi.now());
		assertEquals(600, unagi.total());
		assertEquals(80, unagi.rireki().get(0)._eatCnt);
		assertEquals(0, unagi.enemyType());

		load(e -> e.putLong("unagi_lastTime", T - RAID + 1000));
		unagi.update(T);
		assertEquals(1, unagi.enemyAppendCnt());	// away less than a raid interval
	}

	@Test
	public void boostDoublesFor180Minutes() {
		// Two machines in room 2 make 8 a second. The boost doubles that to 16 until exactly 180
		// minutes (10800000 ms) after it started.
		unagi.addRoomMachineCnt(2);
		unagi.update(T);
		unagi.startBoost(T);
		unagi.update(T + 180 * 60 * 1000 - 1);
		assertTrue(unagi.boostWaitFlg());
		assertEquals(16, unagi.add());
		unagi.update(T + 180 * 60 * 1000);
		assertFalse(unagi.boostFlg());
		assertEquals(8, unagi.add());
	}

	@Test
	public void saveAndLoad() {
		SAVEDATA save = SAVEDATA.instance();
		// These are the defaults of a new save: volume 100 and a first-start time within a minute
		// of now.
		assertEquals(100, save._master_vol);
		assertTrue(Math.abs(System.currentTimeMillis() - save._firstTime) < 60000);
		save._itemHaveFlg[2][12] = true;
		save._tapcnt = 7;
		save._firstTime = T;
		unagi.addRoomMachineCnt(4);
		unagi.addGekitaiHave();
		unagi.update(T);
		unagi.startBoost(T);
		unagi.addTap(1);
		long now = unagi.now();
		save.save();

		// The fields are cleared in memory before load(), so the checks below can only pass if the
		// values came back from storage.
		save._itemHaveFlg[2][12] = false;
		save._tapcnt = 0;
		save.load();
		assertTrue(save._itemHaveFlg[2][12]);
		assertEquals(7, save._tapcnt);
		assertEquals(T, save._firstTime);
		assertEquals(1, unagi.getRoomMachineCnt(4));
		assertEquals(1, unagi.gekitaiHave());
		assertEquals(T, unagi.boostWaitTimer());
		assertEquals(now, unagi.now());
		// Every eel here came from the tap, so the current count and the total are equal.
		assertEquals(now, unagi.total());
	}
}
