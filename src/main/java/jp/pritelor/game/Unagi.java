/*
 * Animates one pooled eel through the state machine held in _live. append() arms it at a start
 * point, and the next update() launches it with an upward hop toward a nearby target. It then
 * wanders inside a box until escape() or chkMoveRange() makes it drift down and out. After that it
 * falls and fades, then returns to state 0. update() must be called every frame for the state to
 * advance, and move() eases the position, applies the hop and clamps the eel to the box.
 */
package jp.pritelor.game;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.BaseActivityParam;
import lib.system.entry.Util;

//うなぎ1匹分の表示を行うクラス
public class Unagi extends Util {
	
	private E2dCharcter _chara = null;	//うなぎ画像
	
	private float _x = 0;				//うなぎの座標
	private float _y = 0;
	private float _z = 0;
	
	private float _tx = 0;				//うなぎの移動目的地の座標
	private float _ty = 0;
	
	private float _sx = 0;				//うなぎの出現位置の座標
	private float _sy = 0;
	
	private float _vz = 0;				//うなぎを上下に動かすためのベクトル
	
	private int _anim = 0;				//アニメーション用カウンタ
	/**
	 * A random phase from 0 to 999 keeps eels from animating in step.
	 */
	private int _animOffset = 0;
	
	private long _timer = 0;			//一定の周期で次の目的地決めるためのカウント用
	private int _live = 0;				//0:死亡中 1:出現スタート 2:画面内で生きてる 3:画面外に出ていく 5:画面外消滅中
	private long _deathTimer = 0;		//うなぎが消えるタイミング用

	public Unagi( RenderHelper screen ) {
		_live = 0 ;
		_chara = new E2dCharcter( screen, false ) ;
		_chara.path("").center( true ) ;
	}
	
	public void append( int sx, int sy ) {
		_live = 1 ;
		_timer = 0 ;
		_animOffset = ( int )( Math.random()*1000 );
		
		_sx = sx ;
		_sy = sy ;
		
		_chara.visible( false ) ;
	}

	public void destroy() {
		remove( _chara ) ;
	}
	
	public int live() {
		return _live ;		//生きているかのチェックフラグを返す
	}
	
	public void update( long now, int scroll, int x, int y, int w, int h, boolean mainstage ) {
		float fpsRatio = 60 / BaseActivityParam.instance().fps() ;

		int zorder ;						//くるくるの奥行き
		int alpha = 255 ;					//うなぎの透過値。死ぬ時に利用	255:表示 0:非表示
		
		// Depth follows y; the falling state overrides it with 8000.
		zorder = 9000 - ( int )_y ;
		
		//うなぎのアニメーションをコントロールする
		//フラグで動きが変化(3,5が最後の動き) 
		if( 0 != _live ) {
			
			
			//飛んでくる動き
			if( 1 == _live ) {
				_live = 2 ;

				_x = _sx ;
				_y = _sy ;
				_z = 0 ;
				// At launch, z starts at 0 with velocity -17, so the eel hops up and lands back on
				// its track; the first target lies within 100 px of the start.
				_vz = -17 ;
				_tx = ( int )( ( 200 * Math.random() - 100 ) + _x ) ;
				_ty = ( int )( ( 200 * Math.random() - 100 ) + _y ) ;

				_timer = now ;
			}

			//ふわふわ動き1
			if( 2 == _live ) {
				
				if( 2000 < ( now - _timer ) ) {
					// _timer is pushed up to 1000 ms into the future, so the next retarget comes
					// 2000 to 3000 ms later.
					_timer = ( long )( Math.random() * 1000 ) + now ;

					if( mainstage ) {
						// On the main stage, targets lean away from the centre x of 320: the step
						// is in (-112.5, 37.5] left of it and in [-37.5, 112.5) right of it.
						// Elsewhere, steps stay within ±75 px.
						if(_x<320){
							_tx = _x + (int)( 10 * ( Math.random() * (-15) + ( 15 / 4f ) ) );
						}
						else{
							_tx = _x + (int)( 10 * ( Math.random() * 15 - ( 15 / 4f ) ) );
						}
					}
					else {
						_tx = _x + ( int )( 10 * ( Math.random() * 15 - ( 15 / 2f ) ) );
					}
					_ty = _y + ( int )( 10 * ( Math.random() * 15 - ( 15 / 2f ) ) );
				}
				
				move( fpsRatio, x, y, w, h ) ;
				_anim++ ;
			}
			
			//ふわふわ動き2 （画面外に出る動き）
			if( 3 == _live ) {

				if( 2000 < ( now - _timer ) ) {
					_timer = ( long )( Math.random() * 1000 ) + now ;

					_tx = _x + ( int )( 10 * ( Math.random() * 15 - ( 15 / 2f ) ) );
					// Leaving targets lie 7 to 82 px lower, so the eel sinks toward the bottom
					// edge.
					_ty = _y + ( int )( 10 * ( Math.random() * 15 / 2 ) + ( 15 / 2f ) );
				}
				
				move( fpsRatio, x, y, w, h ) ;
				
				//画面外判定
				if( h - 10 < _y || _x < x || w < _x ) {
					// The eel starts falling with a random sideways speed of -7 to 7 px per frame
					// and no vertical speed.
					_live = 5 ;
					_deathTimer = now ;
					
					_tx = ( int )( Math.random() * 15 - ( 15 / 2f ) ) ;
					_ty = 0 ;
				}
				
				_anim++ ;
			}

			//画面外で消える
			if( 5 == _live ) {
				// Here _tx and _ty are per-frame velocities, not targets. _ty grows by 1 as
				// gravity, and move() is not called, so nothing is clamped.
				_x += _tx ;
				_y += _ty ;
				_ty += 1 ;

				// Fades out over 1000 ms after leaving: at 500 ms the alpha is 127.
				alpha = ( int )(255f * (1 - (now - _deathTimer) / 1000f) ) ;

				if( alpha <= 0 ) {
					_live = 0 ;
				}

				zorder = 8000 ;		//zorderを下げる
			}
			
			//遠近感表現のアニメーション処理
			int animIndex = _anim + _animOffset ;
			// The vertical stretch cycles from 1.0 to 1.18 over 10 frames: index 15 gives 1.1.
			float scale = (0.2f * ((animIndex % 10)) / 10.0f) + 1.0f;
			_chara.scaley( scale );
			
			//うなぎ画像のパス設定
			int frame = ( ( animIndex ) / 50 ) % 2 + 1 ;
			_chara.path( 1 == frame ? "move1.png" : "move2.png" ) ;
			
			//更新した値を描画処理に使えるようにする
			int drawX = ( int )( _x ) ;
			// A negative _z lifts the sprite, which draws the hop.
			int drawY = ( int )( _y + _z + scroll ) ;
			_chara.x( drawX ).y( drawY ).zorder( zorder ).visible( true ).center( true ) ;
			_chara.alpha( alpha ) ;
		}
	}

	private void move( float fpsRatio, int x, int y, int w, int h ) {

		/*
		 * ↓ ↓ ↓　落ちてくるアニメーション ↓ ↓ ↓
		 */
		_vz++ ;
		// Hop gravity is applied here and again after the move, so _vz gains 2 per call; the hop
		// ends once _z would pass 0.
		_z += _vz ;
		if( 0 < _z ) {
			_z = 0 ;
			_vz = 0 ;
		}
		/*
		 * ↓ ↓ ↓　移動 ↓ ↓ ↓
		 */
		float vx = (_tx - _x) * .1f ;

		float vy = (_ty - _y) * .1f ;
		
		// Each call closes 10% of the gap to the target, scaled by 60/fps.
		_x += ( vx * fpsRatio ) ;
		_y += ( vy * fpsRatio ) ;
		
		_vz++ ;
		_z += _vz ;
		if( 0 < _z ) {
			_z = 0 ;
			_vz = 0 ;
		}
		
		/*
		 * ↓ ↓ ↓ 範囲内にクランプ
		 */
		if( _x < x ) _x = x ;
		// The position is clamped to [x, w] by [y, h].
		if( _y < y ) _y = y ;
		if( w < _x ) _x = w ;
		if( h < _y ) _y = h ;
	}
	
	//外部に出て行くよフラグ
	public void escape() {
		// Only a wandering eel can be sent away; other states ignore the call.
		if( 2 == _live ) {
			_live = 3 ;
		}
	}
	
	//画面下端を越えたら画面外へ出ていく状態にする
	public void chkMoveRange( int w, int h ) {
		if( 2 != _live ) {
			return ;
		}
		// Coming within 10 px of the bottom edge switches a wandering eel to leaving.
		if( ( h - 10 ) < _y ) {
			_live = 3 ;
		}
	}
}
