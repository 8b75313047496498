package a.h.b;

/** Stands in for the GraphML library's namespaces; DEFAULT is GraphML's own. */
public final class GraphmlNamespace {
	public static final GraphmlNamespace DEFAULT = new GraphmlNamespace("http://graphml.graphdrawing.org/xmlns");

	private final String uri;

	private GraphmlNamespace(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}
}
