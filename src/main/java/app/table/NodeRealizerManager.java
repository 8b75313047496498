package app.table;

import app.table.hierarchy.ModelSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manager for node realizer configurations. Compare <code>GenericNodeRealizer</code>
 * for details.
 * @see app.table.GenericNodeRealizer
 * @see app.table.RealizerConfiguration
 */
public final class NodeRealizerManager {
    
    private static final NodeRealizerManager instance = new NodeRealizerManager();
    
    /**
     * Never stored in the configurations map, so it is not listed by getConfigurationNames and
     * cannot be found by name through getInstanceFor or getConfiguration.
     */
    private final RealizerConfiguration defaultConfiguration;
    Map configurations;
    Set configurationNames;
    
    private NodeRealizerManager() {
        defaultConfiguration = new RealizerConfiguration("DEFAULT");
        configurations = new HashMap();
        // A read-only live view of the map's keys: it reflects later adds and removes, but callers
        // cannot change the map through it.
        configurationNames = Collections.unmodifiableSet(configurations.keySet());
    }
    
    /**
     * Returns the single manager.
     */
    public static NodeRealizerManager getInstance() {
        return instance;
    }
    
    /**
     * Creates a new map containing key-value pairs for a configuration.
     * @return a map that can be used in the <code>addConfiguration()</code> method.
     * @see #addConfiguration
     */
    public Map createMap() {
        return new HashMap();
    }
    
    /**
     * Adds a new configuration to this manager.
     * 
     * The <code>map</code> should be a <code>Map</code> containing
     * instances of settings classes as values for the corresponding key
     * of the settings class. The values are taken over into a new configuration,
     * thus the caller can modify the map afterwards without side effects
     * to this manager.
     *
     * @see app.table.GenericNodeRealizer
     * @param name The identifier String for this configuration 
     * @param map Map containing instances of settings class as values for the corresponding key
     */
    public void addConfiguration(java.lang.String name, java.util.Map map) {
        final RealizerConfiguration configuration = createConfiguration(name, map);
        // An existing entry with the same name is replaced. Realizers that already hold the old
        // configuration keep that old object.
        configurations.put(name, configuration);
    }
    
    /**
     * Get a configurable instance
     * @param name name of the configuration
     * @param type specifies the type of the instance, see documentation of 
     * GenericNodeRealizer for possible types
     */
    public Object getInstanceFor(final java.lang.String name, final java.lang.Class type){
        // An unknown name gives null here, whereas getConfiguration throws for the same case.
        final RealizerConfiguration config = (RealizerConfiguration)this.configurations.get(name);
        if(config == null){
            return null;
        }
        // Types are compared by identity, so a subclass of a settings class, or any unlisted
        // class, falls through to null.
        if(type == NodeShapeSettings.class){
            return config.shapeSettings;
        }
        if(type == FillSettings.class){
            return config.fillSettings;
        }
        if(type == BorderSettings.class){
            return config.borderSettings;
        }
        if(type == ShadowSettings.class){
            return config.shadowSettings;
        }
        if(type == LabelSettings.class){
            return config.labelSettings;
        }
        if(type == ArrowSettings.class){
            return config.arrowSettings;
        }
        if(type == GeometrySettings.class){
            return config.geometrySettings;
        }
        if(type == IconSettings.class){
            return config.iconSettings;
        }
        if(type == ImageSettings.class){
            return config.imageSettings;
        }
        if(type == SizeSettings.class){
            return config.sizeSettings;
        }
        if(type == ColorSettings.class){
            return config.colorSettings;
        }
        if(type == ModelSettings.class){
            return config.modelSettings;
        }
        if(type == PortSettings.class){
            return config.portSettings;
        }
        if(type == ConfigurationApplier.class){
            return config.configurationApplier;
        }
        if(type == TextSettings.class){
            return config.textSettings;
        }
        if(type == PositionSettings.class){
            return config.positionSettings;
        }
        if(type == ExtraSettings.class){
            return config.extraSettings;
        }
        return null;
    }
    
    RealizerConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }
    
    RealizerConfiguration getConfiguration(final java.lang.String configName) {
        final RealizerConfiguration config = (RealizerConfiguration)configurations.get(configName);
        if (config == null) {
            // Callers rely on this exception rather than a null result for unknown names.
            throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \""+configName+"\"");
        }
        return config;
    }
    
    public void setConfiguration(final GenericNodeRealizer r, final java.lang.String configurationName) {
        final RealizerConfiguration config = getConfiguration(configurationName);
        // Compared by identity. Reapplying the same object is skipped, but a re-added name yields
        // a new object and is applied again.
        if(r.configuration != config){
            r.configuration = config;
            applyConfiguration(r);
        }
    }
    
    public java.util.Set getConfigurationNames() {
        return configurationNames;
    }
    
    /**
     * Removes an existing configuration from this manager.
     * @param name The identifier String for the configuration that should be removed.
     * @see #addConfiguration 
     */
    public void removeConfiguration(final java.lang.String name) {
        // Realizers currently using this configuration keep their reference and are not updated.
        configurations.remove(name);
    }
    
    /**
     * The applier runs before refreshLayout and repaint so that its changes show up in the new
     * layout. Without an applier, the realizer is only refreshed and repainted.
     */
    static void applyConfiguration(final GenericNodeRealizer r) {
        // apply configurationApplier
        final ConfigurationApplier applier = r.configuration.configurationApplier;
        if (applier != null) {
            applier.apply(r);
        }
        r.refreshLayout();
        r.repaint();
    }
    
    static void applyNewConfiguration(final GenericNodeRealizer r, 
            final java.lang.String newConfigName, final java.util.Map newValues){
        // The new configuration is not registered in any manager, so its name is not listed and
        // getConfiguration rejects it.
        r.configuration = createConfiguration(newConfigName, newValues);
        applyConfiguration(r);
    }
    
    private static RealizerConfiguration createConfiguration(final java.lang.String name, final java.util.Map map) {
        // Keys are settings Class objects and missing keys leave the field null. A value of the
        // wrong type throws ClassCastException. Values are copied by reference once, so later
        // changes to the map itself have no effect.
        final RealizerConfiguration ret = new RealizerConfiguration(name);

        // put settings into the new configuration
        ret.shapeSettings = (NodeShapeSettings)map.get(NodeShapeSettings.class);
        ret.fillSettings = (FillSettings)map.get(FillSettings.class);
        ret.borderSettings = (BorderSettings)map.get(BorderSettings.class);
        ret.shadowSettings = (ShadowSettings)map.get(ShadowSettings.class);
        ret.labelSettings = (LabelSettings)map.get(LabelSettings.class);
        ret.arrowSettings = (ArrowSettings)map.get(ArrowSettings.class);
        ret.geometrySettings = (GeometrySettings)map.get(GeometrySettings.class);
        ret.iconSettings = (IconSettings)map.get(IconSettings.class);
        ret.imageSettings = (ImageSettings)map.get(ImageSettings.class);
        ret.sizeSettings = (SizeSettings)map.get(SizeSettings.class);
        ret.colorSettings = (ColorSettings)map.get(ColorSettings.class);
        ret.modelSettings = (ModelSettings)map.get(ModelSettings.class);
        ret.portSettings = (PortSettings)map.get(PortSettings.class);
        ret.configurationApplier = (ConfigurationApplier)map.get(ConfigurationApplier.class);
        ret.textSettings = (TextSettings)map.get(TextSettings.class);
        ret.positionSettings = (PositionSettings)map.get(PositionSettings.class);
        ret.extraSettings = (ExtraSettings)map.get(ExtraSettings.class);

        return ret;
    }
    
}
