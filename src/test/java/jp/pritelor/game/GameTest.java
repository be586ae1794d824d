/*
 * Checks that each UnagiManager.update call brings one more live eel over 18 frames, and that each
 * add() brings one more. live() counts the eels by reading the private _unagi list through
 * reflection.
 */
package jp.pritelor.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;

import tw.app.unagi.Rules;

import lib.system.Texture.RenderHelper;

public class GameTest extends Rules {
	static int live(UnagiManager m) throws Exception {
		Field f = UnagiManager.class.getDeclaredField("_unagi");
		f.setAccessible(true);
		int n = 0;
		for (Unagi u : (ArrayList<Unagi>) f.get(m)) {
			n += (0 == u.live()) ? 0 : 1;
		}
		return n;
	}

	@Test
	public void eachFrameUnderTheLimitBringsOneMoreEel() throws Exception {
		UnagiManager m = new UnagiManager(new RenderHelper(), 20, "stage1", 0);
		for (int i = 1; i <= 18; i++) {
			m.update(0, 0, 0, 100, 640, 150, 18, false);
			assertEquals(i, live(m));
		}
		m.add();
		m.add();
		assertEquals(20, live(m));			// a tap brings one more too
	}
}
