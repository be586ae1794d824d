// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.script;

/**
 * One row of a CSV table.
 */
public class ScriptData {
	private final String[] _cols;

	ScriptData( String line ){
		_cols = line.split( ",", -1 );
	}

	public String getString( int col ){
		return _cols[ col ].trim();
	}

	public int getInt( int col ){
		return Integer.parseInt( getString( col ) );
	}
}
