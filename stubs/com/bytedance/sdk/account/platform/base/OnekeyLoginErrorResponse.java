// Stand-in for the account SDK core (a sign-in service, not rebuilt): why a carrier one-click authorisation failed
// (errorType 2 and 3: the carrier's own error; 4: the account server's).
package com.bytedance.sdk.account.platform.base;

import org.json.JSONObject;

public class OnekeyLoginErrorResponse extends AuthorizeErrorResponse {
    public int errorType;
    public int error;
    public String errorMsg;
    public JSONObject rawResult;
}
