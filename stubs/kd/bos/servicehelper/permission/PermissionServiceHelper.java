/*
 * Stand-in for the platform's permission service (the platform is a host program that is not here):
 * answers from the grants that the host records.
 */
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.permission.api.HasPermOrgResult;

public class PermissionServiceHelper {

    private static final List<Object[]> GRANTS = new ArrayList<>();

    /** Host: grants a user an item on an entity of an app, for the listed organisations, or all when null. */
    public static void grant(Long userId, String appId, String entityNum, String permItemId, List<Long> orgIds) {
        GRANTS.add(new Object[] { userId, appId, entityNum, permItemId, orgIds });
    }

    /** A null appId matches grants of any app. */
    @SuppressWarnings("unchecked")
    public static HasPermOrgResult getAllPermOrgs(Long userId, String appId, String entityNum, String permItemId) {
        boolean all = false;
        List<Long> orgIds = new ArrayList<>();
        for (Object[] grant : GRANTS) {
            if (Objects.equals(grant[0], userId) && (appId == null || appId.equals(grant[1]))
                    && Objects.equals(grant[2], entityNum) && Objects.equals(grant[3], permItemId)) {
                all |= grant[4] == null;
                if (grant[4] != null) {
                    orgIds.addAll((List<Long>) grant[4]);
                }
            }
        }
        return new HasPermOrgResult(all, orgIds);
    }
}
