/*
 * Reads a parse property as a flag, true only for Boolean.TRUE.
 */
package app.graphml.serializers;

final class StyleUtils {
	static boolean getBooleanProperty(a.h.b.d.ParseState ctx, Object key) {
		return Boolean.TRUE.equals(ctx.getProperty(key));
	}
}
