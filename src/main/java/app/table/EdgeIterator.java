/*
 * A NodeIterator over the given list that adds no behaviour of its own.
 */
package app.table;

import java.util.ArrayList;

class EdgeIterator extends NodeIterator {

    EdgeIterator(ArrayList items) {
        super(items);
    }
}
