/*
 * Builds the option set for a GRIP layout, with defaults read from a fresh GripLayouter, and later
 * copies the chosen values onto a new GripLayouter that it passes to launchLayout. execute reads
 * each value back by the same key constant that createOptions registered, so an option added to
 * one method needs a matching line in the other.
 */
package app.routing;

import app.table.KeyTableFactory;
import app.ui.table.OptionSet;
import app.layout.grip.GripLayouter;

public class GripLayoutOptions extends AbstractLayoutProvider
{
	private static final String gripName = "GRIP";

	public GripLayoutOptions()
	{
		super(gripName);
	}

	private static final String allowMultiThreadingKey = "ALLOW_MULTI_THREADING"; // NOI18N

	private static final String deterministicModeKey = "DETERMINISTIC_MODE"; // NOI18N

	private static final String smartPlacementKey = "SMART_INITIAL_PLACEMENT"; // NOI18N

	private static final String useNodeSizesKey = "USE_NODE_SIZES"; // NOI18N

	private static final String initialTemperatureKey = "INITIAL_TEMPERATURE"; // NOI18N

	private static final String finalRoundsKey = "FINAL_ROUNDS"; // NOI18N

	private static final String initialRoundsKey = "INITIAL_ROUNDS"; // NOI18N

	private static final String preferredEdgeLengthKey = "PREFERRED_EDGE_LENGTH"; //NOI18N

	public OptionSet createOptions()
	{
		OptionSet options = new OptionSet(getName());
		// This layouter only supplies default values for the options; execute builds its own
		// layouter.
		GripLayouter gripLayouter = new GripLayouter();

		// Each integer option is bounded by its minimum and maximum: edge length 5 to 300, initial
		// rounds 5 to 50, final rounds 0 to 100 and temperature 5 to 30.
		options.addInt(preferredEdgeLengthKey, gripLayouter.getPreferredEdgeLength(), 5, 300);
		options.addInt(initialRoundsKey, gripLayouter.getInitialRounds(), 5, 50);
		options.addInt(finalRoundsKey, gripLayouter.getFinalRounds(), 0, 100);
		options.addInt(initialTemperatureKey, gripLayouter.getInitialTemperature(), 5, 30);
		options.addBool(useNodeSizesKey, gripLayouter.isUseNodeSizes());
		options.addBool(deterministicModeKey, gripLayouter.isDeterministic());
		// Multithreading starts enabled, not taken from the layouter's own default.
		options.addBool(allowMultiThreadingKey, true);

		return options;
	}

	public void execute()
	{
		OptionSet options = getOptions();
		// A new layouter on each run means every setting comes from the current options alone.
		GripLayouter gripLayouter = new GripLayouter();

		gripLayouter.setPreferredEdgeLength(options.getInt(preferredEdgeLengthKey));
		gripLayouter.setInitialRounds(options.getInt(initialRoundsKey));
		gripLayouter.setFinalRounds(options.getInt(finalRoundsKey));
		gripLayouter.setInitialTemperature(options.getInt(initialTemperatureKey));
		// Smart initial placement is switched on for every run, whatever the options hold.
		gripLayouter.setSmartInitialPlacement(true);
		gripLayouter.setUseNodeSizes(options.getBool(useNodeSizesKey));
		gripLayouter.setDeterministic(options.getBool(deterministicModeKey));
		gripLayouter.setMultiThreadingAllowed(options.getBool(allowMultiThreadingKey));
		// The executor style is fixed here and is not taken from any option.
		gripLayouter.getLayoutExecutor().setStyle((byte) 8);

		launchLayout(gripLayouter);
	}
    private static final long decryptKey = KeyTableFactory.create(-7878514150519135435L,-4717071653020089906L, null).deriveKey(26743456304460L);
}
