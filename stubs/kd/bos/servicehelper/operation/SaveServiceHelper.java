// Stand-in for the platform: saving records.
package kd.bos.servicehelper.operation;

import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    public static void save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            BusinessDataServiceHelper.STORE.computeIfAbsent(record.getEntityName(), name -> new TreeMap<>())
                    .put(record.getPkValue(), new DynamicObject(record));
        }
    }
}
