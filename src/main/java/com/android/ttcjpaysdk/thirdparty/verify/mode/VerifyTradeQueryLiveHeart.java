/*
 * Polls the trade-query endpoint on the main thread for a payment result, one request at a time,
 * up to a limited number of attempts. start posts the runnable, and each run sends a single query
 * when polling is on, the attempt limit is not reached and no query is in flight. The response,
 * success or failure, goes through processPayResultResponse, which hands the caller either the
 * inner response object or null and then clears the in-flight flag. The caller decides whether to
 * poll again by calling goOnQuerying, which re-posts run after mTimeSpan, and can use
 * isLastRequest to see when attempts are used up. stop cancels the current request and any pending
 * run.
 */
package com.android.ttcjpaysdk.thirdparty.verify.mode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.ui.data.RetainInfoSp;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCounterConstant;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeQueryBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTradeQueryLiveHeart implements Runnable {

    private VerifyTradeQueryParams mTradeQueryParams;
    private VerifyKeepDialogParams mKeepDialogParams;

    /**
     * Delay in milliseconds between a goOnQuerying call and the next run.
     */
    private int mTimeSpan = 500;
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);

    /**
     * Default attempt limit, replaced by the query params' result-times value when that is
     * positive; for example 3 allows three queries.
     */
    private int mMaxRequestCount = 5;
    private int mCurrentRequestCount = 0;
    /**
     * True from posting a query until its response has been passed on; run sends nothing while it
     * is set.
     */
    private volatile boolean mIsQueryConnecting;

    /**
     * Bound to the main looper, so run and every rescheduled query execute on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private QueryCallBack mQueryCallBack;
    private ICJPayRequest mQueryRequest;

    public interface QueryCallBack {
        void onResult(JSONObject response);
    }

    public VerifyTradeQueryLiveHeart(VerifyTradeQueryParams params, VerifyKeepDialogParams keepDialogParams, QueryCallBack callBack) {
        mIsQueryConnecting = false;
        mIsRunning.set(true);
        if (params != null && params.getQueryResultTimes() > 0) {
            mMaxRequestCount = params.getQueryResultTimes();
        }

        mTradeQueryParams = params;
        mKeepDialogParams = keepDialogParams;
        mQueryCallBack = callBack;
    }

    public synchronized void start() {
        mIsRunning.set(true);
        mHandler.post(this);
    }

    /**
     * Turning the flag off first makes any run that still executes send nothing; then the request
     * in flight is cancelled and pending posts are dropped.
     */
    public synchronized void stop() {
        mIsRunning.set(false);
        if (mQueryRequest != null) {
            mQueryRequest.cancel();
        }
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (mIsRunning.get() && mCurrentRequestCount < mMaxRequestCount && !mIsQueryConnecting) {
            // Counted before sending, so an attempt that throws or sends nothing still uses up one
            // slot.
            mCurrentRequestCount++;
            try {
                askPayResult();
            } catch (Throwable e) {
                e.printStackTrace();
                // Reports null only if the throw happened before a query was marked in flight;
                // once a query is sent, the response handler reports instead.
                if (!mIsQueryConnecting && mQueryCallBack != null) {
                    mQueryCallBack.onResult(null);
                }
            }
        }
    }

    private void processPayResultResponse(JSONObject response) {
        try {
            // The sign is stored in the shared static even when the response carries an error
            // code.
            if (response.has("sign")) {
                CJPayCounterConstant.CJ_PAY_PAY_SIGN = response.getString("sign");
            }
            if (response.has("error_code")) {
                if (mQueryCallBack != null) {
                    mQueryCallBack.onResult(null);
                }
            } else if (response.has("response")) {
                JSONObject result = response.getJSONObject("response");
                if (mQueryCallBack != null) {
                    mQueryCallBack.onResult(result);
                }
            } else {
                if (mQueryCallBack != null) {
                    mQueryCallBack.onResult(null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mQueryCallBack != null) {
                mQueryCallBack.onResult(null);
            }
        }
        // Cleared only after the callback returns; a re-query from inside onResult goes through
        // goOnQuerying, which clears the flag itself and defers run.
        mIsQueryConnecting = false;
    }

    /**
     * True once as many queries have been started as allowed; with the default limit, that is
     * after the fifth run.
     */
    public boolean isLastRequest() {
        return mCurrentRequestCount >= mMaxRequestCount;
    }

    public int getCurrentRequestCount() {
        return mCurrentRequestCount;
    }

    public void goOnQuerying() {
        mIsQueryConnecting = false;
        mHandler.postDelayed(this, mTimeSpan);
    }

    private void askPayResult() throws JSONException {
        CJPayTradeQueryBizContentParams bizParams = new CJPayTradeQueryBizContentParams();
        if (mTradeQueryParams != null) {
            String tradeNo = mTradeQueryParams.getTradeNo();
            if (!TextUtils.isEmpty(tradeNo)) {
                bizParams.trade_no = tradeNo;
            }
            bizParams.process_info = mTradeQueryParams.getProcessInfo();
            bizParams.risk_info = mTradeQueryParams.getHttpRiskInfo(true);
        }


        // User retain info is attached only when both a stored retain record and at least one
        // trade number exist. is_retained is set only when the stored hashed number equals the MD5
        // of the keep-dialog or query trade number.
        if (mKeepDialogParams != null && mKeepDialogParams.getKeepDialog() != null) {
            String tradeNo = "";
            boolean hasTradeNo = false;
            if (!TextUtils.isEmpty(mKeepDialogParams.getKeepDialog().tradeNoSp)) {
                tradeNo = CJPayEncryptUtil.md5Encrypt(mKeepDialogParams.getKeepDialog().tradeNoSp);
                hasTradeNo = true;
            }

            String queryTradeNo = "";
            if (mTradeQueryParams != null && !TextUtils.isEmpty(mTradeQueryParams.getTradeNo())) {
                queryTradeNo = CJPayEncryptUtil.md5Encrypt(mTradeQueryParams.getTradeNo());
                hasTradeNo = true;
            }

            String retainStr = CJPaySharedPrefUtils.getStr("cj_pay_sp_key_keep_dialog_retain_info_sp", "");
            if (!(TextUtils.isEmpty(retainStr) || !hasTradeNo)) {
                RetainInfoSp retainInfoSp = CJPayJsonParser.fromJson(retainStr, RetainInfoSp.class);
                bizParams.user_retain_info = new CJPayTradeQueryBizContentParams.UserRetainInfo();

                if (retainInfoSp != null &&
                        (TextUtils.equals(retainInfoSp.hashedTradeNo, tradeNo) || TextUtils.equals(retainInfoSp.hashedTradeNo, queryTradeNo))) {
                    bizParams.user_retain_info.is_retained = true;
                    if (!TextUtils.isEmpty(retainInfoSp.retain_type)) {
                        bizParams.user_retain_info.retain_type = retainInfoSp.retain_type;
                    }
                    if (!TextUtils.isEmpty(retainInfoSp.position)) {
                        bizParams.user_retain_info.position = retainInfoSp.position;
                    }
                }
            }
        }

        String url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.trade_query", CJPayParamsUtils.HostAPI.BDPAY);

        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject response) {
                processPayResultResponse(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                processPayResultResponse(response);
            }
        };
        // With no query params nothing is posted and no callback fires, yet run has already
        // counted the attempt.
        if (mTradeQueryParams == null) {
            return;
        }
        mQueryRequest = CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData("bytepay.cashdesk.trade_query",
                bizParams.toJsonString(), mTradeQueryParams.getAppId(), mTradeQueryParams.getMerchantId()),
                CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.trade_query", null), callback);
        mIsQueryConnecting = true;

        UploadEventUtils.monitorInterfaceParams("追光_query", "wallet_rd_query_interface_params_verify",
                CJPayHostInfo.aid, CJPayHostInfo.did, mTradeQueryParams.getMerchantId());
    }
}
