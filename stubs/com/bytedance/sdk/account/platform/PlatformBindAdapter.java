// Stand-in for the account SDK core (a sign-in service, not rebuilt): binds a platform account to the signed-in user;
// nobody is signed in, so each bind fails like every sign-in.
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;

import java.util.Map;

/**
 * Api.ssoWithAuthCodeBind here runs the platform sign-in, which this stub always answers with "not
 * installed", so onBindError follows unless cancel() came first.
 */
public abstract class PlatformBindAdapter {
    public final String platformId;
    public final Api api = new Api();
    public Map<String, String> mExtendParam;

    public PlatformBindAdapter(String platformId) {
        this.platformId = platformId;
    }

    public abstract void onBindSuccess(UserApiResponse response);

    public abstract void onBindError(UserApiResponse response);

    public static class Api {
        public void ssoWithAuthCodeBind(String platformId, String platform, String authCode, long expiresIn, Map<String, String> extra, CommonCallBack callback) {
            com.bytedance.sdk.account.impl.BDAccountPlatformImpl.instance().ssoWithAuthCodeLogin(platformId, platform, authCode, expiresIn, extra, callback);
        }
    }

    public class BindCallback extends CommonCallBack {
        private boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onSuccess(BaseApiResponse response) {
            if (!cancelled) onBindSuccess((UserApiResponse) response);
        }

        @Override
        public void onError(BaseApiResponse response, int error) {
            if (!cancelled) onBindError((UserApiResponse) response);
        }
    }
}
