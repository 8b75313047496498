package app.routing;

import app.layout.AbstractEdgeFilter;
import app.layout.Graph;

/**
 * Accepts every graph and does nothing on visit; the layout is only held.
 */
class PortEdgeFilter extends AbstractEdgeFilter {
   private final ParallelEdgesLayout layout;

   PortEdgeFilter(ParallelEdgesLayout layout) {
      this.layout = layout;
   }

   protected void visit(Graph graph) {
   }

   protected boolean includes(Graph graph) {
      return true;
   }
}
