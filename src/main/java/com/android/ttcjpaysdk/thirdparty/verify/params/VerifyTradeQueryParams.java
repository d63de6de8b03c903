package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;

import org.json.JSONException;

/**
 * Supplies the app, merchant and trade ids, plus process and risk info, used to query a trade's
 * result. getQueryResultTimes returns the tradeQuery count.
 */
public interface VerifyTradeQueryParams {

    /**
     * 获取AppId
     *
     * @return AppId
     */
    String getAppId();

    /**
     * 获取商户号
     *
     * @return 商户号
     */
    String getMerchantId();

    /**
     * 获取订单号
     *
     * @return 订单号
     */
    String getTradeNo();

    /**
     * 获取processInfo
     */
    CJPayProcessInfo getProcessInfo() throws JSONException;

    /**
     * 获取风控参数
     *
     * @param isRetry 是否是重试看风控
     */
    CJPayRiskInfo getHttpRiskInfo(boolean isRetry);

    /**
     * 获取tradeQuery次数
     */
    int getQueryResultTimes();
}
