package app.layout;

import java.util.ArrayList;

/**
 * The steps of a layout, in the order they run.
 */
public class LayoutStepList extends ArrayList<Layouter> {
}
