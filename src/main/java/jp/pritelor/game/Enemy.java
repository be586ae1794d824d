/*
 * Drives one enemy sprite on the main stage from shared save data. Each update first reads the
 * enemy type to spawn or retire it. While the enemy is alive, it wanders toward random targets and
 * steps through an idle, windup and recover cycle. It is then drawn with a fading alpha, a
 * flattened black shadow and a shake offset. attack() applies tap damage through the save data,
 * and update() also pops the value from getVisualVal() as a shrinking number at the enemy's
 * position.
 */
package jp.pritelor.game;

import jp.brironor.global.Sound;
import jp.brironor.parts.SignNumber;
import jp.brironor.savedata.SAVEDATA;
import jp.brironor.savedata.UnagiCountManager;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.BaseActivityParam;
import lib.system.entry.Util;

import tw.app.unagi.R;

//アイドル表示用クラス
public class Enemy extends Util {

	private E2dCharcter _chara = null;	//画像
	private E2dCharcter _shadow = null;	//影
	private SignNumber _num = null;		//攻撃段階用の数値表示
	private long _num_val = 0;			//↑の表示数値
	private float _num_x = 0;			//↑の座標
	private float _num_y = 0;
	/**
	 * Eased toward 0 on every update, so the number shrinks away after each pop.
	 */
	private float _num_scale = 0;		//↑の拡大率

	private int _x = 0;					//アイドルの座標
	private int _y = 0;
	private int _tx = 0;				//アイドルの目的地の座標
	private int _ty = 0;
	
	private int _anim = 0;				//アニメーション用カウンタ

	private long _timer = 0;			//アイドルが動き回るタイミング用
	private boolean _append = false;	//アイドルが新しく出現するか
	private boolean _live = false;		//アイドルが生きているか
	
	private int _id = 0;				//表示するアイドルID

	private int _action = 0;			//アイドルの動き
	private long _actionTimer = 0;
	
	/**
	 * Frames of shake left; attack() sets it to 13 and visual() counts it down.
	 */
	private int _shake = 0;				//攻撃に反応して動かす用
	
	/**
	 * Range 0 to 1; it moves by 0.1 per visual() call, so a full fade takes 10 frames.
	 */
	private float _alpha = 0;			//アイドルの透過率
	
	public Enemy(RenderHelper screen) {
		
		_live = false;
		
		_chara = new E2dCharcter( screen, false ) ;
		_chara.path( "" ).center( true ) ;
		
		_shadow = new E2dCharcter( screen, false ) ;
		_shadow.path( "" ).center( true ) ;
		
		_num = new SignNumber( screen ) ;
	}
	
	public void destroy() {
		remove( _chara ) ;
		remove( _shadow ) ;
		remove( _num ) ;
	}
	
	public boolean live() {
		return _live ;
	}
	
	private void stateChange() {
		UnagiCountManager unagi = SAVEDATA.instance()._unagi ;
		// A nonzero type means an enemy should be present; spawning happens only when it is not
		// already live, so a running enemy is not reset every frame.
		if( 0 != unagi.enemyType() ) {
			if( !_live ) {
				append( unagi.enemyType() ) ;
			}
		}
		else {
			// Retiring waits for the idle state, so an attack already under way finishes first.
			if( _live && 0 == _action ) {
				escape() ;
			}
		}
	}
	
	private void move( long now, int x, int y, int w, int h ) {
		// Set by append(): the first move after a spawn puts position and target on the same
		// random point in [x, w) by [y, h), so the enemy appears without sliding in.
		if( _append ) {
			_append = false ;
			_x = _tx = ( int )(Math.random() * (w-x))+x ;
			_y = _ty = ( int )(Math.random() * (h-y))+y ;
		}
		
		// _timer is 0 after append(), so the first call picks a new target at once, and later
		// calls pick one after each 5000 ms.
		if( 5000 < (now - _timer) ) {
			_timer = now ;
			_tx = ( int )(Math.random() * (w-x))+x ;
			_ty = ( int )(Math.random() * (h-y))+y ;
		}

		// Only an idle enemy moves. Each frame closes 10% of the gap, scaled by 60/fps: with 100
		// px left at 60 fps the step is 10 px.
		if( 0 == _action ) {
			float fpsRatio = 60 / BaseActivityParam.instance().fps() ;
			float vx = (_tx - _x) * 0.1f ;
			float vy = (_ty - _y) * 0.1f ;	
			_x += ( vx * fpsRatio ) ;
			_y += ( vy * fpsRatio ) ;
		}
		
		_anim++ ;
	}
	
	private void action( long now ) {
		
		// act is read once, so a stage change made below takes effect on the next call and only
		// one stage runs per call.
		int act = _action ;
		
		String baseName = "teki" + _id ;
		long elapsed = now - _actionTimer ;
		
		if( 0 == act ) {
			// _anim grows by 1 per move(), so the idle image flips between _1 and _2 every 50
			// frames.
			int frame = ( _anim / 50 ) % 2 + 1 ;
			
			_chara.path( ( 1 == frame ) ? baseName + "_1.png" : baseName + "_2.png" ) ;
			
			UnagiCountManager unagi = SAVEDATA.instance()._unagi ;
			if( 0 != unagi.getEnemyAttack() ) {
				_actionTimer = now ;
				_action = 1 ;
			}
		}
		
		if( 1 == act ) {
			_chara.path( baseName + "_3.png" );
			
			// After 3000 ms of windup, setEnemyAttack() is called on the save data and the eat
			// sound plays, then the 2000 ms recover stage follows.
			if( 3000 < elapsed ) {
				UnagiCountManager unagi = SAVEDATA.instance()._unagi ;
				unagi.setEnemyAttack() ;
				
				Sound.instance().play( R.raw.eat, false ) ;

				_actionTimer = now ;
				_action = 2 ;
			}
		}
		
		if( 2 == act ) {
			_chara.path( baseName + "_4.png" );

			if( 2000 < elapsed ) {
				_actionTimer = now ;
				_action = 0 ;
			}
		}
	}
	
	private void visual( int scroll ) {
		// Depth follows the sprite's lower edge, so a larger _y gives a smaller zorder value.
		int zorder = 9000 - _y - _chara.h() / 2 ;
		
		int tx = _x ;
		int ty = _y + scroll ;
		
		// While frames remain, each axis gets a random offset in [-10, 10) px.
		if( 1 <= _shake ) {
			_shake-- ;
			tx += (Math.random() * 20 - 10 ) ;
			ty += (Math.random() * 20 - 10 ) ;
		}
		
		_chara.x( tx ).y( ty ).zorder( zorder ).visible( true ) ;
		
		//透過
		if( _live ) {
			// The fade also runs after death, because update() calls visual() even when the enemy
			// is not live.
			_alpha += .1f ;
			if( _alpha > 1 ) {
				_alpha = 1f ;
			}
		}
		else {
			_alpha -= .1f ;
			if( _alpha < 0 ) {
				_alpha = 0 ;
			}
		}

		_chara.alpha(( int) (255f * _alpha )) ;
		
		//影
		_shadow.path( _chara.path() ) ;
		// The shadow reuses the current frame image, sits a quarter of the height lower at fixed
		// zorder 9000, and is tinted black, squashed to 20% height and capped at alpha 100.
		_shadow.x( _chara.x() ).y( _chara.y() + _chara.h() / 4 ).zorder( 9000 ).visible( true ) ;

		_shadow.R( 0 ).G( 0 ).B( 0 ).alpha( ( int) ( 100f * _alpha ) ) ;
		_shadow.scaley( .2f ) ;
	}
	
	public void update( long now, int scroll, int x, int y, int w, int h ) {
		// stateChange() runs first so a spawn or retire read from save data applies in the same
		// frame.
		stateChange() ;
		
		if( _live ) {
			move( now, x, y, w, h ) ;
			
			action( now ) ;
		}
		
		visual( scroll ) ;
		
		//攻撃表示の処理を数値にして更新する
		UnagiCountManager unagi = SAVEDATA.instance()._unagi ;
		long val = unagi.getVisualVal() ;

		// The value is consumed and reset, so each value pops once at the enemy's position with
		// scale 1.5.
		if( 0 != val ) {
			unagi.resetVisualVal() ;
			_num_val = val ;
			_num_x = _x ;
			_num_y = _y ;
			_num_scale = 1.5f ;
		}

		// Scale moves 10% toward 0 per frame: 1.5, 1.35, 1.215 and so on.
		_num_scale += ( ( 0 - _num_scale ) * 0.1f ) ;

	    _num.update( _num_val, ( int)_num_x, ( int)(_num_y + scroll), _num_scale ) ;
	}
	
	
	//アイドルへの攻撃
	public void attack( int touch, int tx, int ty )
	{
		if( 1 == touch ) {

			if( _live ) {
				float ax = tx - _x;
				float ay = ty - _y;
				float ll = ( float ) Math.sqrt( ax * ax + ay * ay );
				// A hit needs the tap within 110 px of the enemy centre: an enemy at (300, 200)
				// and a tap at (380, 260) are 100 px apart, so it counts. The caller passes
				// unscrolled coordinates.
				if( !( 110 < ll ) ) {
					_shake = 13;

					Sound.instance().play( R.raw.attack, false );

					UnagiCountManager unagi = SAVEDATA.instance()._unagi;
					unagi.enemyDamage();

					//HPが0を下回った場合はアイドルの表示、動きを停止する
					if( 0 > unagi.enemyHp() ) {
						// Only a hp below 0 ends the enemy; at exactly 0 it stays live. Clearing
						// _live lets visual() fade it out.
						_action = 0;
						_live = false;
					}
				}
			}
		}
	}
	
	private void append( int type ) {
		// Resets the per-spawn state; _append defers placement to the next move(), and the sprites
		// stay hidden until visual() runs.
		_live = true ;
		_append = true ;
		_timer = 0 ;
		_shake = 0 ;
		_id = type ;
		_action = 0 ;
		
		_chara.visible( false ) ;
		_shadow.visible( false ) ;
	}
	
	private void escape() {
		// Only the flag is cleared; visual() then fades the sprite out.
		_live = false ;
	}
}
