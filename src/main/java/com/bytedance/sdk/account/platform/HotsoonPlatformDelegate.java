/*
 * Turns an auth code, read from a Bundle under "auth_code", into a login, bind or profile request
 * through the adapter this delegate was built with. Each request method first stores a fresh
 * callback created on that adapter, then makes the call, so the matching cancel method can cancel
 * it later. Cancelling also clears the adapter field, after which that request method does
 * nothing. The nested Factory builds one delegate per adapter.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

public class HotsoonPlatformDelegate extends PlatformDelegate {

    private PlatformLoginAdapter.LoginCallback mLoginCallback;
    private PlatformBindAdapter.BindCallback mBindCallback;
    private PlatformProfileAdapter.ProfileCallback mProfileCallback;

    /**
     * Holds the code from the most recently parsed Bundle. It is null when the Bundle has no
     * "auth_code" entry.
     */
    private String authCode;

    HotsoonPlatformDelegate(PlatformBindAdapter delegate) {
        super(delegate);
    }

    HotsoonPlatformDelegate(PlatformLoginAdapter delegate) {
        super(delegate);
    }

    HotsoonPlatformDelegate(PlatformProfileAdapter delegate) {
        super(delegate);
    }

    private void parseData(Bundle bundle) {
        authCode = bundle.getString("auth_code");
    }

    @Override
    void requestLogin(Bundle bundle) {

        if (loginDelegate != null) {
            parseData(bundle);
            // The callback is an inner instance of this adapter. It is kept so cancelLogin can
            // cancel it.
            mLoginCallback = loginDelegate.new LoginCallback();
            loginDelegate.api.ssoWithAuthCodeLogin(loginDelegate.platformId, null, authCode, 0, loginDelegate.mExtendParam, mLoginCallback);
        }
    }

    @Override
    void requestBind(Bundle bundle) {

        if (bindDelegate != null) {
            parseData(bundle);
            mBindCallback = bindDelegate.new BindCallback();
            bindDelegate.api.ssoWithAuthCodeBind(bindDelegate.platformId, null, authCode, 0, bindDelegate.mExtendParam, mBindCallback);
        }
    }

    @Override
    void requestProfile(Bundle bundle) {

        if (profileAdapter != null) {
            parseData(bundle);
            mProfileCallback = profileAdapter.new ProfileCallback();
            profileAdapter.mInformationAPI.getOauthProfileByCode(profileAdapter.platformId, null, authCode, 0, profileAdapter.mExtendParam, mProfileCallback);
        }
    }

    @Override
    void cancelLogin() {

        if (mLoginCallback != null) {
            mLoginCallback.cancel();
            mLoginCallback = null;
        }
        // With the adapter cleared, any later requestLogin call skips its whole body.
        this.loginDelegate = null;
    }

    @Override
    void cancelBind() {

        if (mBindCallback != null) {
            mBindCallback.cancel();
            mBindCallback = null;
        }
        this.bindDelegate = null;
    }

    @Override
    void cancelProfile() {

        if (mProfileCallback != null) {
            mProfileCallback.cancel();
            mProfileCallback = null;
        }
        this.profileAdapter = null;
    }

    /**
     * Each method wraps the given adapter in a new delegate, so no callback or auth code is shared
     * between requests.
     */
    public static class Factory implements IFactory {
        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter adapter) {
            return new HotsoonPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createBind(PlatformBindAdapter adapter) {
            return new HotsoonPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createProfile(PlatformProfileAdapter adapter) {
            return new HotsoonPlatformDelegate(adapter);
        }
    }
}
