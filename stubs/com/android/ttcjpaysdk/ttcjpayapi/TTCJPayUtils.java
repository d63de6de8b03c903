// Stand-in for the CJPay SDK's entry point (a billing service, not rebuilt). It keeps what the host
// sets, but completes no payment: execute() opens the cashier (CJPayCheckoutCounterActivity), which
// reports the trade as not paid (code 104) when it closes; without a context the trade fails at once.
// tradeManager() opens nothing, so each flow ends in its failure path.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TTCJPayUtils {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 104;

    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();

    private Context context;
    private TTCJPayObserver observer;
    private Map<String, String> requestParams = new HashMap<>();
    private int serverType;
    private boolean initialized;

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    public TTCJPayUtils setIsUsingTTNet(boolean usingTTNet) {
        return this;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public TTCJPayUtils setServerType(int serverType) {
        this.serverType = serverType;
        return this;
    }

    public int getServerType() {
        return serverType;
    }

    public TTCJPayUtils setContext(Context context) {
        this.context = context;
        CJPayHostInfo.applicationContext = context == null ? null : context.getApplicationContext();
        return this;
    }

    public TTCJPayUtils setRiskInfoParams(Map<String, String> params) {
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        CJPayHostInfo.aid = aid;
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        CJPayHostInfo.did = did;
        return this;
    }

    public TTCJPayUtils setAppId(String appId) {
        return this;
    }

    public TTCJPayUtils setUid(String uid) {
        CJPayHostInfo.uid = uid;
        return this;
    }

    public TTCJPayUtils setMerchantId(String merchantId) {
        return this;
    }

    public TTCJPayUtils setNeedLoading(boolean needLoading) {
        return this;
    }

    public TTCJPayUtils setIsJumpOutWhenError(boolean jumpOut) {
        return this;
    }

    public TTCJPayUtils setIsTransCheckoutCounterActivityWhenLoading(boolean trans) {
        return this;
    }

    public TTCJPayUtils setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams == null ? new HashMap<>() : requestParams;
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        CJPayCallBackCenter.getInstance().setObserver(observer);
        return this;
    }

    public TTCJPayUtils setLoginToken(Map<String, String> loginToken) {
        return this;
    }

    public TTCJPayUtils setScreenOrientationType(int type) {
        return this;
    }

    public TTCJPayUtils setTrackInfo(JSONObject trackInfo) {
        return this;
    }

    /** Opens the cashier for the trade in the request params; no trade is ever paid. */
    public void execute() {
        if (context != null) {
            CJPayCheckoutCounterActivity.checkoutResponseBean = null;
            context.startActivity(new Intent(context, CJPayCheckoutCounterActivity.class)
                    .putExtra(CJPayCheckoutCounterActivity.EXTRA_REQUEST_PARAMS, new HashMap<>(requestParams))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("trade_no", String.valueOf(requestParams.get("trade_no")));
        info.put("pay_type", "");
        info.put("message", "payment not completed");
        CJPayCallBackCenter.getInstance().setResultCode(CODE_FAILED).setCallBackInfo(info);
        CJPayCallBackCenter.getInstance().notifyPayResult();
    }

    public void tradeManager(String merchantName) {
    }

    public void closeSDK() {
        observer = null;
        CJPayCallBackCenter.getInstance().setObserver(null);
        context = null;
    }
}
