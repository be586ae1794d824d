// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.Texture.core;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

import lib.system.core.MyLogWriter;
import lib.system.entry.Util;
import lib.system.entry.UtilWithConext;

/**
 * Reads an asset XML that lists image files
 * (&lt;texture file="name.png"/&gt;) and registers each with TextureManager under its file name;
 * destroy() deletes them again. The images are always read at once.
 */
public class TexturePackageLoader extends Util {
	private final ArrayList<String> _names = new ArrayList<String>();

	public TexturePackageLoader( String xml, boolean now ){
		try( InputStream in = UtilWithConext.staticContext().getAssets().open( xml ) ){
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput( in, "UTF-8" );
			for( int ev = parser.getEventType(); XmlPullParser.END_DOCUMENT != ev; ev = parser.next() ){
				String name = ( XmlPullParser.START_TAG == ev ) ? parser.getAttributeValue( null, "file" ) : null;
				if( null != name ){
					TextureManager.instance().createTexture( name, UtilWithConext.loadBitmap( name ) );
					_names.add( name );
				}
			}
		} catch( Exception e ){
			MyLogWriter.expLog( e );
		}
	}

	@Override
	public void destroy(){
		for( String name : _names ){
			TextureManager.instance().deleteTexture( name );
		}
		_names.clear();
	}
}
