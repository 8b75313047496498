/*
 * Holds a fixed name and one slot for each settings kind plus a ConfigurationApplier; every slot
 * starts null and is filled directly by code in this package.
 */
package app.table;

import app.table.hierarchy.ModelSettings;

class RealizerConfiguration {

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private final String name;
    NodeShapeSettings shapeSettings;
    FillSettings fillSettings;
    BorderSettings borderSettings;
    ShadowSettings shadowSettings;
    LabelSettings labelSettings;
    ArrowSettings arrowSettings;
    GeometrySettings geometrySettings;
    IconSettings iconSettings;
    ImageSettings imageSettings;
    SizeSettings sizeSettings;
    ColorSettings colorSettings;
    ModelSettings modelSettings;
    PortSettings portSettings;
    ConfigurationApplier configurationApplier;
    TextSettings textSettings;
    PositionSettings positionSettings;
    ExtraSettings extraSettings;

    RealizerConfiguration(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }
}
