package a.b.types;

/** Stands in for the types library's rule factory. */
public interface RuleFactory {
}
