// Stand-in for the account SDK core (a sign-in service, not rebuilt): the answer of an account API call.
package com.bytedance.sdk.account.api.call;

import org.json.JSONObject;

public class BaseApiResponse {
    public boolean success;
    public int api;
    public int error;
    public String errorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    public JSONObject result;

    public BaseApiResponse(boolean success, int api) {
        this.success = success;
        this.api = api;
    }
}
