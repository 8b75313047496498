/*
 * Sets up a tree layout stage for a root that must have exactly two children. The root gets a
 * centered spec that holds a left and a right child spec, both aligned at level 1. Each child
 * subtree is then laid out with the matching spec.
 */
package app.routing;

import app.table.KeyTableFactory;
import app.layout.tree.PlacementSide;
import app.layout.tree.NodeLayoutSpec;
import app.layout.tree.NodeSizes;
import app.layout.tree.TreeLayoutSpec;
import app.lookup.NodeLookup;
import app.graph.Node2;

class BinaryTreePlacement extends LayoutStage {
   private static final long BINARY_DECODE_KEY = KeyTableFactory.create(-3656384957031626491L, 6961991794067588227L, null).deriveKey(193108490373356L);

   protected void configure() {
      super.configure();
      Node2 root = NodeLookup.rootOf(this.context);
      NodeLayoutSpec leftSpec = new NodeLayoutSpec(NodeSizes.LEFT, NodeSizes.LEFT);
      leftSpec.setSide(PlacementSide.ALIGNED);
      leftSpec.setLevel(1);
      NodeLayoutSpec rightSpec = new NodeLayoutSpec(NodeSizes.RIGHT, NodeSizes.RIGHT);
      rightSpec.setSide(PlacementSide.ALIGNED);
      rightSpec.setLevel(1);
      TreeLayoutSpec rootSpec = new TreeLayoutSpec(NodeSizes.CENTER, leftSpec, rightSpec);

      try {
         this.applyDelegate(root, rootSpec);
         // This check runs only after applyDelegate, so a root with one or three children has
         // already passed through the delegate before the exception is thrown.
         if(root.childCount() != 2) {
            throw new IllegalStateException("May only be used with a binary tree.");
         }
      } catch (IllegalStateException ex) {
         throw ex;
      }

      // The target of the first out-edge gets leftSpec and the target of the second gets
      // rightSpec; the check above ensures both edges exist.
      Node2 leftChild = root.firstOutEdge().target();
      Node2 rightChild = root.firstOutEdge().nextOutEdge().target();
      this.layoutSubtree(leftChild, leftSpec);
      this.layoutSubtree(rightChild, rightSpec);
   }
}
