/*
 * Opens the front card-list screen (CJPayFrontCardlistMethodActivity) in one of two ways. It uses
 * prefetched JSON when that already contains quick-pay cards; otherwise it requests the list
 * through CJPayFrontCardlistPresenter and opens the screen only when the response code is
 * "CD000000". Either way, the parsed bean is written to the static field
 * CJPayFrontCardlistMethodActivity.payPreTradeResponseBean before startActivity, so each call
 * overwrites that shared state. The service callback receives "0" after any failure and "1" 400 ms
 * after a successful launch.
 */
package com.android.ttcjpaysdk.thirdparty.front.cardlist.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreTradeBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.CJPayFrontCardlistProvider;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.R;
import com.android.ttcjpaysdk.thirdparty.front.cardlist.activity.CJPayFrontCardlistMethodActivity;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CJPayFrontCardListManager {


    /**
     * Treats back_params as a shortcut. If it parses to a bean with at least one quick-pay card,
     * the screen opens with no request. If back_params is null, parses to null, or has zero cards,
     * this falls back to fetchFrontCardList. A null activity returns without ever invoking the
     * callback.
     */
    public static void fetchFrontCardListParams(
            final Activity activity, final int fromType,final int noPwdPayFrom,
            final String tradePrice, final String rechargePrice, final String rechargeTip,
            final ArrayList serviceableCards, final JSONObject processInfo, JSONObject back_params, final ICJPayServiceCallBack iCJPayServiceCallBack){
        if (activity == null) {
            return;
        }
        if (back_params != null&&activity!=null) {
            CJPayFrontCardlistMethodActivity.payPreTradeResponseBean = CJPayFrontCardlistResponseParseUtils.parseFrontCardlistJsonObject(back_params);
            if (CJPayFrontCardlistMethodActivity.payPreTradeResponseBean != null
                    && CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.paytype_info.quick_pay.cards.size()>0) {
                Intent intent = new Intent(activity, CJPayFrontCardlistMethodActivity.class);
                // These extras match those set in fetchFrontCardList's response handler, so a key
                // change belongs in both places. Note that "cj_pay_param_front_card_id" receives
                // rechargePrice and "cj_pay_param_front_card_tip" receives rechargeTip.
                intent.putExtra("cj_pay_param_front_fromtype",fromType);
                intent.putExtra("cj_pay_param_front_enterfrom",noPwdPayFrom);
                intent.putExtra("cj_pay_param_front_recharge_money",tradePrice);
                intent.putExtra("cj_pay_param_front_card_id",rechargePrice);
                intent.putExtra("cj_pay_param_front_card_tip",rechargeTip);
                intent.putExtra("cj_pay_param_front_card_serviceable",serviceableCards);
                // Processinfo is passed as a JSON string and only when present.
                if (processInfo != null) {
                    intent.putExtra("cj_pay_param_front_processinfo", processInfo.toString());
                }
                activity.startActivity(intent);
                CJPayActivityUtils.executeActivityFadeInOrOutAnimation(activity);
                // Success is reported after a delay rather than immediately after startActivity.
                succeedCallbackDelayed(activity, iCJPayServiceCallBack);
            } else {
                fetchFrontCardList(activity,fromType,noPwdPayFrom,tradePrice,rechargePrice,rechargeTip,serviceableCards,processInfo,iCJPayServiceCallBack);
            }
        } else {
            fetchFrontCardList(activity,fromType,noPwdPayFrom,tradePrice,rechargePrice,rechargeTip,serviceableCards,processInfo,iCJPayServiceCallBack);
        }
    }

    /**
     * Builds the "cashdesk.sdk.pay.pre_trade_card_list" request and hands it to the presenter.
     * Here a null activity does report failure: no toast is shown, because there is no activity
     * and no message, but the callback still gets "0".
     */
    public static void fetchFrontCardList(
            final Activity activity, final int mFromType,final int noPwdPayFrom,
            final String tradePrice, final String rechargePrice, final String rechargeTip,
            final ArrayList serviceableCards, final JSONObject processInfo, final ICJPayServiceCallBack iCJPayServiceCallBack) {

        if (activity == null) {
            onFetchFailure(activity, null, iCJPayServiceCallBack);
            return;
        }

        CJPayFrontCardlistPresenter frontCardlistPresenter = new CJPayFrontCardlistPresenter();
        CJPayPreTradeBizContentParams bizContentParams = new CJPayPreTradeBizContentParams();

        bizContentParams.method = "cashdesk.sdk.pay.pre_trade_card_list";
        bizContentParams.risk_info = CJPayFrontCardlistParamsBuildUtils.getHttpRiskInfo();
        // Request params are left null when no host info has been registered with the provider.
        bizContentParams.params = CJPayFrontCardlistProvider.hostInfo != null ? CJPayFrontCardlistProvider.hostInfo.getRequestParams() : null;
        // noPwdPayFrom 2 or 3 selects the prepay service and 4 or 5 selects the prewithdraw
        // service. Any other value leaves service unset.
        if(noPwdPayFrom ==2||noPwdPayFrom ==3){
            bizContentParams.service = "prepay.balance.confirm";
        }else if(noPwdPayFrom ==4||noPwdPayFrom ==5){
            bizContentParams.service = "prewithdraw.balance.confirm";
        }
        if (processInfo != null) {
            // The caller's JSON is converted to CJPayProcessInfo by round-tripping it through its
            // string form.
            bizContentParams.process_info = CJPayJsonParser.fromJson(processInfo.toString(), CJPayProcessInfo.class);
        }
        ICJPayCallback iCJPayCallback = new ICJPayCallback() {
            @Override
            public void onResponse(final JSONObject jsonObject) {
                // All handling is posted to the main looper because it starts an activity and
                // shows toasts.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An "error_code" key wins over "response", and a reply carrying neither
                        // key is also a failure.
                        if (jsonObject.has("error_code")) {
                            onFetchFailure(activity, null, iCJPayServiceCallBack);
                        } else if (jsonObject.has("response")) {
                            JSONObject responseJson = jsonObject.optJSONObject("response");

                            if (responseJson != null) {
                                CJPayFrontCardlistMethodActivity.payPreTradeResponseBean = CJPayFrontCardlistResponseParseUtils.parseFrontCardlistResponse(responseJson);
                                // Only "CD000000" counts as success. Any other code toasts the
                                // bean's msg, or the network-error text when msg is empty.
                                if ("CD000000".equals(CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.code)) {
                                    Intent intent = new Intent(activity, CJPayFrontCardlistMethodActivity.class);
                                    intent.putExtra("cj_pay_param_front_fromtype",mFromType);
                                    intent.putExtra("cj_pay_param_front_enterfrom",noPwdPayFrom);
                                    intent.putExtra("cj_pay_param_front_recharge_money",tradePrice);
                                    intent.putExtra("cj_pay_param_front_card_id",rechargePrice);
                                    intent.putExtra("cj_pay_param_front_card_tip",rechargeTip);
                                    intent.putExtra("cj_pay_param_front_card_serviceable",serviceableCards);
                                    // This branch forwards process_info from the response bean,
                                    // not the caller's processInfo.
                                    if (CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.process_info.toJson() != null) {
                                        intent.putExtra("cj_pay_param_front_processinfo", CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.process_info.toJson().toString());
                                    }
                                    activity.startActivity(intent);
                                    CJPayActivityUtils.executeActivityFadeInOrOutAnimation(activity);
                                    succeedCallbackDelayed(activity, iCJPayServiceCallBack);
                                } else {
                                    onFetchFailure(activity, CJPayFrontCardlistMethodActivity.payPreTradeResponseBean.msg, iCJPayServiceCallBack);
                                }
                            } else {
                                onFetchFailure(activity, null, iCJPayServiceCallBack);
                            }
                        } else {
                            onFetchFailure(activity, null, iCJPayServiceCallBack);
                        }
                    }
                });

            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                onFetchFailure(activity, null, iCJPayServiceCallBack);
            }
        };
        // The request body is the JSON string of bizContentParams, and the result arrives in
        // iCJPayCallback.
        frontCardlistPresenter.fetchFrontCardlistInfo(bizContentParams.toJsonString(), iCJPayCallback);
    }

    /**
     * A non-empty errorMsg is toasted as is; otherwise the network-error string is toasted if an
     * activity exists. The callback, if present, always receives "0".
     */
    private static void onFetchFailure(final Activity activity, String errorMsg, final ICJPayServiceCallBack iCJPayServiceCallBack) {
        if (!TextUtils.isEmpty(errorMsg)) {
            CJPayBasicUtils.displayToast(activity, errorMsg);
        } else if (activity != null) {
            CJPayBasicUtils.displayToast(activity, activity.getResources().getString(R.string.cj_pay_network_error));
        }
        if (iCJPayServiceCallBack != null) {
            iCJPayServiceCallBack.onResult("0");
        }
    }

    private static void succeedCallbackDelayed(final Activity activity, final ICJPayServiceCallBack iCJPayServiceCallBack) {

        // After 400 ms, "1" is delivered only if the launching activity is not finishing. If it
        // finished in the meantime, the callback is never invoked.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && iCJPayServiceCallBack != null) {
                    iCJPayServiceCallBack.onResult("1");
                }
            }
        }, 400);

    }

}
