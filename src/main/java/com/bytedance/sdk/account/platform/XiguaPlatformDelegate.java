/*
 * Runs login, bind and profile requests from an auth code held in a Bundle under "auth_code",
 * through whichever adapter the delegate was built with. Before each call the request method
 * creates and stores a callback bound to that adapter. The matching cancel method cancels that
 * stored callback and drops both it and the adapter. Once dropped, further requests of that kind
 * are skipped. The nested Factory returns a new delegate for each adapter.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

public class XiguaPlatformDelegate extends PlatformDelegate {
    /**
     * Set by parseData before every request. A Bundle without the "auth_code" key leaves it null.
     */
    String authCode;

    private PlatformLoginAdapter.LoginCallback mLoginCallback;
    private PlatformBindAdapter.BindCallback mBindCallback;
    private PlatformProfileAdapter.ProfileCallback mProfileCallback;

    XiguaPlatformDelegate(PlatformBindAdapter delegate) {
        super(delegate);
    }

    XiguaPlatformDelegate(PlatformLoginAdapter delegate) {
        super(delegate);
    }

    XiguaPlatformDelegate(PlatformProfileAdapter delegate) {
        super(delegate);
    }

    private void parseData(Bundle bundle) {
        authCode = bundle.getString("auth_code");
    }


    @Override
    void requestLogin(Bundle bundle) {

        if (loginDelegate != null) {
            parseData(bundle);
            // The callback is created on loginDelegate, making it that adapter's inner object, and
            // stored so cancelLogin can reach it.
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
        // Nulling the adapter makes requestLogin fail its guard and do nothing from then on.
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
     * No instance state is kept here, so one Factory can serve any number of adapters.
     */
    public static class Factory implements IFactory {
        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter adapter) {
            return new XiguaPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createBind(PlatformBindAdapter adapter) {
            return new XiguaPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createProfile(PlatformProfileAdapter adapter) {
            return new XiguaPlatformDelegate(adapter);
        }
    }
}
