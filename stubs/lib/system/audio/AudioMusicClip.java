// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.audio;

import android.media.SoundPool;

import lib.system.entry.Util;
import lib.system.entry.UtilWithConext;

/**
 * One raw sound resource played through a SoundPool
 * of its own. A new play stops the clip's previous one.
 */
public class AudioMusicClip extends Util {
	private final SoundPool _pool = new SoundPool.Builder().setMaxStreams( 1 ).build();
	private final int _sound;
	private int _stream = 0;

	public AudioMusicClip( int resid ){
		_sound = _pool.load( UtilWithConext.staticContext(), resid, 1 );
	}

	/**
	 * @param vol volume 0-100
	 * @param rate playback rate in percent
	 * @param loop repeat until stopped
	 */
	public void play( int vol, int rate, boolean loop ){
		stop();
		float v = vol / 100.0f;
		_stream = _pool.play( _sound, v, v, 1, loop ? -1 : 0, rate / 100.0f );
	}

	public void stop(){
		if( 0 != _stream ){
			_pool.stop( _stream );
			_stream = 0;
		}
	}

	@Override
	public void destroy(){
		_pool.release();
	}
}
