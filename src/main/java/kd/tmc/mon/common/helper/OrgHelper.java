/*
 * Finds organization data for treasury code. It reads an organization's base currency and exchange
 * rate table from its main accounting book, falling back to AccSysHelper, and lists the
 * organizations a user may use for an entity and permission item. Permission lookups resolve an
 * app number to its id, ask the permission service for the user's organizations, then load the
 * enabled bos_org rows that carry the requested function flag, bankroll or accounting.
 * getFisBankRollOrg and getQFilterOrg build on these lists to pick one bankroll organization or to
 * build an "in" filter.
 */
package kd.tmc.mon.common.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

public class OrgHelper {

    /**
     * The aliases keep the query columns under the names getBookInfoByAccSys reads back.
     */
    private static String selectFields = "basecurrency.id baseCurrencyID,exratetable.id exratetable";
    public static final String ORGTYPE_ACCOUNTING = "fisaccounting";
    public static final String ORGTYPE_BANKROLL = "fisbankroll";

    /**
     * Returns the passed set unchanged; orgId is not read.
     */
    public static Set<Long> getSubOrg(Long orgId, Set<Long> orgIds) {
        return orgIds;
    }

    /**
     * 取组织本位币
     * 
     * @param orgId
     * @return
     */
    public static Long getMainCurrency(long orgId) {
        // Optional.map turns a missing "baseCurrencyID" key into an empty Optional, so an
        // organization with no currency found gives 0 rather than null.
        return Optional.ofNullable(getBankInfo(orgId)).map(v -> {
            return v.get("baseCurrencyID");
        }).orElse(0L);
    }

    public static Long getExrateTable(long orgId) {
        return Optional.ofNullable(getBankInfo(orgId)).map(v -> {
            // Reads the key that getBookInfoByAccSys stores the exratetable column under; 0 when
            // it is absent.
            return v.get("exchangeRateTableID");
        }).orElse(0L);
    }

    public static Map<String, Long> getBankInfo(long orgId) {
        Map<String, Long> baseAccountingInfo = getBookInfoByAccSys(orgId);
        // An empty map means no book row was found, and only then is AccSysHelper asked.
        if (baseAccountingInfo.size() < 1) {
            baseAccountingInfo = AccSysHelper.getBaseAccountingInfo(orgId);
        }
        return baseAccountingInfo;
    }

    /**
     * 获取资金组织：当前组织为资金组织则直接返回，否则取用户有权限的第一个资金组织
     * 
     * @param orgId 组织id
     * @param appId 应用编码（为空时使用mon）
     * @param userId 用户id
     * @param permission 权限项id
     * @param entityName 实体编码
     * @return
     */
    public static Long getFisBankRollOrg(Long orgId, String appId, Long userId, String permission, String entityName) {
        DynamicObject currentOrg = checkCurrentBankOrg(orgId);
        // An organization that is itself bankroll is returned whatever the user's permissions.
        if (currentOrg != null && currentOrg.getBoolean(ORGTYPE_BANKROLL)) {
            return currentOrg.getLong("id");
        }
        // appId arrives as an app number and is replaced by that app's id, defaulting to the mon
        // app.
        if (EmptyUtil.isNotEmpty(appId)) {
            appId = AppMetadataCache.getAppInfo(appId).getId();
        } else {
            appId = AppMetadataCache.getAppInfo("mon").getId();
        }
        List<Long> authorizedBankOrgId = getAuthorizedBankOrgId(userId, appId, entityName, permission);
        if (authorizedBankOrgId != null && !authorizedBankOrgId.isEmpty()) {
            // This is the first entry of the collection built by getAuthorizedOrg, which follows
            // the loaded map's iteration order with no sort; null when the user has no bankroll
            // organization.
            return authorizedBankOrgId.get(0);
        }
        return null;
    }

    public static List<Long> getAuthorizedBankOrgId(Long userID, String appid, String entityID, String permissionItem) {
        DynamicObjectCollection orgColl = getAuthorizedBankOrg(userID, appid, entityID, permissionItem);
        return getIdList(orgColl);
    }

    public static DynamicObject checkCurrentBankOrg(long orgId) {
        DynamicObjectType orgType = EntityMetadataCache.getDataEntityType("bos_org");
        DynamicObject currentOrg = BusinessDataServiceHelper.loadSingleFromCache(orgId, orgType);
        // Returns the organization only when its fisbankroll flag is set, else null.
        if (currentOrg.getBoolean(ORGTYPE_BANKROLL)) {
            return currentOrg;
        }
        return null;
    }

    public static Map<String, Long> getBookInfoByAccSys(long accorg) {
        QFilter orgFilter = new QFilter("org.id", "=", accorg);
        // Only books whose book type has accounttype "1" are read, and at most one row is used.
        QFilter accountTypeFilter = new QFilter("bookstype.accounttype", "=", "1");
        DynamicObject accountBooksInfo = QueryServiceHelper.queryOne("gl_accountbook", selectFields,
                new QFilter[] { accountTypeFilter, orgFilter });
        Map<String, Long> map = new HashMap<String, Long>();
        if (!MonHelper.isEmpty(accountBooksInfo)) {
            map.put("baseCurrencyID", accountBooksInfo.getLong("baseCurrencyID"));
            map.put("exchangeRateTableID", accountBooksInfo.getLong("exratetable"));
        }
        return map;
    }

    public static QFilter getQFilterOrg(DynamicObjectCollection orgCollection, String entityID,
            String property) {
        // 获取当前用户在该实体下有权限的资金组织
        List<Long> orgIdList = getAuthorizedBankOrgId(
                Long.valueOf(RequestContext.get().getUserId()), null, entityID, "47150e89000000ac");
        // The intersection is applied only when both lists are non-empty, so with no orgCollection
        // the filter spans every permitted organization. For example, permitted [1, 2, 3] and
        // collection ids [2, 4] give [2]; entries that EmptyUtil treats as empty are dropped.
        if (!EmptyUtil.isEmpty(orgCollection) && !EmptyUtil.isEmpty(orgIdList)) {
            // 有权限的组织ID列表orgIdList与传入的组织集合取交集
            List<Long> orgCollList = orgCollection.stream().map(e -> e.getLong("id")).collect(Collectors.toList());
            orgIdList = orgIdList.stream().filter(e -> !EmptyUtil.isEmpty(e) && orgCollList.contains(e))
                    .collect(Collectors.toList());
        }
        // With no permitted organizations, the filter is an "in" over an empty list.
        return new QFilter(property, "in", orgIdList);
    }

    public static DynamicObjectCollection getAuthorizedBankOrg(Long userID, String entityID,
            String permissionItem) {
        return getAuthorizedOrg(userID, entityID, permissionItem, ORGTYPE_BANKROLL);
    }

    public static DynamicObjectCollection getAuthorizedBankOrg(Long userID, String appId, String entityID,
            String permissionItem) {
        return getAuthorizedOrg(userID, appId, entityID, permissionItem, ORGTYPE_BANKROLL);
    }

    public static DynamicObjectCollection getAuthorizedAcctOrg(Long userID, String entityID,
            String permissionItem) {
        return getAuthorizedOrg(userID, entityID, permissionItem, ORGTYPE_ACCOUNTING);
    }

    public static DynamicObjectCollection getAuthorizedAcctOrg(Long userID, String appId, String entityID,
            String permissionItem) {
        return getAuthorizedOrg(userID, appId, entityID, permissionItem, ORGTYPE_ACCOUNTING);
    }

    private static DynamicObjectCollection getAuthorizedOrg(Long userID, String entityID, String permissionItem,
            String funType) {
        // Overloads without appId check permissions against the cas app.
        String appId = AppMetadataCache.getAppInfo("cas").getId();
        return getAuthorizedOrg(userID, appId, entityID, permissionItem, funType);
    }

    /**
     * 
     * @param userID
     * @param appId
     * @param entityID
     * @param permissionItem
     * @param funType 组织职能：核算（fisaccounting）或资金（fisbankroll）
     * @return
     */
    private static DynamicObjectCollection getAuthorizedOrg(Long userID, String appId, String entityID,
            String permissionItem, String funType) {

        HasPermOrgResult allPermOrgs = PermissionServiceHelper.getAllPermOrgs(userID, appId, entityID, permissionItem);

        QFilter enableFilter = new QFilter("enable", "=", "1");
        QFilter functionFilter = new QFilter(funType, "=", "1");
        Map<Object, DynamicObject> orgs;
        // Users with all-organization permission get every enabled organization of the function;
        // other users are limited to their permitted ids.
        if (allPermOrgs.hasAllOrgPerm()) {
            orgs = BusinessDataServiceHelper.loadFromCache("bos_org",
                    new QFilter[] { enableFilter, functionFilter });
        } else {
            List<Long> orgIdList = allPermOrgs.getHasPermOrgs();
            QFilter pkFilter = new QFilter("id", "in", orgIdList);
            orgs = BusinessDataServiceHelper.loadFromCache("bos_org",
                    new QFilter[] { enableFilter, functionFilter, pkFilter });
        }
        DynamicObjectType orgType = EntityMetadataCache.getDataEntityType("bos_org");
        // Copies the map values into a bos_org collection in the map's iteration order.
        DynamicObjectCollection orgColl = new DynamicObjectCollection(orgType, null);
        for (DynamicObject org : orgs.values()) {
            orgColl.add(org);
        }
        return orgColl;
    }

    public static List<Long> getAuthorizedBankOrgId(Long userID, String entityID, String permissionItem) {
        DynamicObjectCollection orgColl = getAuthorizedBankOrg(userID, entityID, permissionItem);
        return getIdList(orgColl);
    }

    public static List<Long> getIdList(DynamicObjectCollection orgList) {
        List<Long> idList = new ArrayList<>();
        // Keeps the collection's order, with one id per organization.
        for (DynamicObject org : orgList) {
            idList.add(org.getLong("id"));
        }
        return idList;
    }
}
