// Stands in for the outside ID descriptor a.e.p.aE: b() gives the ID of the item it describes.
package a.e.p;

public class aE {
	private final Object id;

	public aE(Object id) {
		this.id = id;
	}

	public Object b() {
		return id;
	}
}
