// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): reads the pre-trade answer, from the
// host's saved answer or from the pay server's.
package com.android.ttcjpaysdk.thirdparty.front.cardlist.utils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.data.CJPayFrontCardlistResponseBean;

import org.json.JSONObject;

public final class CJPayFrontCardlistResponseParseUtils {
    private CJPayFrontCardlistResponseParseUtils() {
    }

    /** The host's saved answer holds the server's under "response", or is the answer itself. */
    public static CJPayFrontCardlistResponseBean parseFrontCardlistJsonObject(JSONObject json) {
        JSONObject response = json.optJSONObject("response");
        return parseFrontCardlistResponse(response != null ? response : json);
    }

    public static CJPayFrontCardlistResponseBean parseFrontCardlistResponse(JSONObject response) {
        CJPayFrontCardlistResponseBean bean = CJPayJsonParser.fromJson(response, CJPayFrontCardlistResponseBean.class);
        return bean != null ? bean : new CJPayFrontCardlistResponseBean();
    }
}
