/*
 * Maps a node to a category string by comparing its fill color with the colors held in the option
 * set under MALE_COLOR, FEMALE_COLOR and FAMILY_COLOR.
 */
package app.routing;

import app.graph.AttributeAdapter;
import app.graph.Node2;
import app.table.KeyTableFactory;
import app.table.Graph;
import app.ui.table.OptionSet;

import java.awt.Color;

class GenderClassifier extends AttributeAdapter {
	private final Graph graph;
    private final OptionSet options;
    private final ClassifierFactory factory;
    private static final long KEY;
    GenderClassifier(ClassifierFactory layoutFactory, Graph g, OptionSet ol) {
        this.factory = layoutFactory;
        graph = g;
        options = ol;
    }
     
    public Object get(Object node) {
    	long key = KEY ^ 0x3821383337aeL;
        // The cast is unchecked, so only Node2 objects may be passed.
        Color fillColor = graph.getNodeGraphics((Node2)node).getFillColor();
        // The checks run in this order, so if two options hold the same color, the earlier
        // category wins.
        if(fillColor != null && fillColor.equals(options.get("MALE_COLOR"))) {
            return "MALE";
        }
        if(fillColor != null && fillColor.equals(options.get("FEMALE_COLOR"))) {
            return "FEMALE";
        }
        if(fillColor != null && fillColor.equals(options.get("FAMILY_COLOR"))) {
            return "FAMILY";
        }
        // Null when the node has no fill color or its color matches none of the three options.
        return null;
    }
    
    static {
    	long mask = KeyTableFactory.create(3152855247942976547L, -9001125141176458053L, null).deriveKey(227708131553746L);
    	KEY = mask;
    }
}
