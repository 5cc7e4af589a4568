/*
 * Looks up enabled extension settings in cas_extend_config by number, through the platform cache,
 * and turns some of them into yes/no switches. Each switch is true only when its setting exists,
 * is enabled and its configvalue is exactly the string "true". A missing or disabled setting, or
 * any other text, reads as false.
 */
package kd.tmc.mon.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ExtendConfigHelper {
	/**
	 * Numbers of cas_extend_config entries, passed to getExtendConfig as the key.
	 */
	public static final String CONFIG_WRITEBACK_PAY = "fi.cas.writeback.payconsumer";
	public static final String CONFIG_PASSCA = "fi.cas.pass.ca";
	public static final String CONFIG_FILTER_CLAIMBILL = "fi.cas.filter.claimbill";
	public static final String CONFIG_FILTER_RECBILL = "fi.cas.filter.recbill";
	public static final String CONFIG_INIT_ONLYSET = "fi.cas.init.onlyset";
	public static final String CONFIG_BALANCE_MODEL = "fi.cas.model.balance";//平衡式模式
	public static final String CONFIG_FILTER_PAYBILL_PAYEEBANKINFO = "fi.cas.filter.paybill.payeebankinfo";

	/**
	 * 按编码获取已启用的扩展配置
	 * @param key
	 * @return
	 */
	public static DynamicObject getExtendConfig(String key) {
        QFilter numberFilter = new QFilter("number", "=", key);
        QFilter enableFilter = new QFilter("enable", "=", "1");
        // Only configvalue is selected, so callers can read that field and no other; the switches
        // below check the result for null before reading it.
        return BusinessDataServiceHelper.loadSingleFromCache("cas_extend_config", 
                "configvalue", new QFilter[] { numberFilter, enableFilter });
    }
	
	/**
	 * 是否穿ca
	 * @return
	 */
	public static boolean isPassCa() {
		DynamicObject config = ExtendConfigHelper.getExtendConfig(ExtendConfigHelper.CONFIG_PASSCA);
        // The comparison is case-sensitive, so "TRUE" or "1" leaves the switch off.
        if (config != null && "true".equals(config.getString("configvalue"))) {
        	return true;
        }
		return false;
	}
	
	/**
	 * 是否启用平衡式模式
	 * @return
	 */
	public static boolean useBalanceModel() {
		DynamicObject config = getExtendConfig(CONFIG_BALANCE_MODEL);
        if (config != null && "true".equals(config.getString("configvalue"))) {
        	return true;
        }
		return false;
	}
	
	/**
	 * 是否启用初始化仅设置配置
	 */
	public static boolean isInitOnlySet() {
		DynamicObject config = getExtendConfig(CONFIG_INIT_ONLYSET);
        if (config != null && "true".equals(config.getString("configvalue"))) {
        	return true;
        }
		return false;
	}

}
