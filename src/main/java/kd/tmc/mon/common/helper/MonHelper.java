/*
 * Small checks shared by the treasury monitoring helpers.
 */
package kd.tmc.mon.common.helper;

import kd.bos.dataentity.entity.DynamicObject;

public class MonHelper {

	/**
	 * 记录是否为空（不存在）
	 */
	public static boolean isEmpty(DynamicObject obj) {
		return obj == null;
	}
}
