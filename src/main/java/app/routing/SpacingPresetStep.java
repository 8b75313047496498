/*
 * Runs the base configuration, then gives the layouter a TreeSpacing with distance 20.
 */
package app.routing;

import app.layout.tree.TreeSpacing;

class SpacingPresetStep extends LayoutStage {
   protected void configure() {
      super.configure();
      TreeSpacing spacing = new TreeSpacing();
      spacing.setDistance(20.0D);
      this.layouter.setSpacing(spacing);
   }
}
