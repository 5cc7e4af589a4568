/*
 * Reads an organization's system status record (cas_init): its period type, and its start and current
 * periods. Each getter gives null when the organization has no such record.
 */
package kd.tmc.mon.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SystemStatusCtrolHelper {

    /**
     * 按组织获取系统状态定义
     */
    public static DynamicObject getSystemStatusCtrol(long orgId) {
        return BusinessDataServiceHelper.loadSingleFromCache("cas_init",
                new QFilter[] { new QFilter("org", "=", orgId) });
    }

    public static DynamicObject getPeriodType(long orgId) {
        return getStatusValue(orgId, "periodtype");
    }

    public static DynamicObject getStartPeriod(long orgId) {
        return getStatusValue(orgId, "startperiod");
    }

    public static DynamicObject getCurrentPeriod(long orgId) {
        return getStatusValue(orgId, "currentperiod");
    }

    private static DynamicObject getStatusValue(long orgId, String prop) {
        DynamicObject status = getSystemStatusCtrol(orgId);
        return MonHelper.isEmpty(status) ? null : status.getDynamicObject(prop);
    }
}
