/*
 * Number serializer for int values, registered as java.lang.Integer under the type name "Int32";
 * parse turns decimal text into an Integer.
 */
package app.graphml.serializers;

final class IntSerializer extends app.graphml.serializers.NumberSerializer {
	private static final long stringKey = app.table.KeyTableFactory.create(
			(-1204267340225697448L), 3761024876146517651L, null).deriveKey(
			39726912754143L);

	IntSerializer() {
		super(
				(TypeHolder.integerClass == null ? (TypeHolder.integerClass = TypeHolder
						.loadClass("java.lang.Integer"))
						: TypeHolder.integerClass), "Int32", true);
	}

	java.lang.Number parse(java.lang.String lexical)
			throws java.lang.NumberFormatException {
		// Text outside the int range, such as "2147483648", or text that is not a number throws
		// NumberFormatException.
		return new java.lang.Integer(lexical);
	}
}
