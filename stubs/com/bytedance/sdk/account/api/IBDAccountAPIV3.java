// Stand-in for the account SDK core (a sign-in service, not rebuilt): the sign-in calls.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.callback.CanDeviceOneLoginCallback;
import com.bytedance.sdk.account.api.callback.DeviceOneLoginContinueCallback;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.LoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginOnlyCallback;
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordLoginQueryCallback;

import java.util.Map;

/**
 * Sign-in and mobile-binding calls, each passing its result to the callback given as its last
 * argument rather than returning it.
 */
public interface IBDAccountAPIV3 {
    void quickLogin(String mobile, String code, Map<String, String> extra, QuickLoginCallback callback);

    void quickLoginOnly(String mobile, String code, Map<String, String> extra, QuickLoginOnlyCallback callback);

    void login(String account, String password, Map<String, String> extra, LoginQueryCallback callback);

    void accountMobileLogin(String mobile, String password, Map<String, String> extra, UserPasswordLoginQueryCallback callback);

    void bindMobileNoPassword(String mobile, String code, String captcha, int unbindExist, BindMobileCallback callback);

    void chainLogin(String session, String installId, Map<String, String> extra, AbsApiCall callback);

    void canDeviceOneLogin(CanDeviceOneLoginCallback callback);

    void deviceOneLoginContinue(String ticket, DeviceOneLoginContinueCallback callback);
}
