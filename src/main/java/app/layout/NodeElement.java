package app.layout;

public interface NodeElement {

	Object getDefaultParameter();
}
