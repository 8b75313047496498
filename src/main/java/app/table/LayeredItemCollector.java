package app.table;

/**
 * Edge/node collector that orders the items of a graph by their layer.
 */
final class LayeredItemCollector implements ItemCollector {
    
    private final LayeringStrategy strategy;
    boolean edgesFirst;
    
    LayeredItemCollector(final LayeringStrategy strategy) {
        this.strategy = strategy;
    }
    
    /**
     * Returns an {@link java.util.Iterator} over the graph's items ordered by layer.
     */
    public java.util.Iterator itemIterator(final Graph graph, final int requiredSelectionState) {
        final NodeIterator it = new NodeIterator(collectItems(graph, requiredSelectionState));
        // Only when one of the masked bits is set are items filtered further by selection.
        // Otherwise the layered list is returned as is.
        return (requiredSelectionState & 0x7c) != 0
            ? new ItemSelectionIterator(graph, it, requiredSelectionState, true)
            : it;
    }
    
    /**
     * Returns an {@link java.util.Iterator} over the graph's items ordered by layer.
     */
    public java.util.Iterator edgeIterator(final Graph graph, final int requiredSelectionState) {
        final EdgeIterator it = new EdgeIterator(collectItems(graph, requiredSelectionState));
        return (requiredSelectionState & 0x7c) != 0
            ? new ItemSelectionIterator(graph, it, requiredSelectionState, false)
            : it;
    }
    
    private java.util.ArrayList collectItems(final app.graph.GlobalState graph, final int requiredSelectionState) {
        // The state bits choose which kinds are gathered. A state matching neither mask yields an
        // empty list.
        final boolean visitNodes = (requiredSelectionState & 0x51) != 0;
        final boolean visitEdges = (requiredSelectionState & 0x2e) != 0;
        return collectItemsOfKinds(graph, visitNodes, visitEdges);
    }
    
    private java.util.ArrayList collectItemsOfKinds(final app.graph.GlobalState graph, final boolean nodes, final boolean edges) {
        // Initial capacity is capped at 250, and the list still grows past that.
        final java.util.ArrayList ret = new java.util.ArrayList(Math.min(250 ,graph.nodeCount() + graph.edgeCount()));

        //first collect edges, if they go before the nodes
        if (edges && edgesFirst) {
            final app.graph.Cursor ec = graph.edges();
            while (ec.valid()) {
                ret.add(ec.edge());
                ec.next();
            }
        }

        //second collect nodes
        if (nodes) {
            
            final app.table.hierarchy.HierarchyManager manager = app.table.hierarchy.HierarchyManager.of(graph);
            if (manager != null) {
                // With a hierarchy manager, nodes are gathered from the graph's children instead
                // of the plain node cursor.
                manager.forEachChild(manager.childrenOf(graph), new CollectingVisitor(this, ret));
            } else {
                final app.graph.NodeCursor nc = graph.nodes();
                while (nc.valid()) {
                    ret.add(nc.node());
                    nc.next();
                }
            }
        }
        
        //third collect edges, if they go after the nodes
        if (edges && !edgesFirst) {
            final app.graph.Cursor ec = graph.edges();
            while (ec.valid()) {
                ret.add(ec.edge());
                ec.next();
            }
        }
        
        final java.util.ArrayList result = new java.util.ArrayList(ret.size());
        if (!ret.isEmpty() && graph instanceof Graph) { 
            //group by layer
            final java.util.ArrayList[] grouped = groupByLayer(ret, (Graph)graph);

            for (int i = 0; i < grouped.length; ++i) {
                final java.util.ArrayList list = grouped[i];
                if (list != null) {
                    // Null slots are layers without items. Within a layer, collection order is
                    // kept, so edges stay before or after nodes depending on edgesFirst.
                    for (int j = 0, end = list.size(); j < end; ++j) {
                        result.add(list.get(j));
                    }
                }
            }
        }

        return result;
    }

    //Group items of this graph by their layer
    private java.util.ArrayList[] groupByLayer(final java.util.ArrayList items, final Graph graph) {
        // Layer numbers must not be negative. The array starts with 10 slots and grows to layerNr
        // + 5, for example 17 slots for layer 12.
        java.util.ArrayList[] ret = new java.util.ArrayList[10];
        
        int maxLayer = 0;
        for (int i = 0, end = items.size(); i < end; ++i) {
            final Object o = items.get(i);
            int layerNr;
            if (o instanceof app.graph.Node2) {
                layerNr = strategy.layerOf(graph, (app.graph.Node2)o);
            } else {
                layerNr = strategy.layerOf(graph, (app.graph.Edge)o);
            }
            maxLayer = Math.max(layerNr, maxLayer);
            //prepare ret
            if (layerNr >= ret.length) {
                //give space for some additional layers in advance
                final java.util.ArrayList[] tmp = new java.util.ArrayList[layerNr + 5];
                System.arraycopy(ret, 0, tmp, 0, ret.length);
                ret = tmp;
            }
            if (ret[layerNr] == null) {
                ret[layerNr] = new java.util.ArrayList(64);
            }
            ret[layerNr].add(o);
        }
        
        //cleanup layers array
        if(maxLayer < ret.length - 1){
            //cut 'too high' indices from ArrayList
            final java.util.ArrayList nt[] = new java.util.ArrayList[maxLayer +1];
            // With 10 slots and a highest layer of 3, only 4 slots are kept.
            System.arraycopy(ret, 0, nt, 0, maxLayer+1);
            ret = nt;
        }
        return ret;
    }

}
