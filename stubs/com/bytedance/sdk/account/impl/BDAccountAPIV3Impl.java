// Stand-in for the account SDK core (a sign-in service, not rebuilt): the sign-in calls; each one fails (see Unavailable).
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.api.callback.CanDeviceOneLoginCallback;
import com.bytedance.sdk.account.api.callback.DeviceOneLoginContinueCallback;
import com.bytedance.sdk.account.api.response.CanDeviceOneLoginResponse;
import com.bytedance.sdk.account.api.response.DeviceOneLoginContinueResponse;
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj;
import com.bytedance.sdk.account.mobile.query.LoginQueryObj;
import com.bytedance.sdk.account.mobile.query.MobileQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginOnlyQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.UserPasswordLoginQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.LoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginOnlyCallback;
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordLoginQueryCallback;

import java.util.Map;

public class BDAccountAPIV3Impl implements IBDAccountAPIV3 {
    private static final BDAccountAPIV3Impl INSTANCE = new BDAccountAPIV3Impl();

    public static IBDAccountAPIV3 instance() {
        return INSTANCE;
    }

    static <T extends MobileQueryObj> MobileApiResponse<T> failed(T query) {
        return Unavailable.fail(new MobileApiResponse<>(false, 0, query));
    }

    @Override
    public void quickLogin(String mobile, String code, Map<String, String> extra, QuickLoginCallback callback) {
        MobileApiResponse<QuickLoginQueryObj> r = failed(new QuickLoginQueryObj(mobile));
        Unavailable.post(() -> callback.onError(r, r.error));
    }

    @Override
    public void quickLoginOnly(String mobile, String code, Map<String, String> extra, QuickLoginOnlyCallback callback) {
        MobileApiResponse<QuickLoginOnlyQueryObj> r = failed(new QuickLoginOnlyQueryObj(mobile));
        Unavailable.post(() -> callback.onError(r, r.error));
    }

    @Override
    public void login(String account, String password, Map<String, String> extra, LoginQueryCallback callback) {
        MobileApiResponse<LoginQueryObj> r = failed(new LoginQueryObj(account));
        Unavailable.post(() -> callback.onError(r, r.error));
    }

    @Override
    public void accountMobileLogin(String mobile, String password, Map<String, String> extra, UserPasswordLoginQueryCallback callback) {
        MobileApiResponse<UserPasswordLoginQueryObj> r = failed(new UserPasswordLoginQueryObj(mobile));
        Unavailable.post(() -> callback.onError(r, r.error));
    }

    @Override
    public void bindMobileNoPassword(String mobile, String code, String captcha, int unbindExist, BindMobileCallback callback) {
        MobileApiResponse<BindMobileQueryObj> r = failed(new BindMobileQueryObj(mobile));
        Unavailable.post(() -> callback.onError(r, r.error));
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void chainLogin(String session, String installId, Map<String, String> extra, AbsApiCall callback) {
        UserApiResponse r = Unavailable.fail(new UserApiResponse(false, 0));
        Unavailable.post(() -> callback.onResponse(r));
    }

    @Override
    public void canDeviceOneLogin(CanDeviceOneLoginCallback callback) {
        CanDeviceOneLoginResponse r = Unavailable.fail(new CanDeviceOneLoginResponse(false, 0));
        Unavailable.post(() -> callback.onError(r, r.error));
    }

    @Override
    public void deviceOneLoginContinue(String ticket, DeviceOneLoginContinueCallback callback) {
        DeviceOneLoginContinueResponse r = Unavailable.fail(new DeviceOneLoginContinueResponse(false, 0));
        Unavailable.post(() -> callback.onError(r, r.error));
    }
}
