/*
 * Number serializer for byte values; it registers java.lang.Byte under the type name "SByte" and
 * turns lexical text into a Byte.
 */
package app.graphml.serializers;

final class ByteSerializer extends app.graphml.serializers.NumberSerializer {
	private static final long stringKey = app.table.KeyTableFactory.create(
			(-136605227158565493L), (-2054382071194056841L), null).deriveKey(
			93913009478410L);

	ByteSerializer() {
		// The Byte class is loaded on first use and cached in TypeHolder.byteClass.
		super((app.graphml.serializers.TypeHolder.byteClass == null ? (app.graphml.serializers.TypeHolder.byteClass = app.graphml.serializers.TypeHolder
				.loadClass("java.lang.Byte")) : app.graphml.serializers.TypeHolder.byteClass), "SByte",
				true);
	}

	java.lang.Number parse(java.lang.String lexical)
			throws java.lang.NumberFormatException {
		// Byte(String) parses base 10 within -128..127, so "200" or "x" throws
		// NumberFormatException to the caller.
		return new java.lang.Byte(lexical);
	}
}
