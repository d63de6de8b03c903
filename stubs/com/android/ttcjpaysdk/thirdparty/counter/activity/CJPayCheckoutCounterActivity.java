// Stand-in for the CJPay SDK's cashier host (a billing service, not rebuilt). It shows the cashier's confirm page
// (index 0) and its pay-method list (index 1), asks the pay server for the trade (bytepay.cashdesk.trade_create),
// and keeps the chosen pay method. A payment by password or fingerprint is verified by the tree's verification
// (VerifyBaseManager), whose trade confirm goes to the pay server; binding a card and card sign are not in this build:
// they tell the user so. Closing the cashier tells the host app the trade was not paid (code 104); nothing here pays.
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.counter.R;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCheckoutCounterResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayConfirmFragment;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayMethodFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.params.CJPayVerifyParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CJPayCheckoutCounterActivity extends FragmentActivity implements CJPayConfirmFragment.OnFragmentListener,
        CJPayMethodFragment.OnFragmentListener, ICJPayCheckoutCounter {
    public static final String EXTRA_REQUEST_PARAMS = "cj_pay_request_params";

    /** The cashier's answer for the trade on show; null until the pay server answers. */
    public static CJPayCheckoutCounterResponseBean checkoutResponseBean;
    public static CJPayHostInfo hostInfo;

    private final CJPayConfirmFragment confirmFragment = new CJPayConfirmFragment();
    private final CJPayMethodFragment methodFragment = new CJPayMethodFragment();
    private CJPayPaymentMethodInfo selected;
    private Map<String, String> requestParams = new HashMap<>();
    private boolean closed;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.cj_pay_fragment_container);
        setContentView(root);
        Serializable params = getIntent().getSerializableExtra(EXTRA_REQUEST_PARAMS);
        if (params instanceof Map) requestParams = (Map<String, String>) params;
        if (hostInfo == null) hostInfo = new CJPayHostInfo();
        getSupportFragmentManager().beginTransaction().add(R.id.cj_pay_fragment_container, confirmFragment).commitNow();
        if (checkoutResponseBean == null) notifyTradeCreate(null, false, false, true);
    }

    @Override
    public void onBackPressed() {
        if (verifyManager != null && verifyManager.onBackPressed()) {
            return;
        }
        if (methodFragment.isAdded()) {
            showFragment(1, 0, false);
        } else {
            closeAll();
        }
    }

    @Override
    public void closeAll() {
        if (closed) return;
        closed = true;
        Map<String, String> info = new HashMap<>();
        info.put("trade_no", String.valueOf(requestParams.get("trade_no")));
        info.put("pay_type", selected == null ? "" : selected.paymentType);
        info.put("message", "payment not completed");
        CJPayCallBackCenter.getInstance().setResultCode(TTCJPayUtils.CODE_FAILED).setCallBackInfo(info);
        CJPayCallBackCenter.getInstance().notifyPayResult();
        checkoutResponseBean = null;
        finish();
    }

    @Override
    public void notifyTradeCreate(String paymentType, boolean isToastMsg, boolean isQuery, boolean isCreateTrade) {
        confirmFragment.showLoading(3);
        String method = "bytepay.cashdesk.trade_create";
        String url = CJPayParamsUtils.getHttpUrl(method, CJPayParamsUtils.HostAPI.BDPAY);
        CJPayNetworkManager.postForm(url, CJPayParamsUtils.getHttpData(method, new JSONObject(requestParams).toString(),
                hostInfo.appId, hostInfo.merchantId), CJPayParamsUtils.getNetHeaderData(url, method, null), new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject json) {
                CJPayCheckoutCounterResponseBean bean = CJPayJsonParser.fromJson(json.optJSONObject("response"), CJPayCheckoutCounterResponseBean.class);
                if (isFinishing()) return;
                if (bean == null) {
                    onFailure(json);
                    return;
                }
                checkoutResponseBean = bean;
                selected = null;
                confirmFragment.hideLoading();
                confirmFragment.updateDataAndView(true);
            }

            @Override
            public void onFailure(JSONObject json) {
                if (!isFinishing()) confirmFragment.processRoutineErrorCode(json.optString("error_message"), false);
            }
        });
    }

    private void unavailable() {
        CJPayBasicUtils.displayToast(this, R.string.cj_pay_unavailable);
        confirmFragment.updateDataAndView(false);
    }

    @Override
    public void gotoBindCard(boolean isFromConfirm) {
        unavailable();
    }

    @Override
    public void startVerifyForPwd() {
        startVerify(VerifyBaseManager.VERIFY_TYPE_PWD);
    }

    /** The verification of this trade; its pages show over the cashier. */
    public VerifyBaseManager verifyManager;

    private void startVerify(int type) {
        if (verifyManager != null) verifyManager.release();
        verifyManager = new VerifyBaseManager(this, VerifyBaseManager.START_ANIM_RIGHT_LEFT, verifyParams());
        verifyManager.setCallBack(new VerifyBaseManager.CallBack() {
            @Override
            public void onSuccess(Map<String, String> businessInfo, JSONObject tradeInfo) {
                Map<String, String> info = new HashMap<>(businessInfo);
                info.put("trade_no", checkoutResponseBean.trade_info.trade_no);
                CJPayCallBackCenter.getInstance().setResultCode(TTCJPayUtils.CODE_SUCCESS).setCallBackInfo(info);
                CJPayCallBackCenter.getInstance().notifyPayResult();
                closed = true;
                finish();
            }

            @Override
            public void onFailed(CJPayTradeConfirmResponseBean bean, CJPayVerifyParams params) {
                toConfirm();
                CJPayBasicUtils.displayToast(CJPayCheckoutCounterActivity.this, bean.msg);
            }

            @Override
            public void onLimitError(CJPayTradeConfirmResponseBean bean, VerifyBaseVM vm) {
                onFailed(bean, null);
            }

            @Override
            public void onLoginFailed() {
                closeAll();
            }

            @Override
            public void toConfirm() {
                verifyManager.stop();
                confirmFragment.updateDataAndView(true);
            }
        });
        verifyManager.start(type, 0, VerifyBaseManager.START_ANIM_RIGHT_LEFT, false);
    }

    /** What the verification confirms: the cashier's trade, with the host's app and merchant. */
    private VerifyCommonParams verifyParams() {
        VerifyCommonParams params = new VerifyCommonParams();
        params.requestParams = new VerifyRequestParams() {
            @Override
            public CJPayTradeConfirmBizContentParams getTradeConfirmParams() {
                CJPayTradeConfirmBizContentParams confirm = new CJPayTradeConfirmBizContentParams();
                confirm.trade_no = checkoutResponseBean.trade_info.trade_no;
                confirm.process_info = getProcessInfo();
                confirm.risk_info = getHttpRiskInfo(false);
                return confirm;
            }

            @Override
            public CJPayProcessInfo getProcessInfo() {
                return new CJPayProcessInfo();
            }

            @Override
            public CJPayRiskInfo getHttpRiskInfo(boolean isRetry) {
                return new CJPayRiskInfo();
            }

            @Override
            public String getAppId() {
                return hostInfo.appId;
            }

            @Override
            public String getMerchantId() {
                return hostInfo.merchantId;
            }

            @Override
            public com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams getCardSignBizContentParams() {
                return null;
            }
        };
        params.responseParams = data -> CJPayJsonParser.fromJson(data, CJPayTradeConfirmResponseBean.class);
        params.tradeQueryParams = new VerifyTradeQueryParams() {
            @Override
            public String getAppId() {
                return hostInfo.appId;
            }

            @Override
            public String getMerchantId() {
                return hostInfo.merchantId;
            }

            @Override
            public String getTradeNo() {
                return checkoutResponseBean.trade_info.trade_no;
            }

            @Override
            public CJPayProcessInfo getProcessInfo() {
                return new CJPayProcessInfo();
            }

            @Override
            public CJPayRiskInfo getHttpRiskInfo(boolean isRetry) {
                return new CJPayRiskInfo();
            }

            @Override
            public int getQueryResultTimes() {
                return 0;
            }
        };
        params.logParams = () -> CJPayParamsUtils.getCommonLogParams(hostInfo.merchantId, hostInfo.appId);
        params.themeParams = () -> "";
        return params;
    }

    @Override
    public void startVerifyForCardSign() {
        unavailable();
    }

    @Override
    public void startVerifyFingerprint() {
        startVerify(VerifyBaseManager.VERIFY_TYPE_FINGERPRINT);
    }

    @Override
    public void showErrorDialog(CJPayButtonInfo buttonInfo) {
        unavailable();
    }

    @Override
    public void gotoMethodFragment() {
        showFragment(0, 1, true);
    }

    @Override
    public void updatePaymentMethodFragmentType(String type) {
        methodFragment.setType(type);
    }

    /** Index 0 is the confirm page, 1 the pay-method list; a negative hide index hides nothing. */
    @Override
    public void showFragment(int hideIndex, int showIndex, boolean animated) {
        if (showIndex == 1 && !methodFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(confirmFragment)
                    .add(R.id.cj_pay_fragment_container, methodFragment).commitNow();
        } else if (showIndex == 0 && methodFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(methodFragment).show(confirmFragment).commitNow();
        }
    }

    @Override
    public CJPayPaymentMethodInfo initSelectedPaymentMethodInfo() {
        selected = null;
        if (checkoutResponseBean == null) return null;
        CJPayPayTypeInfo payType = checkoutResponseBean.paytype_info;
        String channel = payType.default_pay_channel;
        if ("balance".equals(channel) && payType.pay_channels.contains("balance")) {
            selected = bindPaymentMethodForBalance(payType, true, "1".equals(payType.balance.status));
        } else if (payType.pay_channels.contains("quickpay") && !payType.quick_pay.cards.isEmpty()) {
            CJPayCard card = payType.quick_pay.cards.get(0);
            selected = bindPaymentMethodForQuickPay(payType, card, true, "1".equals(card.status));
        }
        return selected;
    }

    @Override
    public CJPayPaymentMethodInfo getSelectedPaymentMethodInfo() {
        return selected;
    }

    @Override
    public String getSelectedPaymentMethod() {
        return selected == null ? "" : selected.paymentType;
    }

    @Override
    public void updateSelectedPaymentMethodInfo(CJPayPaymentMethodInfo paymentMethodInfo) {
        selected = paymentMethodInfo;
    }

    @Override
    public void removeMethodFragmentForInsufficient(boolean isInactive) {
        showFragment(1, 0, false);
    }

    @Override
    public int isInsufficientCard(String bankCardId) {
        return -1;
    }

    @Override
    public int getInsufficientCardCount() {
        return 0;
    }

    @Override
    public void showExitDialog() {
        closeAll();
    }

    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForBalance(CJPayPayTypeInfo payTypeInfo, boolean isChecked, boolean isCardAvailable) {
        CJPayPaymentMethodInfo info = new CJPayPaymentMethodInfo();
        info.paymentType = "balance";
        info.title = payTypeInfo.balance.title;
        info.icon_url = payTypeInfo.balance.icon_url;
        info.status = isCardAvailable ? "1" : "0";
        info.isChecked = isChecked;
        return info;
    }

    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForQuickPay(CJPayPayTypeInfo payTypeInfo, CJPayCard item, boolean isChecked, boolean isCardAvailable) {
        CJPayPaymentMethodInfo info = new CJPayPaymentMethodInfo();
        info.paymentType = "quickpay";
        info.card = item;
        info.bank_card_id = item.bank_card_id;
        info.title = item.bank_name + item.card_type_name;
        info.icon_url = item.icon_url;
        info.status = isCardAvailable && "1".equals(item.status) ? "1" : "0";
        info.isChecked = isChecked;
        return info;
    }

    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForAddSpecificCard(CJPayCard card) {
        CJPayPaymentMethodInfo info = new CJPayPaymentMethodInfo();
        info.paymentType = "addspecificcard";
        info.card = card;
        info.title = card.bank_name + card.card_type_name;
        info.icon_url = card.icon_url;
        info.status = "1";
        return info;
    }

    @Override
    public CJPayPaymentMethodInfo bindPaymentMethodForAddNormalCard() {
        CJPayPaymentMethodInfo info = new CJPayPaymentMethodInfo();
        info.paymentType = "addnormalcard";
        info.title = getString(R.string.cj_pay_add_bank_card);
        info.status = "1";
        return info;
    }
}
