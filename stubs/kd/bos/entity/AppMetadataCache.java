/*
 * Stand-in for the platform's app metadata (the platform is a host program that is not here): the apps
 * that the host registers, by number.
 */
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

public class AppMetadataCache {

    private static final Map<String, AppInfo> APPS = new HashMap<>();

    /** Host: registers an app's number and id. */
    public static void register(String number, String id) {
        APPS.put(number, new AppInfo(id));
    }

    public static AppInfo getAppInfo(String number) {
        return APPS.get(number);
    }

    public static class AppInfo {

        private final String id;

        AppInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
