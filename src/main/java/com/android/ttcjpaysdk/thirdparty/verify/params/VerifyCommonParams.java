/*
 * Bundles the settings for one verification flow: payment-mode flags plus parameter objects, each
 * of which supplies one concern such as request data, theme, SMS, identity, logging or keep-dialog
 * info. All fields are public and mutable, so any holder can read or replace them.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params;

import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo;

public class VerifyCommonParams {
    public CJPayPayInfo mPayInfo;
    public boolean mIsFastPay;//是否是快捷支付
    public boolean mIsOneStepPay = false;//是否是一键支付
    public boolean mIsFront;
    public boolean mShowLeftClose;//是否返回键显示关闭
    public boolean mIsFrontStandard;
    public VerifyRequestParams requestParams;
    public VerifyThemeParams themeParams;
    public VerifySmsParams smsParams;
    public VerifyIdParams idParams;
    public VerifyPwdPayParams pwdPayParams;
    public VerifyNoPwdPayParams noPwdPayParams;
    public VerifyFastPayParams fastPayParams;//快捷支付参数
    public VerifyInsufficientParams insufficientParams;
    public VerifyOneStepParams oneStepParams;//一键支付参数
    public VerifyButtonInfoParams buttonInfoParams;
    public VerifyResponseParams responseParams;
    public VerifyLogParams logParams;
    public VerifyTradeQueryParams tradeQueryParams;
    public VerifyKeepDialogParams keepDialogParams;
    public CJPayPreBioGuideInfo preBioGuideInfo;

    public VerifyCommonParams() {
        // Only insufficientParams is created here, so it can be read without a null check; every
        // other parameter field stays null and every flag not set above stays false until a caller
        // assigns it.
        insufficientParams = new VerifyInsufficientParams();
    }
}
