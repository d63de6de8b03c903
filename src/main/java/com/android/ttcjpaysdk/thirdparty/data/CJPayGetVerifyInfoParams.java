/*
 * Builds the JSON request body for a verify-info lookup. method is always written. The other
 * fields are added only when non-null, and the nested info objects are written through their own
 * toJson. If a JSONException occurs, the stack trace is printed and null is returned, so callers
 * must handle null.
 */
package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONException;
import org.json.JSONObject;

public class CJPayGetVerifyInfoParams implements CJPayObject {
    /**
     * With org.json, putting a null value removes the key, so setting method to null drops it from
     * the output.
     */
    public String method = "bytepay.cashdesk.get_verify_info";
    public String merchant_id;
    public String trade_no;
    public CJPayProcessInfo process_info;
    public CJPayRiskInfo risk_info;

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", method);
            if (trade_no != null) {
                jsonObject.put("trade_no", trade_no);
            }
            if (merchant_id != null) {
                jsonObject.put("merchant_id", merchant_id);
            }
            if (process_info != null) {
                jsonObject.put("process_info", process_info.toJson());
            }
            if (risk_info != null) {
                jsonObject.put("risk_info", risk_info.toJson());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
