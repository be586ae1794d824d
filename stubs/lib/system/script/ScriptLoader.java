// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.script;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import lib.system.core.MyLogWriter;
import lib.system.entry.UtilWithConext;

/**
 * Reads a UTF-8, comma-separated table from assets.
 * Row 0 is the header row; blank lines are skipped.
 */
public class ScriptLoader {
	private final ArrayList<ScriptData> _rows = new ArrayList<ScriptData>();

	public ScriptLoader( String file ){
		try( BufferedReader in = new BufferedReader( new InputStreamReader(
				UtilWithConext.staticContext().getAssets().open( file ), StandardCharsets.UTF_8 ) ) ){
			for( String line = in.readLine(); null != line; line = in.readLine() ){
				if( !line.trim().isEmpty() ){
					_rows.add( new ScriptData( line ) );
				}
			}
		} catch( Exception e ){
			MyLogWriter.expLog( e );
		}
	}

	public int getScriptCnt(){
		return _rows.size();
	}

	public ScriptData getData( int index ){
		return _rows.get( index );
	}
}
