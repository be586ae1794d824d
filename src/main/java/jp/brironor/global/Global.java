/*
 * Keeps shared resources in static fields. create loads three texture packages from their XML
 * descriptions. destroy removes them in reverse order and resets the font. font returns the stored
 * typeface, which the shown code only ever sets to the default.
 */
package jp.brironor.global;

import android.graphics.Typeface;

import lib.system.Texture.core.TexturePackageLoader;
import lib.system.entry.Util;

public class Global {
	//共通アイテムの保持
	private static TexturePackageLoader _pack1 = null;
	private static TexturePackageLoader _pack2 = null;
	private static TexturePackageLoader _pack3 = null;

	//フォントの保持
	private static Typeface _font = Typeface.DEFAULT;

	public static void create(){
		_pack1 = new TexturePackageLoader( "pack1.xml", true );
		_pack2 = new TexturePackageLoader( "pack2.xml", true );
		_pack3 = new TexturePackageLoader( "pack3.xml", true );
	}
	public static void destroy(){
		_font = Typeface.DEFAULT;
		Util.remove( _pack3 );
		Util.remove( _pack2 );
		Util.remove( _pack1 );
	}

	public static Typeface font(){
		return _font;
	}
}
