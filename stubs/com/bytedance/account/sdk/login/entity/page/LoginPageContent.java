// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a page's texts.
package com.bytedance.account.sdk.login.entity.page;

public class LoginPageContent {
    private String pageTip;
    private boolean protocolChecked;

    public String getPageTip() {
        return pageTip;
    }

    public boolean isProtocolChecked() {
        return protocolChecked;
    }
}
