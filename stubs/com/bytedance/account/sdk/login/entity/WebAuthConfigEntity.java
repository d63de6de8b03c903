// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a web authorisation page (platform, title, url, redirect url, state).
package com.bytedance.account.sdk.login.entity;

import java.io.Serializable;

public class WebAuthConfigEntity implements Serializable {
    public final String platform, title, url, redirectUrl, state;

    public WebAuthConfigEntity(String platform, String title, String url, String redirectUrl, String state) {
        this.platform = platform;
        this.title = title;
        this.url = url;
        this.redirectUrl = redirectUrl;
        this.state = state;
    }
}
