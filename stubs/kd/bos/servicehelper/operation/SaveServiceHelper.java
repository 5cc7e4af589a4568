/*
 * Stand-in for the platform's save service (the platform is a host program that is not here): puts
 * copies of the records into the store, with references kept as ids.
 */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    /** Host: saves records under their ids. */
    public static void save(DynamicObject[] dataEntities) {
        for (DynamicObject record : dataEntities) {
            DynamicObject stored = new DynamicObject(record.getDataEntityType());
            for (String name : stored.getDataEntityType().getProperties().keySet()) {
                Object value = record.get(name);
                stored.set(name, value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            }
            BusinessDataServiceHelper.table(stored.getDataEntityType().getName()).put(stored.getPkValue(), stored);
        }
    }
}
