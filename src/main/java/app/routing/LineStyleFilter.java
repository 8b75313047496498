/*
 * Edge filter driven by an option set: USE_AS_CRITERIA names one edge attribute (line color,
 * target arrow or line type), and an edge matches when its graphics value equals the option stored
 * under that same name.
 */
package app.routing;

import app.graph.AttributeAdapter;
import app.graph.Edge;
import app.table.Arrow;
import app.table.KeyTableFactory;
import app.table.Graph;
import app.table.GraphObject;
import app.table.LineType;
import app.ui.table.OptionSet;

import java.awt.Color;

class LineStyleFilter extends AttributeAdapter {
	private final Graph graph;
    private final OptionSet options;
    private final StyleFilterFactory factory;
    private static final long KEY;
    
    LineStyleFilter(StyleFilterFactory filterFactory, Graph g, OptionSet ol) {
        this.factory = filterFactory;
        graph = g;
        options = ol;
    }
     
    public boolean getBool(Object obj) {
    	long key = KEY ^ 0x5b6cf798ae6fL;
    	// The cast is unchecked, so only edges may be tested.
    	GraphObject ge = graph.getEdgeGraphics(((Edge)obj));
        // compare the edge attribute chosen as criterion with the option value
        if (options.get("USE_AS_CRITERIA").equals("LINE_COLOR")) {
            // A null option color never matches, even for an edge whose line color is also null.
            Color optionColor = (Color)options.get("LINE_COLOR");
            Color elementColor = ge.getLineColor();
            return optionColor != null ? optionColor.equals(elementColor) : false;
        }
        if (options.get("USE_AS_CRITERIA").equals("TARGET_ARROW")) {
            // Shapes compare with Arrow.equals, so an edge without a target arrow matches only
            // when the option holds that same no-arrow value.
            Arrow optionShape = (Arrow)options.get("TARGET_ARROW");
            Arrow elementShape = ge.getTargetArrow();
            return optionShape != null ? optionShape.equals(elementShape) : false;
        }
        // USE_AS_CRITERIA must be set, because each check calls equals on its value.
        if (options.get("USE_AS_CRITERIA").equals("LINE_TYPE")) {
            LineType optionType = (LineType)options.get("LINE_TYPE");
            LineType elementType = ge.getLineType();
            return optionType != null ? optionType.equals(elementType) : false;
        }
        // Any criterion other than the three names gives false for every edge.
        return false;
    }
       
    static {
    	long mask =  KeyTableFactory.create(-2983141352320178947L, 4448802130100569232L,null).deriveKey(170193656961192L);
    	KEY = mask;
    }
    
}
