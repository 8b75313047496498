package app.ui.table;

/**
 * Sets an option's value the way the dialog does, for tests outside this package.
 */
public final class OptionValues {
	private OptionValues() {
	}

	public static void set(OptionSet options, String name, Object value) {
		options.getOption(name).setValue(value);
	}
}
