/*
 * Something that can report the Graph2 view currently showing it.
 */
package app.table;

public interface ViewProvider {

    Graph2 getCurrentView();
}
