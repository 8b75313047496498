/*
 * Gives one reusable rectangle per thread, created on that thread's first getInstance call and
 * shared by later callers there.
 */
package app.table;

import java.awt.geom.Rectangle2D;

final class GeometryCache {

    private static final ThreadLocal<GeometryCache> CACHE = ThreadLocal.withInitial(GeometryCache::new);

    final Rectangle2D.Double rect = new Rectangle2D.Double();

    static GeometryCache getInstance() {
        return CACHE.get();
    }
}
