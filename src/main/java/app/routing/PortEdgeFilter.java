/*
 * Edge filter for the parallel-edge layout that includes every graph and does nothing when it
 * visits one.
 */
package app.routing;

import app.layout.AbstractEdgeFilter;
import app.layout.LayoutGraph;

class PortEdgeFilter extends AbstractEdgeFilter {
   private final ParallelEdgesLayout layout;

   PortEdgeFilter(ParallelEdgesLayout layout) {
      this.layout = layout;
   }

   protected void visit(LayoutGraph graph) {
   }

   protected boolean includes(LayoutGraph graph) {
      return true;
   }
}
