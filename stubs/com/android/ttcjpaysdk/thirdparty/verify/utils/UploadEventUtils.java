// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the verification's event log, here its
// report of a request sent without one of its ids. The verification pages' own events (page shown, key typed,
// result) are reported nowhere: no analytics service is in this build.
package com.android.ttcjpaysdk.thirdparty.verify.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.json.JSONObject;

public final class UploadEventUtils {
    private UploadEventUtils() {
    }

    public static void monitorInterfaceParams(String interfaceType, String serviceName, String aid, String did, String merchantId) {
        StringBuilder missing = new StringBuilder();
        if (TextUtils.isEmpty(aid)) missing.append("aid");
        if (TextUtils.isEmpty(did)) missing.append(missing.length() > 0 ? ", did" : "did");
        if (TextUtils.isEmpty(merchantId)) missing.append(missing.length() > 0 ? ", merchantId" : "merchantId");
        if (missing.length() == 0) return;
        try {
            CJPayCallBackCenter.getInstance().onMonitor(serviceName,
                    new JSONObject().put("interface_type", interfaceType).put("missing_params", missing.toString()));
        } catch (Exception ignored) {
            // Keys are plain strings.
        }
    }

    public static void walletCashierConfirmErrorInfo(Object... fields) {
    }

    public static void walletCashierFastPayConfirmInfo(Object... fields) {
    }

    public static void walletCashierOneStepPaySkipConfirm(Object... fields) {
    }

    public static void walletCashierOneStepPswdKeepPop(Object... fields) {
    }

    public static void walletCashierOnesteppswdPayPageClick(Object... fields) {
    }

    public static void walletCashierPayAfterUseOpenResult(Object... fields) {
    }

    public static void walletFingerprintConfirmClick(Object... fields) {
    }

    public static void walletFingerprintConfirmPageImp(Object... fields) {
    }

    public static void walletFingerprintVerifyPageClick(Object... fields) {
    }

    public static void walletFingerprintVerifyPageImp(Object... fields) {
    }

    public static void walletFingerprintVerifyPageInput(Object... fields) {
    }

    public static void walletFingerprintVerifyResult(Object... fields) {
    }

    public static void walletForgetPwdVerifyPopBtnClick(Object... fields) {
    }

    public static void walletForgetPwdVerifyPopImpl(Object... fields) {
    }

    public static void walletOneStepPswdSettingAgreementImp(Object... fields) {
    }

    public static void walletPasswordKeepPopClick(Object... fields) {
    }

    public static void walletPasswordKeepPopShow(Object... fields) {
    }

    public static void walletPasswordVerifyPageForgetClick(Object... fields) {
    }

    public static void walletPasswordVerifyPageImp(Object... fields) {
    }

    public static void walletPasswordVerifyPageInput(Object... fields) {
    }

    public static void walletPasswordVerifyPageVerifyResult(Object... fields) {
    }

    public static void walletPayWithoutPwdBtnTextGuideClick(Object... fields) {
    }

    public static void walletSmsCheckHalfScreenPageClick(Object... fields) {
    }

    public static void walletSmsCheckHalfScreenPageImp(Object... fields) {
    }

    public static void walletSmsCheckHalfScreenPageInput(Object... fields) {
    }

    public static void walletSmsCheckHalfScreenResult(Object... fields) {
    }

    public static void walletashierOnesteppswdPayPageImp(Object... fields) {
    }
}
