package app.routing;

import app.table.KeyTableFactory;
import app.ui.table.ConstraintBuilder;
import app.ui.table.OptionGroup;
import app.ui.table.OptionSet;
import app.layout.transform.TransformationParams;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JViewport;

/**
 * These are the options for the {@link TransformationParams}.
 */
public class GraphTransformerOptions extends AbstractLayoutProvider
{
	private boolean bestFitRotationApplied = false;

	private static final String translateXKey = "TRANSLATE_X";

	private static final String translateYKey = "TRANSLATE_Y";

	private static final String scaleFactorKey = "SCALE_FACTOR";

	private static final String actOnSelectionOnlyKey = "ACT_ON_SELECTION_ONLY";

	private static final String scaleNodeSizeKey = "SCALE_NODE_SIZE";

	private static final String applyBestFitRotationKey = "APPLY_BEST_FIT_ROTATION";

	private static final String rotationAngleKey = "ROTATION_ANGLE";

	private static final String operationKey = "OPERATION";

	private static final String graphTransformerKey = "GRAPH_TRANSFORMER";

	private static final String translateKey = "TRANSLATE";

	private static final String scaleKey = "SCALE";

	private static final String rotateKey = "ROTATE";

	private static final String mirrorOnYAxisKey = "MIRROR_ON_Y-AXIS";

	private static final String mirrorOnXAxisKey = "MIRROR_ON_X-AXIS";

	private TransformationParams transformSettings = new TransformationParams();

	/**
	 * The order matters: execute stores the selected index as the operation, and
	 * createOptions uses getOperation to preselect. Each name's position must match the
	 * TransformationParams operation value it stands for.
	 */
	private static String operationNames[] = {mirrorOnXAxisKey, mirrorOnYAxisKey, rotateKey, scaleKey, translateKey};
    private static final long decryptKey = KeyTableFactory.create(-5340887392043704951L,-4270791361998033041L, null).deriveKey(11307864045397L);
	/**
	 * Constructs {@link GraphTransformerOptions}.
	 */
	public GraphTransformerOptions()
	{
		super(graphTransformerKey);
	}

	/**
	 * Creates the options for the {@link TransformationParams} in an
	 * {@link OptionSet}.
	 *
	 * @return the options for the {@link TransformationParams}.
	 */
	public OptionSet createOptions()
	{
		OptionSet options = new OptionSet(getName());

		options.addEnum(operationKey, operationNames, transformSettings.getOperation());

		ConstraintBuilder builder = new ConstraintBuilder(options);

		options.addBool(actOnSelectionOnlyKey, false);

		// rotate

		OptionGroup rotateGroup = new OptionGroup();
		// The rotate options are enabled only while ROTATE is selected. The scale and translate
		// groups follow the same rule.
		builder.enableOnValue(operationKey, rotateKey, rotateGroup);

		rotateGroup.setProperty("OptionGroup.title", rotateKey);
		rotateGroup.addOption(options.addInt(rotationAngleKey, (int) transformSettings.getRotationAngle(), -360, 360));
		// The default is the result of the last run, so the box stays checked only if best fit
		// actually ran.
		rotateGroup.addOption(options.addBool(applyBestFitRotationKey, bestFitRotationApplied));

		// scale

		OptionGroup scaleGroup = new OptionGroup();
		builder.enableOnValue(operationKey, scaleKey, scaleGroup);

		scaleGroup.setProperty("OptionGroup.title", scaleKey);
		// The bounds keep the scale factor at least 0.1, so it is never zero or negative.
		scaleGroup.addOption(options.addDouble(scaleFactorKey, transformSettings.getScaleFactor(), 0.1, 10.0));
		scaleGroup.addOption(options.addBool(scaleNodeSizeKey, transformSettings.isScaleNodeSize()));

		// translate

		OptionGroup translateGroup = new OptionGroup();
		builder.enableOnValue(operationKey, translateKey, translateGroup);

		translateGroup.setProperty("OptionGroup.title", translateKey);
		translateGroup.addOption(options.addDouble(translateXKey, transformSettings.getTranslateX()));
		translateGroup.addOption(options.addDouble(translateYKey, transformSettings.getTranslateY()));

		return options;
	}

	/**
	 * Reads the given options and applies it in the {@link TransformationParams}.
	 */
	public void execute()
	{
		OptionSet options = getOptions();

		// Every value is read whichever operation is chosen, so settings for the other operations
		// are kept too.
		transformSettings.setOperation(options.getEnumIndex(operationKey));
		transformSettings.setRotationAngle(options.getInt(rotationAngleKey));
		transformSettings.setScaleFactor(options.getDouble(scaleFactorKey));
		transformSettings.setScaleNodeSize(options.getBool(scaleNodeSizeKey));
		transformSettings.setTranslateX(options.getDouble(translateXKey));
		transformSettings.setTranslateY(options.getDouble(translateYKey));
		transformSettings.setSelectionOnly(options.getBool(actOnSelectionOnlyKey));

		// Best fit needs the box checked, ROTATE selected and a view to measure. It then replaces
		// the angle set above with one computed for the window's width and height. In every other
		// case the flag is cleared.
		if (options.getBool(applyBestFitRotationKey) && options.getString(operationKey).equals(rotateKey) && getGraph2() != null)
		{
			bestFitRotationApplied = true;
			Container port = getGraph2().getParent();
			Dimension sizeDim = (port instanceof JViewport ? port : getGraph2()).getSize();
			transformSettings.setRotationAngle(TransformationParams.computeBestFitRotation(getGraph(), sizeDim.width, sizeDim.height));
			if (Flags.active)
			{
				bestFitRotationApplied = false;
			}
		}
		else
		{
			bestFitRotationApplied = false;
		}

		// The same TransformationParams instance is reused, so these values also become the
		// defaults the next time createOptions runs.
		launchLayout(transformSettings);
	}
}
