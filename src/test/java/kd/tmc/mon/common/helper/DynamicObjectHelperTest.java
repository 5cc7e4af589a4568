/*
 * Checks DynamicObjectHelper against the records that HelperExample.fill saves, along with rows
 * built here and never saved. The tests cover dotted reads through references and entry rows,
 * rereading a period loaded in part, the number of a base-data record, and conversion between
 * records and ids. They also check that text is tested against and cut to its maximum length.
 */
package kd.tmc.mon.common.helper;

import static kd.tmc.mon.common.helper.DynamicObjectHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class DynamicObjectHelperTest {

    @BeforeAll
    static void fill() {
        HelperExample.fill();
    }

    @Test
    void getValueFollowsAHeaderPathAndGivesLocaleText() {
        DynamicObject casInit = PeriodHelper.getCasInitInfo(1L);
        // Organization 1 was saved with number HQ and a LocaleString name, so org.name is expected
        // as the text for the JVM's default locale.
        assertEquals("HQ", getValue(casInit, "org.number"));
        assertEquals("Head office", getValue(casInit, "org.name"));
    }

    @Test
    void getValueReadsAnEntryRowUnderItsPrefix() {
        DynamicObject row = BusinessDataServiceHelper.newDynamicObject("entryentity");
        row.set("amount", 5L);
        row.set("org", PeriodHelper.getCasInitInfo(1L).getDynamicObject("org"));
        // The entryentity prefix names the row itself, so the path reads the row's own amount, and
        // then the org reference's number.
        assertEquals(5L, getValue(row, "entryentity.amount"));
        assertEquals("HQ", getValue(row, "entryentity.org.number"));
    }

    @Test
    void getValueReloadsAFieldThatTheLoadedTypeLacks() {
        // The test expects 2026-1, the number that HelperExample.period(7101, 2026, 1) built as
        // year, a dash and the period number.
        DynamicObject period = PeriodHelper.getPeriodsByIds(Collections.singleton(7101L), false).get(7101L);
        assertEquals("2026-1", getValue(period, "number"));
    }

    @Test
    void getBasedataNumberReadsTheNumberProperty() {
        // checkCurrentBankOrg gives organization 2 here, which was saved with number BR.
        assertEquals("BR", getBasedataNumber(OrgHelper.checkCurrentBankOrg(2L)));
    }

    @Test
    void recordsAndKeysConvert() {
        // wapDynamic turns id 2 into a bos_org record and gives a record that is passed in back as
        // the same instance.
        DynamicObject org = wapDynamic("bos_org", 2L);
        assertSame(org, wapDynamic("bos_org", org));
        DynamicObject row = BusinessDataServiceHelper.newDynamicObject("entryentity");
        // setValue is expected to store the id, 2, not the record; getPk then gives 2 whether the
        // field holds the id or the record.
        setValue(row, "org", org);
        assertEquals(2L, row.get("org"));
        assertEquals(2L, getPk(row, "org"));
        row.set("org", org);
        assertEquals(2L, getPk(row, "org"));
    }

    @Test
    void textIsTrimmedAndFailsTheCheckOnlyOverItsLimit() {
        DynamicObject org = BusinessDataServiceHelper.newDynamicObject("bos_org");
        // Twenty characters pass the check and are kept unchanged; with X added there are 21,
        // which fail and are cut back to the first 20.
        org.set("number", "12345678901234567890");
        assertTrue(checkPropLenth(org, "number"));
        subStringPropMaxLenth(org, "number");
        assertEquals("12345678901234567890", org.getString("number"));
        org.set("number", "12345678901234567890X");
        assertFalse(checkPropLenth(org, "number"));
        subStringPropMaxLenth(org, "number");
        assertEquals("12345678901234567890", org.getString("number"));
    }
}
