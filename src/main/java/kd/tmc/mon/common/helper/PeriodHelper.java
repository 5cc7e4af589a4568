/*
 * Reads accounting periods from bd_period, mostly through the platform cache, for an organization
 * whose period type and start and current periods come from SystemStatusCtrolHelper. Periods are
 * found by id, by date, or by year and period number within a type, and neighbours are reached by
 * stepping the period number within a twelve-period year. before, after and equal order periods by
 * year, then by number. getOriginPeriods and getBeginPeriod combine these lookups to build period
 * ranges for an organization.
 */
package kd.tmc.mon.common.helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class PeriodHelper {

    /**
     * The full field set serves single-period reads; the two narrower sets serve batch loads.
     */
    private static final String SELETOR = "id,number,name,periodyear,periodnumber,isadjustperiod,periodtype,begindate,enddate";

    private static final String SELETORFORBATCHFORBOOK = "id,isadjustperiod,begindate";
    private static final String SELETORFORBATCHFORCANCEL = "id,begindate";

    /**
     * 根据组织id获取对应期间类型 id
     * @param orgId
     * @return
     */
    public static long getPeriodTypeId(long orgId) {
        DynamicObject periodType = SystemStatusCtrolHelper.getPeriodType(orgId);
        // Returns 0 when the organization has no period type, and callers such as getPeriodByDate
        // then filter on periodtype 0.
        return periodType == null ? 0L : periodType.getLong("id");
    }

    /**
     * 根据期间id 集合 获取期间信息
     * @param ids
     * @param isBook
     * @return
     */
    public static Map<Object, DynamicObject> getPeriodsByIds(Set<Long> ids, Boolean isBook) {
        QFilter qFilter = new QFilter("id", "in", ids);
        // isBook is unboxed, so it must not be null; true also loads isadjustperiod, false loads
        // begindate only.
        if (isBook) {
            return BusinessDataServiceHelper.loadFromCache("bd_period", SELETORFORBATCHFORBOOK,
                    new QFilter[] { qFilter });
        }
        return BusinessDataServiceHelper.loadFromCache("bd_period", SELETORFORBATCHFORCANCEL,
                new QFilter[] { qFilter });
    }
    
    /**
     * 根据期间类型获取期间集合（不含调整期间）
     * @param periodTypeId
     * @return
     */
    public static DynamicObjectCollection getPeriodList(long periodTypeId) {
        // isadjustperiod "0" leaves adjustment periods out; the result follows the cache map's
        // order, with no sort.
        QFilter[] filters = new QFilter[] { 
        				new QFilter("periodtype", "=", periodTypeId), 
        				new QFilter("isadjustperiod", "=", "0")};
        DynamicObjectType entityType = EntityMetadataCache.getDataEntityType("bd_period");
        Map<Object, DynamicObject> periodMap = BusinessDataServiceHelper.loadFromCache(entityType, filters);
        DynamicObjectCollection periodColl = new DynamicObjectCollection(entityType, null);
        for (DynamicObject period : periodMap.values()) {
            periodColl.add(period);
        }
        return periodColl;
    }
    
    /**
     * 根据期间类型获取期间集合（不含调整期间，按照结束日期倒序）
     * @param periodTypeId
     * @return
     */
    public static DynamicObject[] getPeriodListOrder(long periodTypeId) {
        QFilter[] filters = new QFilter[] { 
        				new QFilter("periodtype", "=", periodTypeId), 
        				new QFilter("isadjustperiod", "=", "0")};
        DynamicObjectType entityType = EntityMetadataCache.getDataEntityType("bd_period");
        // Loaded directly rather than from the cache, so the enddate desc order holds.
        return BusinessDataServiceHelper.load(entityType.getName(), SELETOR, filters, "enddate desc");
    }

    /**
     * 根据组织id和日期获取对应期间
     * @param orgId
     * @param date
     * @return
     */
    public static DynamicObject getPeriodByDate(long orgId, Date date) {
        long periodTypeId = getPeriodTypeId(orgId);
        // Matches the period whose begin and end dates enclose date, inclusive at both ends.
        QFilter[] filters = new QFilter[] { 
        				new QFilter("begindate", "<=", date), 
        				new QFilter("enddate", ">=", date),
                        new QFilter("periodtype", "=", periodTypeId) };
        return BusinessDataServiceHelper.loadSingleFromCache("bd_period", filters);
    }

    /**
     * 根据期间id获取期间
     * @param id
     * @return
     */
    public static DynamicObject getPeriodById(long id) {
    	// Only the SELETOR fields are loaded; getNextPeriod and getPrevPeriod read periodyear,
    	// periodnumber and periodtype from this set.
    	return BusinessDataServiceHelper.loadSingleFromCache(id, "bd_period", SELETOR);
    }

    /**
     * 根据期间类型id、期间年、期间号获取期间
     * @param periodtypeId
     * @param periodyear
     * @param periodnumber
     * @return
     */
    public static DynamicObject getPeriodByYearAndNumber(long periodtypeId, int periodyear, int periodnumber) {
        QFilter[] filters = new QFilter[] { new QFilter("periodyear", "=", periodyear),
                new QFilter("periodnumber", "=", periodnumber),
                new QFilter("periodtype", "=", periodtypeId) };
        return BusinessDataServiceHelper.loadSingleFromCache("bd_period", filters);
    }
    
    /**
     * 获取期间id的下一个期间
     * @param id
     * @return
     */
    public static DynamicObject getNextPeriod(long id) {
        DynamicObject period = getPeriodById(id);
        int periodYear = period.getInt("periodyear");
        int periodNumber = period.getInt("periodnumber");
        // Assumes twelve periods per year: period 12 of year N steps to period 1 of year N+1, and
        // any other number rises by one.
        if (periodNumber < 12) {
            periodNumber++;
        } else {
            periodYear++;
            periodNumber = 1;
        }
        // The neighbour is searched for in the same period type as the given period.
        return getPeriodByYearAndNumber(period.getDynamicObject("periodtype").getLong("id"), periodYear, periodNumber);
    }
    
    /**
     * 获取期间id的上一个期间
     * @param id
     * @return
     */
    public static DynamicObject getPrevPeriod(long id) {
        DynamicObject period = getPeriodById(id);
        int periodYear = period.getInt("periodyear");
        int periodNumber = period.getInt("periodnumber");
        // Period 1 of year N steps back to period 12 of year N-1.
        if (periodNumber > 1) {
            periodNumber--;
        } else {
            periodYear--;
            periodNumber = 12;
        }
        return getPeriodByYearAndNumber(period.getDynamicObject("periodtype").getLong("id"), periodYear, periodNumber);
    }
    
    /**
     * 判断period1是否在period2之前
     * @param period1
     * @param period2
     * @return
     */
    public static boolean before(DynamicObject period1, DynamicObject period2) {
        // A null on either side makes before, after and equal all return false, so a missing
        // period is never ordered.
        if (period1 == null || period2 == null) {
            return false;
        }
        // The year decides first, and numbers are compared only within the same year; for example,
        // year N period 12 is before year N+1 period 1.
        return period1.getInt("periodyear") < period2.getInt("periodyear")
                || (period1.getInt("periodyear") == period2.getInt("periodyear")
                && period1.getInt("periodnumber") < period2.getInt("periodnumber"));
    }
    
    /**
     * 判断period1是否在period2之后
     * @param period1
     * @param period2
     * @return
     */
    public static boolean after(DynamicObject period1, DynamicObject period2) {
        if (period1 == null || period2 == null) {
            return false;
        }
        return period1.getInt("periodyear") > period2.getInt("periodyear")
                || (period1.getInt("periodyear") == period2.getInt("periodyear")
                && period1.getInt("periodnumber") > period2.getInt("periodnumber"));
    }
    
    /**
     * 判断两个期间是否相同
     * @param period1
     * @param period2
     * @return
     */
    public static boolean equal(DynamicObject period1, DynamicObject period2) {
        if (period1 == null || period2 == null) {
            return false;
        }
        return period1.getInt("periodyear") ==  period2.getInt("periodyear") && period1.getInt("periodnumber") == period2.getInt("periodnumber");
    }

    /**
     * 根据组织id获取其期间类型下开始日期最晚的期间
     * @param orgid
     * @return
     */
    public static DynamicObject getLastPeriod(long orgid) {
        QFilter[] filters = new QFilter[] { new QFilter("periodtype", "=", getPeriodTypeId(orgid))};
        // The trailing 1 limits the load to the period with the latest begin date.
        DynamicObject[] periodArr = BusinessDataServiceHelper.load("bd_period", SELETOR, filters, "begindate desc", 1);
        return periodArr != null && periodArr.length > 0 ? periodArr[0] : null;
    }

    /**
     * 根据组织获取当前期间到启用期间的期间集合（按照期间类型定义的期间）
     * @param orgId
     * @return
     */
    public static List<DynamicObject> getOriginPeriods(long orgId) {
        List<DynamicObject> nearstPeriods = new ArrayList<>(10);
        // 查询期间
        DynamicObject startPeriod = SystemStatusCtrolHelper.getStartPeriod(orgId);
        DynamicObject currentPeriod = SystemStatusCtrolHelper.getCurrentPeriod(orgId);
        // If either status period is missing, the list comes back empty.
        if (null == startPeriod || null == currentPeriod) {
            return nearstPeriods;
        }
        nearstPeriods.add(currentPeriod);
        // Begin dates run from the start period's, inclusive, up to the current period's,
        // exclusive, so the current period is not added twice. For example, start at period 1 and
        // current at period 4 give [4, 3, 2, 1], newest first.
        QFilter[] filters = new QFilter[] { new QFilter("periodtype", "=", getPeriodTypeId(orgId)),
                new QFilter("begindate", "<", currentPeriod.getDate("begindate")),
                new QFilter("begindate", ">=", startPeriod.getDate("begindate")) };
        DynamicObject[] periods = BusinessDataServiceHelper.load("bd_period", SELETOR, filters, "begindate desc");
        for (DynamicObject period : periods) {
            nearstPeriods.add(period);
        }
        return nearstPeriods;
    }

    /**
     * 按组织获取其系统状态定义信息
     * 
     * @param orgId 组织id
     * @return
     */
    public static DynamicObject getCasInitInfo(long orgId) {
        // Returns the system status record itself; getOriginPeriods reads its start and current
        // periods through the same SystemStatusCtrolHelper.
        return SystemStatusCtrolHelper.getSystemStatusCtrol(orgId);

    }

    /**
     * 取结束日期所在期间和当前期间中较早的一个
     * @param orgId 组织
     * @param cPeriod 当前期间
     * @param endDate 结束日期
     * @return
     */
    public static DynamicObject getBeginPeriod(Long orgId, DynamicObject cPeriod, Date endDate) {
        if (cPeriod == null) {
            return null;
        }
        Date cPeriodEndDate = cPeriod.getDate("enddate");
        // endDate must not be null. If it falls after the current period's end, the current period
        // is the earlier one and is returned; otherwise the period holding endDate is looked up,
        // which can be the current period itself.
        if (endDate.after(cPeriodEndDate)) {
            return cPeriod;
        }
        return PeriodHelper.getPeriodByDate(orgId, endDate);

    }


}
