/*
 * Keeps the eel figures and runs the passive output and the monster raids from the wall-clock time
 * passed to update(). Output is paid in whole seconds at the rate from add(), and the leftover
 * milliseconds carry over to the next call. A raid starts after three quarters of no monster,
 * given a stage with machines, then asks the view to bite every three seconds until it is tapped
 * down or has bitten three times; leave() closes each raid into the history. After load(), the
 * first update pays for the time away and may run one raid with no taps.
 */
package jp.brironor.savedata;

import android.content.SharedPreferences;

import java.util.ArrayList;

import jp.brironor.global.GameUtil;
import jp.pritelor.script.ScriptDataitem_hole;
import jp.pritelor.script.ScriptDatastage;
import jp.pritelor.script.ScriptDatateki;
import jp.pritelor.script.ScriptManager;

/**
 * The eel economy: eels on hand and in total, machines per stage, guns, the boost and the sea
 * monster raids. update() runs every frame with the real time.
 */
public class UnagiCountManager implements SharedPreferencesInterface {

	//ブースト時間 180分
	public static final long BOOST_TIME = 180L * 60 * 1000;
	//襲撃の間隔
	private static final long ENEMY_INTERVAL = 3L * 60 * 1000;
	//攻撃要求の間隔
	private static final long ENEMY_ATTACK_INTERVAL = 3000;
	//敵の体力（タップ数）
	private static final int ENEMY_HP = 10;
	//この回数攻撃したら帰る
	private static final int ENEMY_ATTACK_MAX = 3;

	private long _now = 0;				//手持ち
	private long _total = 0;			//総数
	private long _totalEat = 0;			//食べられた総数
	private int[] _machine = new int[0];	//ステージ毎の機械数
	private int _gekitaiHave = 0;		//銃
	private long _boostTimer = 0;		//ブースト開始時刻 0:なし
	/**
	 * Advances only in whole seconds, so it can trail the real time by up to 999 ms.
	 */
	private long _lastTime = 0;			//最後に生産した時刻 0:まだ
	private long _realTime = 0;			//最後のupdate
	/**
	 * Set by load so the first update after a load can treat the gap as time away.
	 */
	private boolean _away = false;		//ロード後まだupdateしていない

	private int _enemyType = 0;			//0:いない
	private int _enemyHp = 0;
	private int _enemyAttack = 0;		//攻撃要求
	private int _enemyAttackCnt = 0;
	private long _enemyTimer = 0;		//出現・攻撃・退場の時刻
	private long _enemyEat = 0;			//今回の襲撃で食べた数
	private int _enemyAppendCnt = 0;
	private int _enemyDeathCnt = 0;
	private long _visualVal = 0;

	private final RirekiEnemy _rireki = new RirekiEnemy();

	public long now(){ return _now; }
	public long total(){ return _total; }
	public long totalEat(){ return _totalEat; }

	/**
	 * A price equal to the eels on hand is allowed; on failure nothing is taken.
	 */
	public boolean buy(long price){
		if(_now < price){
			return false;
		}
		_now -= price;
		return true;
	}

	/**
	 * 1秒の生産量
	 */
	public long add(){
		long add = 0;
		ScriptDatastage stage = ScriptManager._stage;
		for(int i=0; i<stage.size(); ++i){
			add += GameUtil.stageOneSec(stage.get(i).id);
		}
		// Boost doubles the whole rate, for example 24 a second becomes 48.
		return boostFlg() ? add * 2 : add;
	}

	public int getRoomMachineCnt(int stage){
		return _machine[stage];
	}

	public void addRoomMachineCnt(int stage){
		_machine[stage]++;
	}

	/**
	 * タップ1回分: a random whole number from the hole's min to max.
	 */
	public long addTap(int holeId){
		ScriptDataitem_hole.DATA hole = ScriptManager._item_hole.search(holeId);
		// Math.random() is below 1, so with min 5 and max 10 the factor of 6 gives 0 to 5 after
		// the cast, so 5 to 10 inclusive.
		long val = hole.min + (long)(Math.random() * (hole.max - hole.min + 1));
		_now += val;
		_total += val;
		return val;
	}

	public void update(long realTime){
		_realTime = realTime;
		// A fresh start has no base time, so the first call pays nothing and the raid wait starts
		// now.
		if(0 == _lastTime){
			_lastTime = realTime;
			_enemyTimer = realTime;
		}
		long away = realTime - _lastTime;
		// For a gap of 2500 ms this pays 2 seconds and moves the base by 2000, leaving 500 ms for
		// later calls.
		long sec = away / 1000;
		if(0 < sec){
			// After a load the gap can span the whole time the app was closed, and it is all paid
			// at the current rate.
			long val = sec * add();
			_now += val;
			_total += val;
			_lastTime += sec * 1000;
		}
		if(_away){
			_away = false;
			// The gap is measured before the base moved; a raid is only added when it is at least
			// ENEMY_INTERVAL and no monster was saved as present.
			if(ENEMY_INTERVAL <= away && 0 == _enemyType){
				awayRaid();
			}
		}
		updateEnemy();
	}

	//_______________________________________________________________________
	//ブースト

	public void startBoost(long realTime){
		_boostTimer = realTime;
	}
	public boolean boostWaitFlg(){
		// The boost runs for BOOST_TIME from its start, measured against the time of the last
		// update.
		return 0 != _boostTimer && _realTime - _boostTimer < BOOST_TIME;
	}
	public boolean boostFlg(){
		return boostWaitFlg();
	}
	public long boostWaitTimer(){
		return _boostTimer;
	}

	//_______________________________________________________________________
	//銃

	public int gekitaiHave(){ return _gekitaiHave; }
	public void addGekitaiHave(){ _gekitaiHave++; }

	//_______________________________________________________________________
	//襲撃

	public int enemyType(){ return _enemyType; }
	public int enemyHp(){ return _enemyHp; }
	public int enemyAppendCnt(){ return _enemyAppendCnt; }
	public int enemyDeathCnt(){ return _enemyDeathCnt; }
	public int getEnemyAttack(){ return _enemyAttack; }
	public long getVisualVal(){ return _visualVal; }
	public void resetVisualVal(){ _visualVal = 0; }
	public RirekiEnemy rireki(){ return _rireki; }

	/**
	 * 機械のあるステージの敵からランダムに選ぶ
	 */
	private ScriptDatateki.DATA chooseEnemy(){
		ArrayList<ScriptDatateki.DATA> list = new ArrayList<ScriptDatateki.DATA>();
		ScriptDatateki teki = ScriptManager._teki;
		for(int i=0; i<teki.size(); ++i){
			// Only monsters of stages with at least one machine qualify, so a farm with no
			// machines is never raided.
			if(0 < getRoomMachineCnt(teki.get(i).stage)){
				list.add(teki.get(i));
			}
		}
		return list.isEmpty() ? null : list.get((int)(Math.random() * list.size()));
	}

	private void updateEnemy(){
		if(0 == _enemyType){
			// Once the interval has passed this tries every frame until some monster qualifies.
			ScriptDatateki.DATA teki = (ENEMY_INTERVAL <= _realTime - _enemyTimer) ? chooseEnemy() : null;
			if(null != teki){
				_enemyType = teki.id;
				_enemyHp = ENEMY_HP;
				_enemyAttackCnt = 0;
				_enemyEat = 0;
				_enemyAppendCnt++;
				_enemyTimer = _realTime;
			}
		}
		else if(0 == _enemyAttack && ENEMY_ATTACK_INTERVAL <= _realTime - _enemyTimer){
			_enemyAttack = 1;
		}
	}

	/**
	 * 捕食: damage% of the eels on hand
	 */
	private long eat(int type){
		// Integer division: 1234 eels and damage 10 lose 123.
		long eat = _now * ScriptManager._teki.search(type).damage / 100;
		_now -= eat;
		_totalEat += eat;
		_enemyEat += eat;
		return eat;
	}

	/**
	 * 留守中の襲撃: a gun beats it, else it bites once.
	 */
	private void awayRaid(){
		ScriptDatateki.DATA teki = chooseEnemy();
		if(null == teki){
			return;
		}
		_enemyType = teki.id;
		_enemyEat = 0;
		_enemyAppendCnt++;
		// Each away raid uses up one gun if any is held; without one the monster bites once.
		boolean death = 0 < _gekitaiHave;
		if(death){
			_gekitaiHave--;
			_enemyDeathCnt++;
		}
		else{
			eat(_enemyType);
		}
		leave(death);
	}

	/**
	 * The monster's bite, when its attack animation hits.
	 */
	public void setEnemyAttack(){
		_enemyAttack = 0;
		// The wait for the next bite restarts even when the monster has already gone.
		_enemyTimer = _realTime;
		if(0 == _enemyType){
			return;
		}
		_visualVal = -eat(_enemyType);
		// The third bite ends the raid as not beaten.
		if(ENEMY_ATTACK_MAX <= ++_enemyAttackCnt){
			leave(false);
		}
	}

	/**
	 * A tap on the monster; below 0 hp it is beaten.
	 */
	public void enemyDamage(){
		if(0 == _enemyType){
			return;
		}
		// Hp starts at 10 and the check is below zero, so the eleventh tap beats it.
		if(0 > --_enemyHp){
			_enemyDeathCnt++;
			leave(true);
		}
	}

	/**
	 * Records the raid with its time and eels eaten, then clears the monster and its request and
	 * restarts the timer, so the next raid waits a full interval.
	 */
	private void leave(boolean death){
		RirekiData d = new RirekiData();
		d._id = _enemyType;
		d._death = death;
		d._dateTime = _realTime;
		d._eatCnt = _enemyEat;
		_rireki.add(d);
		_enemyType = 0;
		_enemyAttack = 0;
		_enemyTimer = _realTime;
	}

	//_______________________________________________________________________
	//保存

	@Override
	public void load(SharedPreferences pref, String dataName) {
		String key = dataName + "_";
		_now = pref.getLong(key + "now", 0);
		_total = pref.getLong(key + "total", 0);
		_totalEat = pref.getLong(key + "totalEat", 0);
		_gekitaiHave = pref.getInt(key + "gekitaiHave", 0);
		_boostTimer = pref.getLong(key + "boostTimer", 0);
		_lastTime = pref.getLong(key + "lastTime", 0);
		_enemyType = pref.getInt(key + "enemyType", 0);
		_enemyHp = pref.getInt(key + "enemyHp", 0);
		_enemyAttackCnt = pref.getInt(key + "enemyAttackCnt", 0);
		_enemyTimer = pref.getLong(key + "enemyTimer", 0);
		_enemyEat = pref.getLong(key + "enemyEat", 0);
		_enemyAppendCnt = pref.getInt(key + "enemyAppendCnt", 0);
		_enemyDeathCnt = pref.getInt(key + "enemyDeathCnt", 0);
		// The bite request, the shown value and the last update time are not saved, so they start
		// clear.
		_enemyAttack = 0;
		_visualVal = 0;
		_realTime = 0;
		_away = true;

		int max = 0;
		ScriptDatastage stage = ScriptManager._stage;
		for(int i=0; i<stage.size(); ++i) max = Math.max(max, stage.get(i).id);
		// Sized by the largest stage id plus one, since getRoomMachineCnt indexes by stage id;
		// keys are "unagi_machine<id>".
		_machine = new int[max + 1];
		for(int i=0; i<_machine.length; ++i){
			_machine[i] = pref.getInt(key + "machine" + i, 0);
		}
		_rireki.load(pref, dataName);
	}

	@Override
	public void save(SharedPreferences.Editor edit, String dataName) {
		String key = dataName + "_";
		edit.putLong(key + "now", _now);
		edit.putLong(key + "total", _total);
		edit.putLong(key + "totalEat", _totalEat);
		edit.putInt(key + "gekitaiHave", _gekitaiHave);
		edit.putLong(key + "boostTimer", _boostTimer);
		edit.putLong(key + "lastTime", _lastTime);
		edit.putInt(key + "enemyType", _enemyType);
		edit.putInt(key + "enemyHp", _enemyHp);
		edit.putInt(key + "enemyAttackCnt", _enemyAttackCnt);
		edit.putLong(key + "enemyTimer", _enemyTimer);
		edit.putLong(key + "enemyEat", _enemyEat);
		edit.putInt(key + "enemyAppendCnt", _enemyAppendCnt);
		edit.putInt(key + "enemyDeathCnt", _enemyDeathCnt);
		for(int i=0; i<_machine.length; ++i){
			edit.putInt(key + "machine" + i, _machine[i]);
		}
		_rireki.save(edit, dataName);
	}
}
