// Stand-in for the account SDK core (a sign-in service, not rebuilt): answer of the trusted-device check.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public class CanDeviceOneLoginResponse extends BaseApiResponse {
    public String oneLoginTicket;

    public CanDeviceOneLoginResponse(boolean success, int api) {
        super(success, api);
    }
}
