// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): whether a user chose not to be asked again before a password-free payment, per user and merchant, in the SDK's settings file.
package com.android.ttcjpaysdk.base.ui.Utils;

import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils;

public final class CJPayOneStepSharedPrefUtils {
    private static final CJPayOneStepSharedPrefUtils INSTANCE = new CJPayOneStepSharedPrefUtils();

    public static CJPayOneStepSharedPrefUtils getInstance() {
        return INSTANCE;
    }

    private static String key(String kind, String uid, String merchantId) {
        return "cj_pay_one_step_" + kind + "_" + uid + "_" + merchantId;
    }

    public void setEcomOneStepInfo(String uid, String merchantId, boolean status) {
        CJPaySharedPrefUtils.singlePutStr(key("ecom", uid, merchantId), status ? "1" : "");
    }

    public void setLiveOneStepInfo(String uid, String merchantId, boolean status) {
        CJPaySharedPrefUtils.singlePutStr(key("live", uid, merchantId), status ? "1" : "");
    }

    public boolean getEcomOneStepInfo(String uid, String merchantId) {
        return "1".equals(CJPaySharedPrefUtils.getStr(key("ecom", uid, merchantId), ""));
    }

    public boolean getLiveOneStepInfo(String uid, String merchantId) {
        return "1".equals(CJPaySharedPrefUtils.getStr(key("live", uid, merchantId), ""));
    }
}
