/*
 * Plays the game as a user would, through Play's helpers. Taps go to fixed game coordinates, what
 * is shown is read from screenshot pixels, sounds are counted from SoundPool playbacks, and
 * outcomes are read from SAVEDATA. Tests that need a particular situation call restart with editor
 * changes, which rewrites the save file and rebuilds the activity. Prices and gains are then
 * derived from the changes in the eel counts.
 */
package tw.app.unagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;

import jp.brironor.savedata.RirekiData;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;

/**
 * What a player does in the game, played from MainActivity.
 */
public class MainActivityTest extends Play {
	/**
	 * Screen points of the farm's hole and of a popup's buy and close buttons, used across the
	 * tests.
	 */
	static final int HOLE_X = 320, HOLE_Y = 195;
	static final int BUY_X = 320, BUY_Y = 640, CLOSE_X = 550, CLOSE_Y = 320;

	UnagiCountManager unagi() {
		return SAVEDATA.instance()._unagi;
	}

	/**
	 * Tab centres on the bottom bar are 160 pixels apart from x 80: tab 1 is at 80, tab 2 at 240
	 * and tab 4 at 560. Thirty frames let the switch finish.
	 */
	void tab(int tab) {
		tap(80 + 160 * (tab - 1), 915);
		frames(30);
	}

	/**
	 * The centre of the first monster's pixels, or null.
	 */
	int[] monster() {
		Bitmap b = shot();
		long sx = 0, sy = 0, n = 0;
		// Every third pixel of rows 95 to 869 across the 640-pixel width is sampled. The positions
		// that match any of three colours are averaged, so matches at (100,200) and (106,206) give
		// (103,203).
		for (int y = 95; y < 870; y += 3) {
			for (int x = 0; x < 640; x += 3) {
				int c = b.getPixel(x, y);
				if (near(c, 0xe05020) || near(c, 0xff9a70) || near(c, 0x902000)) {
					sx += x;
					sy += y;
					n++;
				}
			}
		}
		return 0 == n ? null : new int[] { (int) (sx / n), (int) (sy / n) };
	}

	@Test
	public void opensOnTheFarmWithMusic() throws Exception {
		assertTrue(shows(10, 10, 0x1b2b4b));		// header
		assertTrue(shows(80, 880, 0xffd84a));		// farm tab on
		assertTrue(shows(240, 880, 0x5a6a80));		// shop tab off
		assertTrue(shows(HOLE_X, HOLE_Y, 0x3b2a1a));
		// Requires at least one pure white pixel on row 45 between x 200 and 439.
		Bitmap shot = shot();
		int white = 0;
		for (int x = 200; x < 440; x++) {
			white += (shot.getPixel(x, 45) == 0xffffffff) ? 1 : 0;
		}
		assertTrue(white > 0);
		assertTrue(played(R.raw.bgm) >= 1);
	}

	@Test
	public void tapOnTheHoleGainsEels() throws Exception {
		tap(HOLE_X, HOLE_Y);
		long eels = unagi().now();
		// One tap yields 1 to 3 eels, which count toward the total as well.
		assertTrue(1 <= eels && eels <= 3);
		assertEquals(eels, unagi().total());
		assertEquals(1, SAVEDATA.instance()._tapcnt);
		assertEquals(1, played(R.raw.hole));
		// A tap away from the hole neither counts nor gains anything.
		tap(10, 600);
		assertEquals(1, SAVEDATA.instance()._tapcnt);
	}

	@Test
	public void eelsGrowEverySecond() throws Exception {
		restart(e -> e.putInt("unagi_machine1", 2));
		assertEquals(2, unagi().add());
		long eels = unagi().now();
		waitMs(2100);
		long gained = unagi().now() - eels;
		// 2100 ms of real time must yield at least two full seconds of output, and only in whole
		// steps of 2.
		assertTrue(gained >= 2 * 2 && gained % 2 == 0);
	}

	@Test
	public void buyingMachines() throws Exception {
		restart(e -> e.putLong("unagi_now", 250).putLong("unagi_total", 250));
		tap(550, 670);
		frames(30);
		assertTrue(popup());
		tap(240, 915);				// only the popup takes touches
		assertEquals(0, played(R.raw.button));
		tap(BUY_X, BUY_Y);
		// The total only grows, so total minus current is what was spent. The first machine cost
		// 100 and the second 114, leaving 250 - 214 = 36.
		assertEquals(100, unagi().total() - unagi().now());
		tap(BUY_X, BUY_Y);
		assertEquals(100 + 114, unagi().total() - unagi().now());
		assertEquals(2, unagi().getRoomMachineCnt(1));
		assertEquals(2, unagi().add());
		assertEquals(2, played(R.raw.buy));
		tap(BUY_X, BUY_Y);			// 132 > 36
		assertEquals(100 + 114, unagi().total() - unagi().now());
		assertEquals(1, played(R.raw.buy_error));
		tap(CLOSE_X, CLOSE_Y);
		frames(30);
		assertFalse(popup());
		tap(HOLE_X, HOLE_Y);
		assertEquals(1, SAVEDATA.instance()._tapcnt);
	}

	@Test
	public void farmScrollsToTheLastRoom() throws Exception {
		restart(e -> e.putLong("unagi_now", 200000));
		// Two long upward drags scroll the farm down to room 4, whose machine button is then at
		// (550,755).
		drag(320, 800, 320, 100);
		drag(320, 800, 320, 100);
		tap(550, 755);
		frames(30);
		tap(BUY_X, BUY_Y);
		assertEquals(1, unagi().getRoomMachineCnt(4));
	}

	@Test
	public void monsterRaid() throws Exception {
		long t = System.currentTimeMillis();
		// A raid timer one interval (180000 ms) old starts a raid as soon as the game loads. A
		// lastTime of now keeps time-away output out of the counts.
		restart(e -> e.putInt("unagi_machine1", 1).putLong("unagi_now", 1000).putLong("unagi_lastTime", t)
				.putLong("unagi_enemyTimer", t - 180000));
		assertEquals(1, unagi().enemyType());
		assertEquals(1, played(R.raw.warning));
		assertTrue(shows(80, 880, 0xd02020));

		for (int i = 0; i < 300 && 0 == played(R.raw.eat); i++) {
			waitMs(FRAME);			// until the first bite, however slow the machine
		}
		assertEquals(1, played(R.raw.eat));
		long eaten = unagi().totalEat();
		// At least 5% of the 1000 eels.
		assertTrue(eaten >= 50);
		// Taps the monster's centre, found anew on each pass, up to 30 times until it is gone.
		for (int i = 0; i < 30 && 0 != unagi().enemyType(); i++) {
			int[] at = monster();
			tap(at[0], at[1]);
		}
		assertEquals(0, unagi().enemyType());
		assertEquals(1, unagi().enemyDeathCnt());
		assertEquals(1, unagi().enemyAppendCnt());
		RirekiData last = unagi().rireki().get(0);
		assertEquals(1, last._id);
		assertTrue(last._death);
		assertEquals(eaten, last._eatCnt);
		frames(30);
		assertTrue(shows(80, 880, 0xffd84a));
	}

	@Test
	public void shopItems() throws Exception {
		restart(e -> e.putLong("unagi_now", 200).putLong("unagi_total", 0).putInt("unagi_machine1", 10));
		tab(2);
		tap(245, 745);				// hole 2 is "?"
		frames(30);
		assertFalse(popup());
		tap(105, 745);				// hole 1
		frames(30);
		assertTrue(popup());
		tap(BUY_X, BUY_Y);
		assertTrue(SAVEDATA.instance()._itemHaveFlg[1][1]);
		// The total starts at 0 and only grows with gains, so current minus total is 200 minus the
		// price: hole 1 cost 100. Owning it raises the output from 10 to 11 a second.
		assertEquals(100, unagi().now() - unagi().total());	// what the machines made meanwhile aside
		assertEquals(11, unagi().add());
		frames(30);
		tap(245, 745);				// hole 2 is locked: 50 taps
		frames(30);
		assertTrue(popup());
		tap(BUY_X, BUY_Y);
		assertFalse(SAVEDATA.instance()._itemHaveFlg[1][2]);

		restart(e -> e.putLong("unagi_now", 5000).putInt("tapcnt", 50).putInt("unagi_machine1", 0));
		tab(2);
		tap(245, 745);
		frames(30);
		tap(BUY_X, BUY_Y);
		assertTrue(SAVEDATA.instance()._itemHaveFlg[1][2]);
		tab(1);
		assertTrue(shows(HOLE_X, HOLE_Y, 0x203040));
		tap(HOLE_X, HOLE_Y);
		// With no machines, 5000 minus the price of hole 2 plus one tap lands between 2003 and
		// 2008. That makes the price 3000 and a tap worth 3 to 8 eels.
		assertTrue(3 <= unagi().now() - 2000 && unagi().now() - 2000 <= 8);
	}

	@Test
	public void gunsUpToTheRackLimit() throws Exception {
		restart(e -> e.putLong("unagi_now", 2000).putBoolean("item_0_1", true));
		tab(2);
		drag(320, 800, 320, 100);
		tap(105, 310);				// the owned rack
		frames(30);
		assertTrue(popup());
		tap(BUY_X, BUY_Y);
		assertEquals(1, unagi().gekitaiHave());
		// The first gun cost 500.
		assertEquals(1500, unagi().now());
		tap(BUY_X, BUY_Y);			// rack 1 holds one
		assertEquals(1, unagi().gekitaiHave());
		assertEquals(1500, unagi().now());
		assertEquals(1, played(R.raw.buy_error));

		restart(e -> e.putLong("unagi_now", 900).putBoolean("item_0_2", true));
		tab(2);
		drag(320, 800, 320, 100);
		tap(105, 310);
		frames(30);
		// The restart kept the saved gun count of 1, so this is the second gun at 1000, more than
		// the 900 in stock; the count stays at 1.
		tap(BUY_X, BUY_Y);			// 1000 for the second
		assertEquals(1, unagi().gekitaiHave());
		assertEquals(900, unagi().now());
		assertEquals(1, played(R.raw.buy_error));
	}

	@Test
	public void shareStartsTheBoost() throws Exception {
		restart(e -> e.putInt("unagi_machine1", 1));
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.name = "com.twitter.composer.ComposerActivity";
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = "com.twitter.android";
		// Registers an app that answers the image share, so the share button sends to it.
		shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(send, app);
		tab(2);
		tap(320, 295);
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, started.getAction());
		assertEquals("com.twitter.android", started.getComponent().getPackageName());
		assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/app"));
		assertTrue(((Uri) started.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("screenshot.png"));
		assertTrue(unagi().boostFlg());
		// The boost doubles one machine's output to 2.
		assertEquals(2, unagi().add());
		long boost = unagi().boostWaitTimer();
		frames(30);
		// A second share while the boost runs starts nothing and leaves the boost timer where it
		// was.
		tap(320, 295);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		assertEquals(boost, unagi().boostWaitTimer());
	}

	@Test
	public void shareWithoutTheAppOpensTheWebPage() throws Exception {
		tab(2);
		// With no app registered for the share, the button falls back to opening the tweet page in
		// a viewer.
		tap(320, 295);
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertTrue(started.getDataString().startsWith("http://twitter.com/intent/tweet?text="));
	}

	@Test
	public void collectionShowsOwnedItems() throws Exception {
		restart(e -> e.putBoolean("item_1_1", true).putLong("unagi_now", 5000).putInt("tapcnt", 100));
		tab(3);
		tap(245, 195);				// hole 2 not owned
		frames(30);
		assertFalse(popup());
		tap(105, 195);
		frames(30);
		assertTrue(popup());
		// The collection's popup spends nothing where the shop's buy button would.
		tap(BUY_X, BUY_Y);
		assertEquals(5000, unagi().now());
	}

	@Test
	public void recordsShowTheRaids() throws Exception {
		// Two raid records are seeded under their save keys. The second list entry opens a popup,
		// and the position of a third does nothing.
		restart(e -> e.putInt("unagi_RirekiEnemy_0__id", 2).putInt("unagi_RirekiEnemy_1__id", 1));
		tab(4);
		tap(245, 755);
		frames(30);
		assertTrue(popup());
		tap(CLOSE_X, CLOSE_Y);
		frames(30);
		assertFalse(popup());
		tap(395, 755);				// no third raid
		frames(30);
		assertFalse(popup());
	}

	@Test
	public void tabsSwitchWithASound() throws Exception {
		tab(2);
		assertEquals(1, played(R.raw.button));
		assertTrue(shows(630, 500, 0xf0e6c8));
		tab(2);
		// Tapping the tab already shown plays no sound.
		assertEquals(1, played(R.raw.button));
		tab(1);
		assertEquals(2, played(R.raw.button));
		assertTrue(shows(HOLE_X, HOLE_Y, 0x3b2a1a));
	}

	@Test
	public void restartKeepsTheGameAndProducesTheTimeAway() throws Exception {
		tap(HOLE_X, HOLE_Y);
		tap(HOLE_X, HOLE_Y);
		String before = state();
		// Restarting without changes must give back the same one-line state.
		restart();
		assertEquals(before, state());

		long t = System.currentTimeMillis();
		restart(e -> e.putLong("unagi_now", 0).putInt("unagi_machine1", 1).putInt("unagi_gekitaiHave", 1)
				.putLong("unagi_lastTime", t - 600000).putLong("unagi_enemyTimer", t - 600000));
		// Ten minutes away with one machine makes at least 600 eels. A raid that came meanwhile
		// was beaten with the one gun, which was used up, and its record shows the defeat.
		assertTrue(unagi().now() >= 600);
		assertEquals(0, unagi().gekitaiHave());
		assertEquals(1, unagi().enemyDeathCnt());
		assertTrue(unagi().rireki().get(0)._death);
		assertEquals(0, unagi().enemyType());
	}

	@Test
	public void musicPausesAndResumes() throws Exception {
		int bgm = played(R.raw.bgm);
		controller.pause();
		controller.resume();
		// Pausing and resuming starts the music once more.
		assertEquals(bgm + 1, played(R.raw.bgm));
	}
}
