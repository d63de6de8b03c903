// Stand-in for the account SDK core (a sign-in service, not rebuilt): asks the account server for a platform
// account's profile; like every account call, it fails.
package com.bytedance.sdk.account.platform;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;

import java.util.Map;

/**
 * getOauthProfileByCode here runs the platform sign-in, which this stub always fails as "not
 * installed". ProfileCallback does nothing on success and reports errors unless cancelled.
 */
public abstract class PlatformProfileAdapter {
    public final String platformId;
    public final InformationApi mInformationAPI = new InformationApi();
    public Map<String, String> mExtendParam;

    public PlatformProfileAdapter(String platformId) {
        this.platformId = platformId;
    }

    public abstract void onProfileError(UserApiResponse response);

    public static class InformationApi {
        public void getOauthProfileByCode(String platformId, String platform, String authCode, long expiresIn, Map<String, String> extra, CommonCallBack callback) {
            com.bytedance.sdk.account.impl.BDAccountPlatformImpl.instance().ssoWithAuthCodeLogin(platformId, platform, authCode, expiresIn, extra, callback);
        }
    }

    public class ProfileCallback extends CommonCallBack {
        private boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void onSuccess(BaseApiResponse response) {
        }

        @Override
        public void onError(BaseApiResponse response, int error) {
            if (!cancelled) onProfileError((UserApiResponse) response);
        }
    }
}
