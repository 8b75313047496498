/*
 * An interface that declares no members, so implementing it requires nothing.
 */
package app.table;

public interface ColorSettings {
}
