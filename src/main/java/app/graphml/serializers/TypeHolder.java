/*
 * Holds three static class fields and loads classes by name, reporting a missing class as
 * NoClassDefFoundError.
 */
package app.graphml.serializers;

final class TypeHolder {
	static Class byteClass;

	static Class integerClass;

	static Class elementHandlerClass;

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
