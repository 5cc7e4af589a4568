/*
 * Checks PeriodHelper on HelperExample's period type 61, its periods from 2025-12 to 2026-3 and
 * organization 1's status record. It adds an adjustment period, 2024-13, of the same type, which
 * the lists and the steps must skip. The tests cover lookup by type, id, date and number, ordered
 * lists, the next and previous periods, comparison, and periods worked out from the status record.
 */
package kd.tmc.mon.common.helper;

import static java.util.Arrays.asList;
import static kd.tmc.mon.common.helper.PeriodHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;

class PeriodHelperTest {

    @BeforeAll
    static void fill() {
        HelperExample.fill();
        HelperExample.save("bd_period", 7413L, "number", "2024-13", "periodyear", 2024, "periodnumber", 13,
                "isadjustperiod", true, "periodtype", 61L, "begindate", Date.valueOf("2024-12-31"),
                "enddate", Date.valueOf("2024-12-31"));
    }

    @Test
    void findPeriodsByTypeIdDateAndNumber() {
        // Organization 1's status record gives type 61; organization 2 has none, so 0 is expected.
        assertEquals(61L, getPeriodTypeId(1L));
        assertEquals(0L, getPeriodTypeId(2L));
        assertEquals("2026-1", getPeriodById(7101L).getString("number"));
        // The February period ends on February 28, since it runs to one month after February 1
        // less a day, so that date falls in 7102.
        assertEquals(7102L, getPeriodByDate(1L, Date.valueOf("2026-02-28")).getPkValue());
        assertEquals(7012L, getPeriodByYearAndNumber(61L, 2025, 12).getPkValue());
        Set<Long> ids = new HashSet<>(asList(7101L, 7102L));
        assertFalse(getPeriodsByIds(ids, true).get(7101L).getBoolean("isadjustperiod"));
        assertEquals(ids, getPeriodsByIds(ids, false).keySet());
    }

    @Test
    void listPeriodsOfATypeWithoutAdjustment() {
        // Period 7413 has type 61 but is an adjustment period. It would come first as year 2024,
        // and it is expected to be absent.
        assertEquals(asList(7012L, 7101L, 7102L, 7103L), OrgHelper.getIdList(getPeriodList(61L)));
        assertEquals(asList(7103L, 7102L, 7101L, 7012L), ids(asList(getPeriodListOrder(61L))));
        assertEquals(7103L, getLastPeriod(1L).getPkValue());
    }

    @Test
    void nextAndPreviousStepAcrossTheYear() {
        // Stepping from 2025-12 crosses the year to 2026-1; stepping back from 2026-1 gives
        // 2025-12, not the adjustment period 2024-13.
        assertEquals(7101L, getNextPeriod(7012L).getPkValue());
        assertEquals(7103L, getNextPeriod(7102L).getPkValue());
        assertEquals(7012L, getPrevPeriod(7101L).getPkValue());
        assertEquals(7102L, getPrevPeriod(7103L).getPkValue());
    }

    @Test
    void periodsOrderByYearThenNumber() {
        DynamicObject dec = getPeriodById(7012L);
        DynamicObject jan = getPeriodById(7101L);
        DynamicObject feb = getPeriodById(7102L);
        // Comparison goes by year before number, so 2025-12 comes before 2026-1 even though 12 is
        // greater than 1. Any null gives false, even equal(null, null).
        assertTrue(before(dec, jan));
        assertFalse(before(jan, dec));
        assertTrue(before(jan, feb));
        assertTrue(after(jan, dec));
        assertFalse(after(dec, jan));
        assertTrue(after(feb, jan));
        assertTrue(equal(jan, getPeriodById(7101L)));
        assertFalse(equal(dec, jan));
        assertFalse(before(null, jan));
        assertFalse(after(jan, null));
        assertFalse(equal(null, null));
    }

    @Test
    void originPeriodsRunFromTheCurrentBackToTheStart() {
        assertEquals(81L, getCasInitInfo(1L).getPkValue());
        // The list runs from the current period 7103 back to the start period 7012 of status
        // record 81; organization 2 has no record, so the list is empty.
        assertEquals(asList(7103L, 7102L, 7101L, 7012L), ids(getOriginPeriods(1L)));
        assertTrue(getOriginPeriods(2L).isEmpty());
    }

    @Test
    void beginPeriodIsTheEarlierOfTheCurrentAndTheEndDatesPeriod() {
        DynamicObject feb = getPeriodById(7102L);
        // An end date in March falls after the current February, so the current period comes back
        // as the same instance; an end date in January gives 7101.
        assertSame(feb, getBeginPeriod(1L, feb, Date.valueOf("2026-03-10")));
        assertEquals(7101L, getBeginPeriod(1L, feb, Date.valueOf("2026-01-10")).getPkValue());
        // A null current period is expected to give null.
        assertNull(getBeginPeriod(1L, null, Date.valueOf("2026-01-10")));
    }

    private static List<Object> ids(List<DynamicObject> periods) {
        return periods.stream().map(DynamicObject::getPkValue).collect(Collectors.toList());
    }
}
