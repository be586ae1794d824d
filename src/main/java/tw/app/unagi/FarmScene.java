/*
 * Shows the farm tab: the main stage with its hole and monster, one machine room per stage, and a
 * popup to buy machines. Buying a machine raises that stage's count in the save data and redraws
 * the room. A dummy eel is added on each frame where the tap count changed, and a warning sounds
 * when a monster appears.
 */
package tw.app.unagi;

import jp.brironor.global.Sound;
import jp.brironor.popup.PopupBuyMachine;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;
import jp.pritelor.game.MachineRoom;
import jp.pritelor.game.MainStage;
import jp.pritelor.script.ScriptDatastage;
import jp.pritelor.script.ScriptManager;
import jp.pritelor.texture.UnagiDummy;

import lib.system.Texture.RenderHelper;

/**
 * Tab 1: the hole, the monster and one room per stage.
 */
class FarmScene extends Scene {

	private final MainStage _stage;
	private final MachineRoom[] _room;
	private final PopupBuyMachine _popup;
	private final UnagiDummy _dummy;
	private int _enemy;

	FarmScene(RenderHelper root) {
		// Rooms start 215 apart from 475; the last one ends with its bar.
		super(root, 1, (ScriptManager._stage.size() + 1) * 215 + 260);
		_stage = new MainStage(_screen);
		ScriptDatastage stage = ScriptManager._stage;
		_room = new MachineRoom[stage.size()];
		for (int i = 0; i < _room.length; i++) {
			_room[i] = new MachineRoom(_screen, stage.get(i).id);
			// Forced so each room asks for its first drawing even when the count matches.
			_room[i].updateMachineCnt(true);
		}
		_popup = new PopupBuyMachine(_screen);
		_dummy = new UnagiDummy(_screen);
		_enemy = SAVEDATA.instance()._unagi.enemyType();
	}

	@Override
	public void destroy() {
		remove(_stage);
		remove(_room);
		remove(_popup);
		_dummy.destroy();
		super.destroy();
	}

	@Override
	boolean popupOpen() {
		return _popup.isOpen();
	}

	@Override
	void update(long realTime, long now, int scroll, int t, int touch, int x, int y) {
		SAVEDATA save = SAVEDATA.instance();
		UnagiCountManager unagi = save._unagi;

		int tapcnt = save._tapcnt;
		_stage.update(realTime, now, scroll, t, x, y);
		// The tap count is read around the stage update, so a change means a tap landed in this
		// frame.
		if (tapcnt != save._tapcnt) {
			_dummy.add();
		}
		_dummy.update(now, scroll);

		ScriptDatastage stage = ScriptManager._stage;
		for (int i = 0; i < _room.length; i++) {
			if (_room[i].input(now, t, x, y)) {
				_popup.open(stage.get(i).id);
			}
			_room[i].update(now, scroll);
		}

		int bought = _popup.update(now, touch, x, y);
		// The popup returns the bought stage id, 0 for none; only the matching room is redrawn.
		for (int i = 0; i < _room.length && 0 < bought; i++) {
			if (stage.get(i).id == bought) {
				unagi.addRoomMachineCnt(bought);
				_room[i].updateMachineCnt(false);
				_popup.refresh();
			}
		}

		// Sounds only when a monster arrives; starting from the saved type keeps a monster already
		// present at construction silent.
		if (0 == _enemy && 0 != unagi.enemyType()) {
			Sound.instance().play(R.raw.warning, false);
		}
		_enemy = unagi.enemyType();
	}
}
