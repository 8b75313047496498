package app.table;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Node graphics with a named configuration of {@link NodeRealizerManager}, user data and style
 * properties.
 */
public class GenericNodeRealizer extends ElementData {

    RealizerConfiguration configuration = NodeRealizerManager.getInstance().getDefaultConfiguration();
    private Object userData;
    private final Map<String, Object> styleProperties = new LinkedHashMap<>();

    public String getConfiguration() {
        return configuration.getName();
    }

    /**
     * Naming the configuration the realizer holds keeps it, even the default one, which is not
     * registered by name.
     * @exception IllegalArgumentException If no configuration has that name
     */
    public void setConfiguration(String name) {
        try {
            NodeRealizerManager.getInstance().setConfiguration(this, name);
        } catch (IllegalArgumentException e) {
            if (!name.equals(getConfiguration())) {
                throw e;
            }
        }
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Set<Map.Entry<String, Object>> getStyleProperties() {
        return styleProperties.entrySet();
    }

    public void setStyleProperty(String key, Object value) {
        styleProperties.put(key, value);
    }

    public void removeStyleProperty(String key) {
        styleProperties.remove(key);
    }
}
