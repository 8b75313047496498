package app.layout.tree;

/**
 * Where a parent sits over its children: centred, or aligned to the side its spec names.
 */
public enum PlacementSide {
	CENTERED, ALIGNED
}
