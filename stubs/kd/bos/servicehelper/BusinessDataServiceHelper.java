/*
 * Stand-in for the platform's data service (the platform is a host program that is not here): an
 * in-memory store, filled by SaveServiceHelper.save, that the loads read. A load returns copies, with
 * references as the referenced records and, when fields are named, only those fields and id.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    /** The stand-in's own: the stored records of an entity by id, in the order they were saved. */
    public static Map<Object, DynamicObject> table(String entityName) {
        return STORE.computeIfAbsent(entityName, k -> new LinkedHashMap<>());
    }

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }

    /**
     * loadSingle reads the same in-memory store as loadSingleFromCache in this stub, whereas in
     * the platform loadSingle loads from the database rather than the cache.
     */
    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return loadSingleFromCache(entityName, selectProperties, byPk(pk));
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entityName, String selectProperties) {
        return loadSingleFromCache(entityName, selectProperties, byPk(pk));
    }

    public static DynamicObject loadSingleFromCache(Object pk, DynamicObjectType type) {
        return loadSingleFromCache(type.getName(), null, byPk(pk));
    }

    public static DynamicObject loadSingleFromCache(String entityName, QFilter[] filters) {
        return loadSingleFromCache(entityName, null, filters);
    }

    public static DynamicObject loadSingleFromCache(String entityName, String selectProperties, QFilter[] filters) {
        DynamicObject[] rows = load(entityName, selectProperties, filters, null, 1);
        return rows.length == 0 ? null : rows[0];
    }

    public static Map<Object, DynamicObject> loadFromCache(DynamicObjectType type, QFilter[] filters) {
        return loadFromCache(type.getName(), null, filters);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
        return loadFromCache(entityName, null, filters);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties,
            QFilter[] filters) {
        Map<Object, DynamicObject> rows = new LinkedHashMap<>();
        for (DynamicObject row : load(entityName, selectProperties, filters, null)) {
            rows.put(row.getPkValue(), row);
        }
        return rows;
    }

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters,
            String orderBy) {
        return load(entityName, selectProperties, filters, orderBy, Integer.MAX_VALUE);
    }

    /** orderBy is one field, optionally followed by desc; selectProperties null loads every field. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters,
            String orderBy, int top) {
        List<String> fields = selectProperties == null ? null
                : new ArrayList<>(Arrays.asList(selectProperties.replace(" ", "").split(",")));
        if (fields != null) {
            fields.add("id");
        }
        Stream<DynamicObject> rows = table(entityName).values().stream().filter(row -> {
            DynamicObject full = copy(row, null);
            return Arrays.stream(filters).allMatch(filter -> filter.test(full));
        });
        if (orderBy != null) {
            String[] order = orderBy.trim().split("\\s+");
            Comparator<DynamicObject> comparator = Comparator
                    .comparing(row -> (Comparable) QFilter.norm(row.get(order[0])));
            rows = rows.sorted(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? comparator.reversed()
                    : comparator);
        }
        return rows.limit(top).map(row -> copy(row, fields)).toArray(DynamicObject[]::new);
    }

    private static QFilter[] byPk(Object pk) {
        return new QFilter[] { new QFilter("id", "=", pk) };
    }

    private static DynamicObject copy(DynamicObject stored, List<String> fields) {
        if (stored == null) {
            return null;
        }
        DynamicObjectType type = stored.getDataEntityType();
        DynamicObject copy = new DynamicObject(fields == null ? type : type.select(fields));
        copy.getDataEntityType().getProperties().forEach((name, property) -> {
            Object value = stored.get(name);
            copy.set(name, property.refEntity == null || value == null ? value
                    : copy(table(property.refEntity).get(value), null));
        });
        return copy;
    }
}
