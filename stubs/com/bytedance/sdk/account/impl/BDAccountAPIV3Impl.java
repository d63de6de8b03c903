// Stand-in for the account SDK core (a sign-in service, not rebuilt): the sign-in calls, each answered by the server's
// passport endpoints (Passport): password, SMS code, trusted-device and shared-account sign-in, and binding a number.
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

    @Override
    public void quickLogin(String mobile, String code, Map<String, String> extra, QuickLoginCallback callback) {
        MobileApiResponse<QuickLoginQueryObj> r = new MobileApiResponse<>(false, 0, new QuickLoginQueryObj(mobile));
        Passport.post("/passport/mobile/sms_login", Passport.form("mobile", mobile, "code", code), (json, error, message) -> {
            Passport.fill(r, r.mobileObj, json, error, message, 2);
            if (r.success) callback.onSuccess(r); else callback.onError(r, error);
        });
    }

    @Override
    public void quickLoginOnly(String mobile, String code, Map<String, String> extra, QuickLoginOnlyCallback callback) {
        MobileApiResponse<QuickLoginOnlyQueryObj> r = new MobileApiResponse<>(false, 0, new QuickLoginOnlyQueryObj(mobile));
        Passport.post("/passport/mobile/sms_login", Passport.form("mobile", mobile, "code", code, "only", "1"), (json, error, message) -> {
            Passport.fill(r, r.mobileObj, json, error, message, 2);
            if (r.success) callback.onSuccess(r); else callback.onError(r, error);
        });
    }

    @Override
    public void login(String account, String password, Map<String, String> extra, LoginQueryCallback callback) {
        MobileApiResponse<LoginQueryObj> r = new MobileApiResponse<>(false, 0, new LoginQueryObj(account));
        Passport.post("/passport/user/login", Passport.form("account", account, "password", password), (json, error, message) -> {
            Passport.fill(r, r.mobileObj, json, error, message, 3);
            if (r.success) callback.onSuccess(r); else callback.onError(r, error);
        });
    }

    @Override
    public void accountMobileLogin(String mobile, String password, Map<String, String> extra, UserPasswordLoginQueryCallback callback) {
        MobileApiResponse<UserPasswordLoginQueryObj> r = new MobileApiResponse<>(false, 0, new UserPasswordLoginQueryObj(mobile));
        Passport.post("/passport/user/login", Passport.form("account", mobile, "password", password), (json, error, message) -> {
            Passport.fill(r, r.mobileObj, json, error, message, 3);
            if (r.success) callback.onSuccess(r); else callback.onError(r, error);
        });
    }

    @Override
    public void bindMobileNoPassword(String mobile, String code, String captcha, int unbindExist, BindMobileCallback callback) {
        MobileApiResponse<BindMobileQueryObj> r = new MobileApiResponse<>(false, 0, new BindMobileQueryObj(mobile));
        Passport.post("/passport/mobile/bind", Passport.form("mobile", mobile, "code", code), (json, error, message) -> {
            Passport.fill(r, r.mobileObj, json, error, message, 0);
            if (r.success) callback.onSuccess(r); else callback.onError(r, error);
        });
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void chainLogin(String session, String installId, Map<String, String> extra, AbsApiCall callback) {
        UserApiResponse r = new UserApiResponse(false, 0);
        Passport.post("/passport/share/login", Passport.form("session", session, "install_id", installId), (json, error, message) -> {
            if (Passport.fill(r, json, error, message).success) r.userInfo = Passport.signIn(json, null, 5);
            callback.onResponse(r);
        });
    }

    @Override
    public void canDeviceOneLogin(CanDeviceOneLoginCallback callback) {
        CanDeviceOneLoginResponse r = new CanDeviceOneLoginResponse(false, 0);
        Passport.post("/passport/device/can_login", Passport.form(), (json, error, message) -> {
            r.oneLoginTicket = json.optString("one_login_ticket", null);
            if (Passport.fill(r, json, error, message).success) callback.onSuccess(r); else callback.onError(r, error);
        });
    }

    @Override
    public void deviceOneLoginContinue(String ticket, DeviceOneLoginContinueCallback callback) {
        DeviceOneLoginContinueResponse r = new DeviceOneLoginContinueResponse(false, 0);
        Passport.post("/passport/device/login", Passport.form("ticket", ticket), (json, error, message) -> {
            if (!Passport.fill(r, json, error, message).success) {
                callback.onError(r, error);
                return;
            }
            r.userInfo = Passport.signIn(json, null, 0);
            callback.onSuccess(r);
        });
    }
}
