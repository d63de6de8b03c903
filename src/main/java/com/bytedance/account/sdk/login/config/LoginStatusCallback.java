package com.bytedance.account.sdk.login.config;

/**
 * 用户登录态回调给宿主
 */
public interface LoginStatusCallback {

    /**
     * Reports a login result to the host as code, user id and token.
     */
    void onResult(int code, String userId, String token);

    int getStatus();

}
