// Stand-in for the platform: the data service, in memory.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    /** entity name → primary key → saved record */
    public static final Map<String, TreeMap<Object, DynamicObject>> STORE = new HashMap<>();

    /**
     * selectFields is ignored here and whole records come back, whereas the platform loads only
     * the listed fields.
     */
    public static DynamicObject[] load(String entityName, String selectFields, QFilter[] filters) {
        return loadFromCache(entityName, filters).values().toArray(new DynamicObject[0]);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        for (DynamicObject record : STORE.getOrDefault(entityName, new TreeMap<>()).values()) {
            if (Arrays.stream(filters).allMatch(filter -> filter.test(record))) {
                result.put(record.getPkValue(), new DynamicObject(record));
            }
        }
        return result;
    }
}
