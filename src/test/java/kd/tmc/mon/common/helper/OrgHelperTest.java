/*
 * Checks OrgHelper on HelperExample's data plus the records added below: more organizations, a
 * grant to a second user, currencies, a rate table, book types, books and an accounting system. It
 * covers the base currency and rate table read from a book or from the accounting system, the
 * permitted bankroll and accounting organizations, the choice of a bankroll organization and
 * filters over organizations.
 */
package kd.tmc.mon.common.helper;

import static java.util.Arrays.asList;
import static kd.tmc.mon.common.helper.HelperExample.*;
import static kd.tmc.mon.common.helper.OrgHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class OrgHelperTest {

    @BeforeAll
    static void fill() {
        HelperExample.fill();
        // Organization 3 is accounting only, and organization 4 is bankroll but disabled; user
        // 100's grant under app-mon lists 2, 3 and 4.
        save("bos_org", 3L, "number", "AC", "enable", true, "fisaccounting", true);
        save("bos_org", 4L, "number", "OFF", "enable", false, "fisbankroll", true);
        PermissionServiceHelper.grant(100L, "app-mon", ENTITY, ITEM, asList(2L, 3L, 4L));
        save("bd_currency", 11L, "number", "CNY");
        save("bd_currency", 12L, "number", "USD");
        save("bd_exratetable", 21L, "number", "ER");
        save("bd_accountbookstype", 31L, "accounttype", "1");
        save("bd_accountbookstype", 32L, "accounttype", "2");
        // Only organization 1's book has the book type with accounttype 1; organization 3's book
        // has type 2.
        save("gl_accountbook", 41L, "org", 1L, "bookstype", 31L, "basecurrency", 11L, "exratetable", 21L);
        save("gl_accountbook", 42L, "org", 3L, "bookstype", 32L, "basecurrency", 11L, "exratetable", 21L);
        save("bd_accsys", 51L, "org", 3L, "basecurrency", 12L, "exratetable", 21L);
    }

    @Test
    void currencyAndRateTableComeFromTheMainBook() {
        // Currency 11 and rate table 21 are expected from book 41, organization 1's book of
        // accounttype 1.
        assertEquals(11L, getMainCurrency(1L));
        assertEquals(21L, getExrateTable(1L));
    }

    @Test
    void bankInfoFallsBackToTheAccountingSystemThenToZero() {
        Map<String, Long> accSys = new HashMap<>();
        accSys.put("baseCurrencyID", 12L);
        accSys.put("exchangeRateTableID", 21L);
        // Organization 3 has only a type-2 book, and getBankInfo is expected to give currency 12
        // from accounting system 51, not 11 from that book; organization 2 has neither, so both
        // reads give 0.
        assertTrue(getBookInfoByAccSys(3L).isEmpty());
        assertEquals(accSys, getBankInfo(3L));
        assertEquals(0L, getMainCurrency(2L));
        assertEquals(0L, getExrateTable(2L));
    }

    @Test
    void authorizedOrgsFollowTheGrantAndTheFunction() {
        // User 200's grant under app-cas lists no organizations, and every enabled bankroll
        // organization is expected, 1 and 2; organization 4 is left out as disabled. Accounting
        // gives 1 and 3.
        assertEquals(asList(1L, 2L), getIdList(getAuthorizedBankOrg(200L, ENTITY, ITEM)));
        assertEquals(asList(1L, 2L), getAuthorizedBankOrgId(200L, ENTITY, ITEM));
        assertEquals(asList(1L, 3L), getIdList(getAuthorizedAcctOrg(200L, ENTITY, ITEM)));
        // Of user 100's organizations 2, 3 and 4, only 2 is an enabled bankroll organization and
        // only 3 is an accounting one.
        assertEquals(asList(2L), getIdList(getAuthorizedBankOrg(100L, "app-mon", ENTITY, ITEM)));
        assertEquals(asList(2L), getAuthorizedBankOrgId(100L, "app-mon", ENTITY, ITEM));
        assertEquals(asList(3L), getIdList(getAuthorizedAcctOrg(100L, "app-mon", ENTITY, ITEM)));
        // Without an app id, user 100's grant made under app-mon is not found, while user 200's
        // grant made under app-cas is.
        assertTrue(getAuthorizedBankOrgId(100L, ENTITY, ITEM).isEmpty());
        Set<Long> orgIds = Collections.singleton(1L);
        // getSubOrg is expected to give back the same set instance it was passed.
        assertSame(orgIds, getSubOrg(2L, orgIds));
    }

    @Test
    void fisBankRollOrgIsTheCurrentOneOrTheFirstPermitted() {
        // Organization 3 is not a bankroll organization. Organization 1 is, so it is kept as the
        // current one. For organization 3, the first of user 100's permitted bankroll
        // organizations, 2, is expected. Under cas, user 100 has no grant, so null is expected.
        assertNull(checkCurrentBankOrg(3L));
        assertEquals(1L, getFisBankRollOrg(1L, "cas", 100L, ITEM, ENTITY));
        assertEquals(2L, getFisBankRollOrg(3L, null, 100L, ITEM, ENTITY));
        assertNull(getFisBankRollOrg(3L, "cas", 100L, ITEM, ENTITY));
    }

    @Test
    void qFilterOrgIntersectsThePermittedOrgsWithTheCollection() {
        DynamicObjectCollection branch = getAuthorizedBankOrg(100L, "app-mon", ENTITY, ITEM);
        // Only organization 2 is common to user 100's bankroll organizations and the permitted
        // ones. An empty collection is expected to give all permitted ones, 1 and 2, for user 200,
        // whom fill sets as the current user.
        assertEquals(Collections.singleton(2L), ids(getQFilterOrg(branch, ENTITY, "id")));
        DynamicObjectCollection none = new DynamicObjectCollection(null, null);
        assertEquals(new HashSet<>(asList(1L, 2L)), ids(getQFilterOrg(none, ENTITY, "id")));
    }

    /**
     * Runs the filter over the stored bos_org records and gives the ids of those it keeps.
     */
    private static Set<Object> ids(QFilter filter) {
        return BusinessDataServiceHelper.loadFromCache("bos_org", new QFilter[] { filter }).keySet();
    }
}
