// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of a verification's view models.
// Each verification (password, SMS, ...) overrides the steps it takes part in; the others do nothing.
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyRequestParams;

import org.json.JSONObject;

public abstract class VerifyBaseVM {
    /** How a verification's page comes in and goes out. */
    public static class PageConfig {
        public int inAnim = VerifyBaseManager.START_ANIM_RIGHT_LEFT;
        public int outAnim = VerifyBaseManager.START_ANIM_RIGHT_LEFT;
        public boolean hasMask;
    }

    private final VerifyVMContext vmContext;
    private boolean queryConnecting;

    public VerifyBaseVM(VerifyVMContext context) {
        vmContext = context;
    }

    public VerifyVMContext getVMContext() {
        return vmContext;
    }

    public void firstStart(int type, int inAnim, int outAnim, boolean hasMask) {
    }

    public void startByFastPay(String errorCode, int inAnim, int outAnim, boolean hasMask) {
    }

    public void release() {
    }

    public void onConfirmFailed() {
    }

    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        return false;
    }

    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM vm) {
        return false;
    }

    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
    }

    public void doConfirmAgain(JSONObject params) {
    }

    public boolean needLastLoadingVM() {
        return false;
    }

    public boolean supportConfirmAgain() {
        return false;
    }

    public boolean needCloseVerifyWhenCancel() {
        return true;
    }

    public int getPageHeight() {
        return 470;
    }

    public VerifyBaseFragment getFragment() {
        return null;
    }

    public PageConfig getPageConfig() {
        return new PageConfig();
    }

    /** The host info of this trade's merchant and app. */
    public CJPayHostInfo createHostInfo() {
        CJPayHostInfo info = new CJPayHostInfo();
        VerifyRequestParams params = vmContext.getVerifyParams().requestParams;
        if (params != null) {
            info.merchantId = params.getMerchantId();
            info.appId = params.getAppId();
        }
        return info;
    }

    /** The pay server's error, with the buttons it names. */
    public void showErrorDialog(Activity activity, CJPayButtonInfo buttonInfo) {
        ErrorDialogUtil.getErrorDialogBuilder().setContext(activity).setButtonInfo(buttonInfo).setHostInfo(createHostInfo()).show();
    }

    public boolean isOneStepPayment() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isQueryConnecting() {
        return queryConnecting;
    }

    public void setQueryConnecting(boolean connecting) {
        queryConnecting = connecting;
    }
}
