/*
 * Steps through a list handed over at construction, as ItemSelectionIterator does with its
 * filtered list; remove keeps Iterator's default.
 */
package app.table;

import java.util.ArrayList;
import java.util.Iterator;

class NodeIterator implements Iterator {

    private final Iterator items;

    NodeIterator(ArrayList items) {
        this.items = items.iterator();
    }

    public boolean hasNext() {
        return items.hasNext();
    }

    public Object next() {
        return items.next();
    }
}
