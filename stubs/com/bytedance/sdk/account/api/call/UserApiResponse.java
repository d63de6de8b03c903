// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of a call that signs a user in.
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.user.BDAccountUserEntity;

public class UserApiResponse extends BaseApiResponse {
    public BDAccountUserEntity userInfo;
    public String profileKey;

    public UserApiResponse(boolean success, int api) {
        super(success, api);
    }

    public String getProfileKey() {
        return profileKey;
    }
}
