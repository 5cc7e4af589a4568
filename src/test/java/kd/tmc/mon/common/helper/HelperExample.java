/*
 * The example: does the host's part on the platform stand-in (apps, current user, a grant, two
 * organizations, a period type, four periods and a system status record), then calls a helper of each
 * of the four classes and prints what comes back. Run it with: mvn -B -q test-compile exec:java
 */
package kd.tmc.mon.common.helper;

import java.sql.Date;
import java.time.LocalDate;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.AppMetadataCache;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class HelperExample {

    static final String ENTITY = "cas_paybill";
    static final String ITEM = "47150e89000000ac";

    public static void main(String[] args) {
        fill();
        DynamicObject casInit = PeriodHelper.getCasInitInfo(1L);
        System.out.println("organization of the status record: " + DynamicObjectHelper.getValue(casInit, "org.name"));
        System.out.print("periods from the current back to the start:");
        for (DynamicObject period : PeriodHelper.getOriginPeriods(1L)) {
            System.out.print(" " + period.getString("number"));
        }
        System.out.println();
        System.out.println("bankroll organizations of user 200: " + OrgHelper.getAuthorizedBankOrgId(200L, ENTITY, ITEM));
        System.out.println("pass CA: " + ExtendConfigHelper.isPassCa());
    }

    /** The host's part. */
    static void fill() {
        AppMetadataCache.register("mon", "app-mon");
        AppMetadataCache.register("cas", "app-cas");
        RequestContext.get().setUserId("200");
        PermissionServiceHelper.grant(200L, "app-cas", ENTITY, ITEM, null);
        save("bos_org", 1L, "number", "HQ", "name", new LocaleString("Head office"), "enable", true,
                "fisbankroll", true, "fisaccounting", true);
        save("bos_org", 2L, "number", "BR", "name", new LocaleString("Branch"), "enable", true, "fisbankroll", true);
        save("bd_periodtype", 61L, "number", "PT");
        period(7012L, 2025, 12);
        period(7101L, 2026, 1);
        period(7102L, 2026, 2);
        period(7103L, 2026, 3);
        save("cas_init", 81L, "org", 1L, "periodtype", 61L, "startperiod", 7012L, "currentperiod", 7103L);
    }

    static void period(long id, int year, int number) {
        LocalDate begin = LocalDate.of(year, number, 1);
        save("bd_period", id, "number", year + "-" + number, "periodyear", year, "periodnumber", number,
                "isadjustperiod", false, "periodtype", 61L, "begindate", Date.valueOf(begin),
                "enddate", Date.valueOf(begin.plusMonths(1).minusDays(1)));
    }

    /** Saves a record: its id, then its fields as name, value pairs. */
    static DynamicObject save(String entity, long id, Object... nameValues) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entity);
        record.set("id", id);
        for (int i = 0; i < nameValues.length; i += 2) {
            record.set((String) nameValues[i], nameValues[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[] { record });
        return record;
    }
}
