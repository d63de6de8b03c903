// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the hub that hands events and the pay
// result to the host's observer (set through TTCJPayUtils).
package com.android.ttcjpaysdk.base;

import com.android.ttcjpaysdk.ttcjpayapi.ICustomActionListener;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CJPayCallBackCenter {
    private static final CJPayCallBackCenter INSTANCE = new CJPayCallBackCenter();

    private TTCJPayObserver observer;
    private TTCJPayResult payResult;
    private int resultCode;
    private Map<String, String> callBackInfo = new HashMap<>();

    public static CJPayCallBackCenter getInstance() {
        return INSTANCE;
    }

    /** No host sets one in this build. */
    public ICustomActionListener getCustomActionListener() {
        return null;
    }

    public void setObserver(TTCJPayObserver observer) {
        this.observer = observer;
    }

    /** Records how the pay flow ends; the host hears it at notifyPayResult. */
    public CJPayCallBackCenter setResultCode(int code) {
        resultCode = code;
        payResult = new TTCJPayResult(code, callBackInfo);
        return this;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(Map<String, String> info) {
        callBackInfo = info == null ? new HashMap<>() : info;
        if (payResult != null) payResult = new TTCJPayResult(resultCode, callBackInfo);
    }

    public TTCJPayResult getPayResult() {
        return payResult;
    }

    /** Tells the host how the pay flow ended. */
    public void notifyPayResult() {
        payResult = new TTCJPayResult(resultCode, callBackInfo);
        if (observer != null) observer.onPayCallback(payResult);
    }

    /** An event with the page's fields and its own; its own win. */
    public void onEvent(String event, JSONObject params, JSONObject own) {
        JSONObject merged = new JSONObject();
        try {
            for (JSONObject part : new JSONObject[]{params, own}) {
                if (part == null) continue;
                for (Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, part.get(key));
                }
            }
        } catch (Exception ignored) {
            // Keys come from JSON objects.
        }
        onEvent(event, merged);
    }

    public void onEvent(String event, JSONObject params) {
        if (observer == null) return;
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, params.optString(key));
            }
        }
        observer.onEvent(event, map);
    }

    /** The host's face-check SDK; no host hands one in here, so every check ends as not done. */
    public void doFaceLive(android.app.Activity activity, Map<String, String> params, com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive.TTCJPayFaceLiveCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", false).put("errorCode", "-1").put("errorMsg", "");
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
        if (callback != null) callback.onResult(result);
    }

    public void onMonitor(String service, JSONObject... infos) {
        if (observer != null) observer.onMonitor(service, 0, infos.length > 0 ? infos[0] : new JSONObject());
    }
}
