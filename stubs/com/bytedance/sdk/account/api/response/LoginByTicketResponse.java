// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of a carrier one-click login.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.UserApiResponse;

public class LoginByTicketResponse extends UserApiResponse {
    public com.bytedance.sdk.account.user.BDAccountUserEntity getUserInfo() {
        return userInfo;
    }

    public LoginByTicketResponse(boolean success, int api) {
        super(success, api);
    }
}
