/*
 * Stand-in for the platform's query service (the platform is a host program that is not here): reads
 * the store through BusinessDataServiceHelper and gives a flat record under the column aliases.
 */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    /** selectFields is "path alias,..."; null when no record matches. */
    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObject found = BusinessDataServiceHelper.loadSingleFromCache(entityName, filters);
        if (found == null) {
            return null;
        }
        DynamicObject row = new DynamicObject(new DynamicObjectType(entityName));
        for (String column : selectFields.split(",")) {
            String[] pathAlias = column.trim().split("\\s+");
            String alias = pathAlias[pathAlias.length - 1];
            row.getDataEntityType().getProperties().put(alias, new DynamicProperty(null));
            row.set(alias, QFilter.read(found, pathAlias[0]));
        }
        return row;
    }
}
