// Stand-in for the account SDK core (a sign-in service, not rebuilt): WeChat's authorisation service (not installed here, so never registered).
package com.bytedance.sdk.account.platform.api;

import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface IWeixinService {
    boolean authorize(String scope, String state, AuthorizeCallback callback);
}
