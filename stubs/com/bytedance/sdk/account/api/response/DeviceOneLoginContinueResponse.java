// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of a trusted-device login.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.UserApiResponse;

public class DeviceOneLoginContinueResponse extends UserApiResponse {
    public DeviceOneLoginContinueResponse(boolean success, int api) {
        super(success, api);
    }
}
