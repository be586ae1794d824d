/*
 * Keeps a fixed pool of Unagi sprites and decides each frame how many are active. update() seeds
 * the first batch at random spots, then advances and counts the live eels. Next, limitChk() either
 * revives one dead eel at (320, 160) or, on the main stage, asks a random eel to leave, so the
 * live count moves toward the limit by at most one eel per frame from that step.
 */
package jp.pritelor.game;

import java.util.ArrayList;

import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

//Unagiクラスを実際のゲーム上で利用するクラス
public class UnagiManager extends Util {
	private final ArrayList<Unagi> _unagi ;
	
	private final int LIMIT ;
	/**
	 * Seed count still to place; firstSet() uses it up on the first update.
	 */
	private int _first = 0 ;
	
	public UnagiManager( RenderHelper screen, int limit, String scene_tag, int firstCnt ) {

		LIMIT = limit ;
		_first = firstCnt ;
		
		_unagi = new ArrayList<Unagi>() ;
		for( int i = 0; i < LIMIT; i++ ) {
			_unagi.add( new Unagi( screen ) ) ;
		}
	}

	public void destroy() {
		remove( _unagi ) ;
	}
	
	//ランダムに選んだうなぎを出現させる
	public void add() {
		// A living pick passes to the next eel that is not alive, so that one appears.
		int idx = ( int )( Math.random() * 99999 ) % LIMIT ;
		Unagi unagi = _unagi.get( idx ) ;
		if( null == unagi ) return ;
		for( int i = 1; 0 != unagi.live() && i < LIMIT; i++ ) unagi = _unagi.get( ( idx + i ) % LIMIT ) ;

		// If every eel is alive, the walk ends on the last eel tried, and append() restarts that
		// live eel.
		unagi.append( 320, 160 ) ;
	}
	
	
	//初期表示分のうなぎを範囲内のランダムな位置に出現させる
	private void firstSet( int x, int y, int w, int h ) {
		
		if( 0 < _first ) {
			for( Unagi unagi : _unagi ) {
				// Pre-decrement: a count of 3 places two eels and leaves _first at 0, so later
				// calls do nothing. Live eels still use up the count.
				if( 0 < --_first ) {
					if( 0 == unagi.live() ) {
						int startX = ( int )( Math.random() * ( w - x ) + x ) ;
						int startY = ( int )( Math.random() * ( h - y ) + y ) ;
						unagi.append( startX, startY ) ;
					}
				}
				else {
					break ;
				}
			}
		}
	}
	
	private int unagiUpdate( long now, int ybase, int x, int y, int w, int h, boolean mainStage ) {
		int livecnt = 0 ;
		for( Unagi unagi : _unagi ) {
			if( 0 == unagi.live() ) continue ;

			// Counted before update(), so an eel that dies this frame still counts.
			livecnt++ ;
			
			unagi.update( now, ybase, x, y, w, h, mainStage ) ;
			
			if( mainStage ) {
				unagi.chkMoveRange( w, h ) ;
			}
		}
		return livecnt ;
	}
	
	//生存数が上限未満なら出現、上限以上ならメインステージでは退場させる
	private void limitChk( int activeLimit, int livecnt, boolean mainStage ) {
		// The cap is 90% of the pool: 18 for 20 and 180 for 200. A negative or larger request uses
		// the cap.
		final int maxActive = LIMIT * 9 / 10 ;

		if( 0 > activeLimit )		activeLimit = maxActive ;
		if( maxActive < activeLimit )	activeLimit = maxActive ;

		int idx = ( int )( Math.random() * 99999 ) % LIMIT ;
		Unagi unagi = _unagi.get( idx ) ;

		if( null == unagi ) return ;

		// Under the limit, one dead eel is revived per call. Otherwise a random eel is asked to
		// leave, which affects it only if it is wandering.
		if( livecnt < activeLimit ) {
			for( int i = 1; 0 != unagi.live() && i < LIMIT; i++ ) unagi = _unagi.get( ( idx + i ) % LIMIT ) ;
			unagi.append( 320, 160 ) ;
		}
		else{
			if(mainStage){
				unagi.escape();
			}
		}
	}
	
	public void update( long now, int ybase, int x, int y, int w, int h, int activeLimit, boolean mainStage ) {

		// Seeding comes first so the seeded eels launch in this frame's update pass.
		firstSet( x, y, w, h ) ;
		
		int livecnt = unagiUpdate( now, ybase, x, y, w, h, mainStage ) ;
		
		limitChk( activeLimit, livecnt, mainStage ) ;
	}
}
