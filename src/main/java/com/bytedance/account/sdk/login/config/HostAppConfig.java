/*
 * Lists host apps by package name, with a shared static default entry. HostAppInfo cannot change
 * once constructed.
 */
package com.bytedance.account.sdk.login.config;

import java.util.List;

public class HostAppConfig {

    /**
     * Public, static and non-final, so any caller can replace this shared default.
     */
    public static HostAppInfo defaultHostApp = new HostAppInfo("com.ss.android.article.news");

    private List<HostAppInfo> hostApps;

    public List<HostAppInfo> getHostApps() {
        return hostApps;
    }

    public static class HostAppInfo {

        private final String packageName;

        public HostAppInfo(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

}
