// Stand-in for the platform: a record, its properties in the order set.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class DynamicObject {
    private final String entityName;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject(DynamicObject source) {
        this(source.entityName);
        properties.putAll(source.properties);
    }

    public String getEntityName() {
        return entityName;
    }

    public Object getPkValue() {
        return get("id");
    }

    public void set(String name, Object value) {
        properties.put(name, value);
    }

    public Object get(String name) {
        return properties.get(name);
    }

    /**
     * Index counts properties in the order they were first set in this stub, whereas the
     * platform's DynamicObject indexes by its entity type's property list.
     */
    public Object get(int index) {
        return new ArrayList<>(properties.values()).get(index);
    }

    public String getString(int index) {
        return Objects.toString(get(index), null);
    }

    public String getString(String name) {
        return Objects.toString(get(name), null);
    }

    public long getLong(String name) {
        return get(name) == null ? 0L : ((Number) get(name)).longValue();
    }

    public int getInt(String name) {
        return get(name) == null ? 0 : ((Number) get(name)).intValue();
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return get(name) == null ? new DynamicObjectCollection() : (DynamicObjectCollection) get(name);
    }

    public ILocaleString getLocaleString(String name) {
        return (ILocaleString) get(name);
    }
}
