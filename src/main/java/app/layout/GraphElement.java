package app.layout;

public interface GraphElement {

	Object getDefaultParameter();
}
