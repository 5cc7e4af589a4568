/*
 * Stand-in for the platform's query filter (the platform is a host program that is not here): one
 * condition "property cp value", tested on loaded records. The property may be a dotted path through
 * references; a reference compares by its id, "1"/"0" match booleans, dates compare by time.
 */
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /** The stand-in's own: whether a record, with its references as records, meets the condition. */
    @SuppressWarnings("unchecked")
    public boolean test(DynamicObject record) {
        Object left = norm(read(record, property));
        if ("=".equals(cp)) {
            return Objects.equals(left, norm(value));
        }
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(e -> Objects.equals(left, norm(e)));
        }
        Object right = norm(value);
        if (left == null || right == null) {
            return false;
        }
        int order = ((Comparable<Object>) left).compareTo(right);
        switch (cp) {
        case "<":
            return order < 0;
        case "<=":
            return order <= 0;
        case ">=":
            return order >= 0;
        default:
            throw new UnsupportedOperationException(cp);
        }
    }

    /** The stand-in's own: the value at a dotted path, null past a missing reference. */
    public static Object read(DynamicObject record, String path) {
        Object value = record;
        for (String name : path.split("\\.")) {
            value = value == null ? null : ((DynamicObject) value).get(name);
        }
        return value;
    }

    /** The stand-in's own: a value in the form that compares: ids for records, longs, times, "1"/"0". */
    public static Object norm(Object value) {
        if (value instanceof DynamicObject) {
            return norm(((DynamicObject) value).getPkValue());
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value;
    }
}
