/*
 * An interface that declares no members, so implementing it requires nothing.
 */
package app.routing;

interface StyleFilterFactory {
}
