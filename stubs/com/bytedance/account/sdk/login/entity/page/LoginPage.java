// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): one page's settings, as handed back to it.
package com.bytedance.account.sdk.login.entity.page;

import com.bytedance.account.sdk.login.entity.LoginPageTheme;

public class LoginPage {
    private PageEntity pageEntity;
    private LoginPageTheme theme;
    private LoginPageContent content;

    public PageEntity getPageEntity() {
        return pageEntity;
    }

    public LoginPageTheme getTheme() {
        return theme;
    }

    public LoginPageContent getContent() {
        return content;
    }
}
