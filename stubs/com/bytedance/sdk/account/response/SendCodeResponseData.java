// Stand-in for the account SDK core (a sign-in service, not rebuilt): what a send-code call answers.
package com.bytedance.sdk.account.response;

import org.json.JSONObject;

public class SendCodeResponseData {
    public JSONObject jsonResult;
}
