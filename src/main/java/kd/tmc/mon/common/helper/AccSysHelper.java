/*
 * Reads an organization's accounting system (bd_accsys): its base currency and exchange rate table,
 * under the keys that OrgHelper reads. OrgHelper.getBankInfo falls back to it when no book is found.
 */
package kd.tmc.mon.common.helper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AccSysHelper {

    /**
     * 取组织会计核算体系的本位币和汇率表；无核算体系时返回空map
     */
    public static Map<String, Long> getBaseAccountingInfo(long orgId) {
        DynamicObject accSys = QueryServiceHelper.queryOne("bd_accsys",
                "basecurrency.id baseCurrencyID,exratetable.id exchangeRateTableID",
                new QFilter[] { new QFilter("org.id", "=", orgId) });
        Map<String, Long> map = new HashMap<String, Long>();
        if (!MonHelper.isEmpty(accSys)) {
            for (String key : new String[] { "baseCurrencyID", "exchangeRateTableID" }) {
                map.put(key, accSys.getLong(key));
            }
        }
        return map;
    }
}
