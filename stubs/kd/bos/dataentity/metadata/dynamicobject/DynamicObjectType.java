/*
 * Stand-in for the platform's entity type (the platform is a host program that is not here): a name
 * and its properties by name, as EntityMetadataCache reads them from the schema file.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObjectType implements Cloneable {

    private final String name;
    private Map<String, DynamicProperty> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, DynamicProperty> getProperties() {
        return properties;
    }

    /** The stand-in's own: the same type holding only the named properties, for a load of selected fields. */
    public DynamicObjectType select(Collection<String> names) {
        try {
            DynamicObjectType selected = (DynamicObjectType) clone();
            selected.properties = new LinkedHashMap<>(properties);
            selected.properties.keySet().retainAll(names);
            return selected;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
