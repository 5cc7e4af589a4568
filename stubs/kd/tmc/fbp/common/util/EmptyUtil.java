/*
 * Stand-in for the treasury platform's EmptyUtil (outside code that is not here): null, an empty text or
 * collection and a zero number are empty; 0 stands for "none" in this code.
 */
package kd.tmc.fbp.common.util;

import java.util.Collection;

public class EmptyUtil {

    public static boolean isEmpty(Object value) {
        return value == null || value instanceof CharSequence && ((CharSequence) value).length() == 0
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof Number && ((Number) value).doubleValue() == 0;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
