/*
 * The shared NONE instance is the only one, because the constructor is private.
 */
package app.table;

public final class Arrow {

    public static final Arrow NONE = new Arrow();

    private Arrow() {
    }
}
