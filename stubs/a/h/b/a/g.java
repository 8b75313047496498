package a.h.b.a;

/** Stands in for the GraphML library's reader of node configurations not registered by name. */
public interface g {
	void readConfiguration(org.w3c.dom.Node node, app.table.GenericNodeRealizer realizer,
			a.h.b.d.ParseState ctx) throws a.h.b.d.ParseException;
}
