/*
 * A single callback that receives a GenericNodeRealizer to act on.
 */
package app.table;

public interface ConfigurationApplier {

    void apply(GenericNodeRealizer realizer);
}
