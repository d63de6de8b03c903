// Stand-in for the account SDK core (a sign-in service, not rebuilt): turns a platform app's authorisation into a sign-in;
// it fails like every sign-in.
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.impl.BDAccountPlatformImpl;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

import java.util.Map;

/**
 * The auth code goes to a platform sign-in that this stub always answers with "not installed", so
 * onLoginError follows. A platform error maps to -1001 if cancelled, else to -1004, and expiresIn
 * is always passed as 0.
 */
public abstract class PlatformLoginAdapter implements AuthorizeCallback {
    protected final Context context;
    public final String platformId;
    public final String platformName;
    public final BDAccountPlatformImpl api = BDAccountPlatformImpl.instance();
    public Map<String, String> mExtendParam;

    public PlatformLoginAdapter(Context context, String platformId, String platformName) {
        this.context = context;
        this.platformId = platformId;
        this.platformName = platformName;
    }

    public abstract void onLoginSuccess(UserApiResponse response);

    public abstract void onLoginError(UserApiResponse response);

    @Override
    public void onSuccess(Bundle data) {
        api.ssoWithAuthCodeLogin(platformId, platformName, data.getString("auth_code"), 0L, mExtendParam, new LoginCallback());
    }

    @Override
    public void onError(AuthorizeErrorResponse errorResponse) {
        UserApiResponse r = new UserApiResponse(false, 0);
        r.error = errorResponse.isCancel ? -1001 : -1004;
        r.mDetailErrorMsg = errorResponse.platformErrorMsg;
        onLoginError(r);
    }

    public class LoginCallback extends CommonCallBack {
        private boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onSuccess(BaseApiResponse response) {
            if (!cancelled) onLoginSuccess((UserApiResponse) response);
        }

        @Override
        public void onError(BaseApiResponse response, int error) {
            if (!cancelled) onLoginError((UserApiResponse) response);
        }
    }
}
