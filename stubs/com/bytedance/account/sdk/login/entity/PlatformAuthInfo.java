// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): whether a platform's login needs its app installed.
package com.bytedance.account.sdk.login.entity;

public class PlatformAuthInfo {
    private boolean installRequired = true;

    public boolean isInstallRequired() {
        return installRequired;
    }
}
