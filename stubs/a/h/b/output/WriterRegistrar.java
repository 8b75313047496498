package a.h.b.output;

/** Stands in for the GraphML library's writer registrar. */
public interface WriterRegistrar {
	void configure(WriterRegistry registry);
}
