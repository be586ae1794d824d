// Stand-in for the maker's engine (lib.system), which no registry serves.
package lib.system.Texture;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;

import lib.system.entry.Util;

/**
 * A node of the draw tree. It holds the sprites and
 * texts created on it and draws the whole tree with Canvas, sorted by zorder, largest first.
 */
public class RenderHelper extends Util {
	/**
	 * What a node draws.
	 */
	public interface Part {
		int order();
		void draw( Canvas canvas );
	}

	private RenderHelper _parent = null;
	private final ArrayList<RenderHelper> _children = new ArrayList<RenderHelper>();
	private final ArrayList<Part> _parts = new ArrayList<Part>();

	public void addChild( RenderHelper child ){
		child._parent = this;
		_children.add( child );
	}

	public void addPart( Part part ){
		_parts.add( part );
	}

	public void removePart( Part part ){
		_parts.remove( part );
	}

	/**
	 * Detaches this node, with all it holds, from the tree.
	 */
	@Override
	public void destroy(){
		if( null != _parent ){
			_parent._children.remove( this );
			_parent = null;
		}
	}

	public void draw( Canvas canvas ){
		ArrayList<Part> all = new ArrayList<Part>();
		collect( all );
		// The sort is stable, so parts of one zorder keep the order they were made in.
		Collections.sort( all, ( a, b ) -> Integer.compare( b.order(), a.order() ) );
		for( Part part : all ){
			part.draw( canvas );
		}
	}

	private void collect( ArrayList<Part> all ){
		all.addAll( _parts );
		for( RenderHelper child : _children ){
			child.collect( all );
		}
	}
}
