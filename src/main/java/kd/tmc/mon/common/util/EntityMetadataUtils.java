/*
 * Reads entity metadata for the treasury monitoring helpers.
 */
package kd.tmc.mon.common.util;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityMetadataUtils {

	/**
	 * 实体类型是否包含该属性
	 */
	public static boolean containsProperty(DynamicObjectType type, String propName) {
		return type.getProperties().containsKey(propName);
	}
}
