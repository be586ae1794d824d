package tw.app.unagi;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import jp.brironor.global.Global;
import jp.brironor.savedata.SAVEDATA;

import lib.system.entry.UtilWithConext;

/**
 * The game's parts on their own, with its tables, textures and a new save.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Rules {
	@Before
	public void newGame() {
		UtilWithConext.setStaticContext(RuntimeEnvironment.getApplication());
		Global.create();
		SAVEDATA.instance().load();
	}

	@After
	public void end() {
		Global.destroy();
	}

	/**
	 * Changes the save file and loads it.
	 */
	public static void load(Consumer<SharedPreferences.Editor> change) {
		SharedPreferences.Editor edit = RuntimeEnvironment.getApplication().getSharedPreferences("SAVEDATA", 0).edit();
		change.accept(edit);
		edit.commit();
		SAVEDATA.instance().load();
	}
}
