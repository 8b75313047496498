/*
 * Declares a final class with no fields, methods or explicit constructors.
 */
package app.graphml.serializers;

final class ReaderAccess {
}
