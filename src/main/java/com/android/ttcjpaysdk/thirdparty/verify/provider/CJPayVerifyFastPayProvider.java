/*
 * Adapts the fast-pay verification service onto VerifyBaseManager. initVerifyComponents must run
 * first. It builds a VerifyCommonParams whose parameter objects forward each getter to the
 * supplied params callback, with CJPayJsonParser turning the callback's JSON into beans where a
 * bean is needed. It then creates the manager and relays the manager's events to the result
 * callback. Every later method delegates to the manager and falls back to a fixed default while
 * the manager is null, which is the case before initialization and after release. The manager and
 * the params object are the only state, and all methods share it.
 */
package com.android.ttcjpaysdk.thirdparty.verify.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.service.ICJPayVerifyFastPayParamsCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayVerifyFastPayResultCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayVerifyFastPayService;
import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyButtonInfoParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyFastPayParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyIdParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyResponseParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifySmsParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;

import org.json.JSONObject;

public class CJPayVerifyFastPayProvider implements ICJPayVerifyFastPayService {
    /**
     * Set by initVerifyComponents and cleared by release; while it is null, each delegating method
     * returns its default or does nothing.
     */
    private VerifyBaseManager manager;
    /**
     * Handed to the manager's constructor, which keeps using it; release drops this reference.
     */
    private VerifyCommonParams commonParams;
    /**
     * A second call replaces both commonParams and manager with new instances without calling
     * release on the previous manager.
     */
    @Override
    public void initVerifyComponents(final Context context, int completeFrom
            , final ICJPayVerifyFastPayParamsCallBack paramsCallBack, final ICJPayVerifyFastPayResultCallBack resultCallBack) {
        commonParams = new VerifyCommonParams();
        // Marks the flow as fast pay; mIsOneStepPay stays false, and the other flags keep their
        // defaults.
        commonParams.mIsFastPay = true;
        // The getters run each time the manager asks for a value, so the callback is consulted at
        // that moment rather than once at init.
        commonParams.requestParams = new VerifyRequestParams() {
            @Override
            public CJPayTradeConfirmBizContentParams getTradeConfirmParams() {
                // The callback supplies JSON data; CJPayJsonParser maps it onto the bean type the
                // verify code reads, and the other parsed getters below follow the same pattern.
                return CJPayJsonParser.fromJson(paramsCallBack.getTradeConfirmParams(), CJPayTradeConfirmBizContentParams.class);
            }

            @Override
            public CJPayProcessInfo getProcessInfo() {
                return CJPayJsonParser.fromJson(paramsCallBack.getProcessInfo(), CJPayProcessInfo.class);
            }

            @Override
            public CJPayRiskInfo getHttpRiskInfo(boolean isRetry) {
                return CJPayJsonParser.fromJson(paramsCallBack.getHttpRiskInfo(isRetry), CJPayRiskInfo.class);
            }

            @Override
            public String getAppId() {
                return paramsCallBack.getAppId();
            }

            @Override
            public String getMerchantId() {
                return paramsCallBack.getMerchantId();
            }

            @Override
            public CJPayCardSignBizContentParams getCardSignBizContentParams() {
                // Fast pay supplies no card-sign parameters, so this returns null.
                return null;
            }
        };
        commonParams.themeParams = new VerifyThemeParams() {
            @Override
            public String getButtonColor() {
                return paramsCallBack.getButtonColor();
            }
        };
        commonParams.smsParams = new VerifySmsParams() {
            @Override
            public String getMobileMask() {
                return paramsCallBack.getMobileMask();
            }

            @Override
            public String getBankName() {
                return paramsCallBack.getBankName();
            }

            @Override
            public String getCardNoMask() {
                return paramsCallBack.getCardNoMask();
            }

            @Override
            public boolean isCardInactive() {
                return paramsCallBack.isCardInactive();
            }
        };
        commonParams.idParams = new VerifyIdParams() {
            @Override
            public String getRealName() {
                return paramsCallBack.getRealName();
            }

            @Override
            public String getCertificateType() {
                return paramsCallBack.getCertificateType();
            }

            @Override
            public String getMobile() {
                return paramsCallBack.getMobile();
            }

            @Override
            public String getUid() {
                return paramsCallBack.getUid();
            }

            @Override
            public String getPayUid() {
                // Unlike the other identity values, which come from the callback, the pay uid is
                // always the empty string here.
                return "";
            }
        };
        commonParams.buttonInfoParams = new VerifyButtonInfoParams() {
            @Override
            public View.OnClickListener getErrorDialogClickListener(int errorCode, CJPayCommonDialog errorDialog, Activity context, String returnUrl, String scheme, String title, View.OnClickListener listener) {
                // Every argument is passed straight through, so the callback decides the error
                // dialog's click behaviour.
                return paramsCallBack.getErrorDialogClickListener(errorCode, errorDialog, context, returnUrl, scheme, title, listener);
            }
        };
        commonParams.responseParams = new VerifyResponseParams() {
            @Override
            public CJPayTradeConfirmResponseBean parseTradeConfirmResponse(JSONObject data) {
                // The raw response goes to the callback first, and whatever the callback returns
                // is then parsed into a CJPayTradeConfirmResponseBean.
                return CJPayJsonParser.fromJson(paramsCallBack.parseTradeConfirmResponse(data), CJPayTradeConfirmResponseBean.class);
            }
        };
        commonParams.logParams = new VerifyLogParams() {
            @Override
            public JSONObject getCommonParams() {
                return paramsCallBack.getCommonLogParams();
            }
        };
        commonParams.keepDialogParams = new VerifyKeepDialogParams() {
            @Override
            public CJPayKeepDialogInfo getKeepDialog() {
                return CJPayJsonParser.fromJson(paramsCallBack.getKeepDialogInfo(), CJPayKeepDialogInfo.class);
            }
        };
        commonParams.fastPayParams = new VerifyFastPayParams() {

            @Override
            public String getVerifyChannel() {
                return paramsCallBack.getVerifyChannel();
            }

            @Override
            public String getOutTradeNo() {
                return paramsCallBack.getOutTradeNo();
            }

            @Override
            public String getJumpUrl() {
                return paramsCallBack.getJumpUrl();
            }

            @Override
            public String getPwdMsg() {
                return paramsCallBack.getPwdMsg();
            }

        };
        // Created after every parameter object is assigned, so the manager receives them all.
        // pwdPayParams, noPwdPayParams, oneStepParams, tradeQueryParams, preBioGuideInfo and
        // mPayInfo are left null.
        manager = new VerifyBaseManager(context, completeFrom, commonParams);
        // Each manager event is forwarded only when resultCallBack is non-null; with a null result
        // callback, every event is dropped.
        manager.setFastPayCallBack(new VerifyBaseManager.FastPayCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject, boolean isCombinePay) {
                if (resultCallBack != null) {
                    resultCallBack.onSuccess(jsonObject, isCombinePay);
                }
            }

            @Override
            public void onFailed(CJPayTradeConfirmResponseBean jsonObject, boolean isCombinePay) {
                if (resultCallBack != null) {
                    // The failure arrives as a bean and is converted back to a JSONObject, so the
                    // external callback receives JSON, as it does in onSuccess.
                    resultCallBack.onFailed(CJPayJsonParser.toJsonObject(jsonObject), isCombinePay);
                }
            }

            @Override
            public void onCancel() {
                if (resultCallBack != null) {
                    resultCallBack.onCancel();
                }
            }

            @Override
            public void onShowLoading() {
                if (resultCallBack != null) {
                    resultCallBack.onShowLoading();
                }
            }

            @Override
            public void onHideLoading(String loadingText) {
                if (resultCallBack != null) {
                    resultCallBack.onHideLoading(loadingText);
                }
            }
        });

    }

    @Override
    public void release() {
        // The manager is released before both references are dropped; afterwards start does
        // nothing and the queries return defaults until init runs again.
        if (manager != null) {
            manager.release();
        }
        manager = null;
        commonParams = null;
    }

    @Override
    public boolean onBackPressed() {
        if (manager != null) {
            // The result tells the caller whether the manager consumed the back press.
            return manager.onBackPressed();
        }
        // With no manager, the back press is reported as not consumed.
        return false;
    }

    @Override
    public void start(String payChannel, int payScene, int payChannelType, boolean isCombinePay) {
        // Ignored before init; otherwise the four arguments pass unchanged to startFastPay.
        if (manager != null) {
            manager.startFastPay(payChannel, payScene, payChannelType, isCombinePay);
        }
    }

    @Override
    public String getCheckList() {
        if (manager != null) {
            return manager.getCheckList();
        }
        // An empty string stands for no check list when no manager exists.
        return "";
    }

    @Override
    public boolean hasShownKeepDialog() {
        if (manager != null) {
            return manager.hasShowedKeepDialog();
        }
        // With no manager, this reports the keep dialog as already shown. That is the opposite of
        // the false default used by the other boolean queries.
        return true;
    }

    @Override
    public void setHashShownKeepDialog() {
        if (manager != null) {
            // Forwards to the manager's setHasShowedKeepDialog and has no effect without a
            // manager.
            manager.setHasShowedKeepDialog();
        }
    }

    @Override
    public void setPayMethod(String payMethod) {
        if (manager != null) {
            // The pay method is stored only on an existing manager; a value set before init is
            // lost.
            manager.setPayMethod(payMethod);
        }
    }

    @Override
    public boolean isEmpty() {
        if (manager != null) {
            return manager.isEmpty();
        }

        // Without a manager, this reports not empty.
        return false;
    }

    @Override
    public boolean whenBackPressedExit() {
        if (manager != null) {
            // Defaults to false when no manager exists.
            return manager.whenBackPressedExit();
        }
        return false;
    }

    @Override
    public String getPackageName() {
        // This provider always returns null for the package name.
        return null;
    }
}
