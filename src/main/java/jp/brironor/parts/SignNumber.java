package jp.brironor.parts;

import android.graphics.Color;
import android.graphics.Paint;

import jp.brironor.global.GameUtil;

import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

/**
 * A number shown with its sign, "+12" or "-1,200". The factor fades and shrinks it; 0 shows
 * nothing.
 */
public class SignNumber extends Util{
	private static final float SIZE = 40;

	private Mes _plus = null;
	private Mes _minus = null;

	public SignNumber( RenderHelper screen ){
		_plus = new Mes( screen, 3000, Color.WHITE, SIZE, Paint.Align.CENTER, 999, 999, 0.0f );
		_minus = new Mes( screen, 3000, 0xFFFFE000, SIZE, Paint.Align.CENTER, 999, 999, 0.0f );
	}

	@Override
	public void destroy(){
		Util.remove(_plus);
		Util.remove(_minus);
	}

	public void update( long value, int x, int y, float factor ){
		// The sign picks the text; the other one is hidden.
		Mes show = ( 0 < value ) ? _plus : _minus;
		Mes hide = ( 0 < value ) ? _minus : _plus;
		hide.setAlpha(0);

		String sign = ( 0 < value ) ? "+" : "-";
		show.setMes( sign + GameUtil.createValMes( Math.abs(value) ) );
		show.setPos( x, y );
		show.setSize( SIZE * factor );
		show.setAlpha( ( 0 == value ) ? 0 : (int)( 255 * Math.min( factor, 1.0f ) ) );
	}
}
