// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the host's settings of the login pages (none are set here).
package com.bytedance.account.sdk.login.entity.page;

import com.bytedance.account.sdk.login.entity.LoginConfig;

public class PageEntity {
    private int topOffset;
    private LoginConfig loginConfig;
    private LoginPage quickLoginPage;
    private LoginPage bindMobilePage;

    public int getTopOffset() {
        return topOffset;
    }

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public LoginPage getQuickLoginPage() {
        return quickLoginPage;
    }

    public LoginPage getBindMobilePage() {
        return bindMobilePage;
    }
}
