// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of a logout call.
package com.bytedance.sdk.account.api.call;

public class LogoutApiResponse extends BaseApiResponse {
    public LogoutApiResponse(boolean success, int api) {
        super(success, api);
    }
}
