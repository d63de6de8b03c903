/*
 * Runs fingerprint verification inside a payment verify flow. The entry points firstStart,
 * startByFastPay and onConfirmIntercept either push a discount/confirm fragment, whose confirm
 * button later opens the scan dialog, or open a fingerprint dialog directly; the dialog only
 * appears on Android M and above. A successful scan returns a token from the fingerprint service,
 * which getOneTimePwd turns into an encrypted one-time password and serial number; these are sent
 * through doTradeConfirm, and the answer comes back through onConfirmResponse, onConfirmFailed and
 * onConfirmDefault. Most scan failures, every manual password choice and a server rejection switch
 * to the password VM through gotoPwdConfirm. Two cancel flags, shared by button handlers, service
 * callbacks and delayed tasks, stop one attempt from switching to the password page twice.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintVerifyCallback;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.thirdparty.data.CJPayOneTimePwd;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintDialog;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintNoiseReductionDialog;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintSharedPrefUtils;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayOTPGenerator;
import com.android.ttcjpaysdk.thirdparty.verify.R;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyFingerprintDiscountFragment;

import org.json.JSONObject;

/**
 * Nearly every method dereferences getVMContext() and its verify params without a null check, so
 * they assume the context is set before any entry point runs.
 */
public class VerifyFingerprintVM extends VerifyBaseVM {

    /**
     * Raw token from the last successful scan. It is kept so doConfirmAgain can rebuild the
     * one-time password; before any success it is null, so doConfirmAgain fails inside its try
     * block and sends nothing.
     */
    private String mToken;
    /**
     * Set only by createFragment and left null when the flow goes straight to the dialog, which is
     * why every loading call checks it first.
     */
    private VerifyFingerprintDiscountFragment mFragment;
    /**
     * Animation ids and the mask flag are saved by the entry points; mHasMask is also passed on to
     * the password VM when verification falls back.
     */
    private int mInAnim;
    private int mOutAnim;
    private boolean mHasMask;
    /**
     * Optional host listener; when it is null, onConfirmResponse returns false at once and leaves
     * all handling to the caller.
     */
    private OnFingerprintListener mFingerprintListener;
    /**
     * True once this code has ended a scan itself. While it is true, cancelFingerprint skips the
     * service cancel and the delayed 200 ms show does not open the dialog. Each dialog builder
     * resets it to false.
     */
    private boolean mSystemCancelFingerprint = false;
    /**
     * Set by every dialog button before it cancels. A later error callback (code 5 or default)
     * caused by that cancel then does not open the password page a second time.
     */
    private boolean mManualCancelFingerprint = false;
    /**
     * Kept in a field so its own button listener can dismiss the same instance.
     */
    private CJPayCommonDialog mServerVerifyFailedDialog;
    /**
     * Mirrors the fragment's agreement checkbox; every trade confirm sends it as
     * selected_open_nopwd.
     */
    private boolean mAgreementIsChecked = false;
    /**
     * Counts the scan results reported during one dialog session. It is reset in
     * showFingerprintDialog and pre-incremented, so the first reported attempt is 1.
     */
    private int mCheckResultCount = 0;
    /**
     * Resolved once in the constructor. When it is null, both dialog builders return without
     * showing anything and cancelFingerprint skips the service cancel.
     */
    private final ICJPayFingerprintService fingerprintService;

    /**
     * Callbacks to the host screen. Every call site null-checks the listener, so none of these
     * callbacks is required.
     */
    public interface OnFingerprintListener {
        void onFingerprintStart();

        void onFingerprintCancel(String info);

        void onTradeConfirmStart();

        void onTradeConfirmFailed(String msg, String code);
    }

    /**
     * Read-only access to verify parameters, handed to the discount fragment through setParams.
     */
    public interface GetParams {

        VerifyThemeParams getThemeParams();

        CJPayPayInfo getPayInfo();

        CJPayProtocolGroupContentsBean getOneStepGuideInfo();

        Boolean isCanBackDirectly();
    }

    /**
     * Each getter reads getVMContext().getVerifyParams() at call time instead of caching, so the
     * fragment sees the values current when it asks.
     */
    private final GetParams mParams = new GetParams() {

        @Override
        public VerifyThemeParams getThemeParams() {
            return getVMContext().getVerifyParams().themeParams;
        }

        @Override
        public CJPayPayInfo getPayInfo() {
            return getVMContext().getVerifyParams().mPayInfo;
        }

        @Override
        public CJPayProtocolGroupContentsBean getOneStepGuideInfo() {
            // Returns null guide info when no one-step params are present, instead of throwing.
            if (getVMContext().getVerifyParams().oneStepParams == null) {
                return null;
            }
            return getVMContext().getVerifyParams().oneStepParams.getOneStepParams();
        }

        @Override
        public Boolean isCanBackDirectly() {
            // Exposes isInsufficientBalanceScene under the fragment's isCanBackDirectly name.
            return getVMContext().getVerifyParams().insufficientParams.isInsufficientBalanceScene;
        }
    };

    /**
     * Acts only for VERIFY_TYPE_FINGERPRINT with a non-null context. The animation fields are
     * stored before the screen is chosen because showDiscountFragment reads them. Only the direct
     * dialog branch reports the first page show to the monitor.
     */
    @Override
    public void firstStart(int verifyType, int inAnim, int outAnim, boolean hasMask) {
        if (verifyType != VerifyBaseManager.VERIFY_TYPE_FINGERPRINT || getVMContext() == null
                || getVMContext().mContext == null) {
            return;
        }
        mInAnim = inAnim;
        mOutAnim = outAnim;
        mHasMask = hasMask;
        if (isShowDiscountFragment()) {
            showDiscountFragment();
        } else {
            showFingerprintDialog();
            this.getVMContext().mMonitorManager.doFirstPageShow("指纹");
        }
    }

    /**
     * Same branching as firstStart, but triggered by response code CD002006 during fast pay and
     * without the monitor report.
     */
    @Override
    public void startByFastPay(String code, int inAnim, int outAnim, boolean hasMask) {
        if (!"CD002006".equals(code) || getVMContext() == null
                || getVMContext().mContext == null) {
            return;
        }
        mInAnim = inAnim;
        mOutAnim = outAnim;
        mHasMask = hasMask;
        if (isShowDiscountFragment()) {
            showDiscountFragment();
        } else {
            showFingerprintDialog();
        }
    }


    private void showDiscountFragment() {
        // createFragment runs as the argument, so mFragment already holds the fragment being
        // started when setCanAction(true) enables it below.
        getVMContext().startFragment(createFragment(), true, mInAnim, mOutAnim, mHasMask);
        UploadEventUtils.walletFingerprintConfirmPageImp(getVMContext(), getVoucherMsg(mParams.getPayInfo()));
        if (mFragment != null) {
            mFragment.setCanAction(true);
        }
    }

    // 展示指纹识别弹框
    private void showFingerprintDialog() {
        // Resets the attempt counter so each new dialog session reports attempts starting from 1.
        mCheckResultCount = 0;
        // 校验版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SourceManager.setSource("验证-指纹");
            getVMContext().setCheckName("指纹");

            // An AB value of "1" picks the noise-reduction dialog; any other value, including
            // null, picks the traditional dialog.
            if ("1".equals(CJPayABExperimentKeys.getNoiseReduction().value(true))) {
                showVerifyNoiseReductionDialog();
            } else {
                showVerifyDialog();
            }
            UploadEventUtils.walletFingerprintVerifyPageImp(getVMContext(), getVoucherMsg(mParams.getPayInfo()));
        }
    }

    public void setFingerprintListener(OnFingerprintListener listener) {
        mFingerprintListener = listener;
    }

    /**
     * Builds the discount or installment text used in tracking events; a null payInfo or an
     * unlisted voucher type gives "". For example, type "5" with a per-installment amount of
     * 100.00 and 3 installments gives the currency unit followed by 100.00, an x with U+FE0F, then
     * 3 and 期.
     */
    private String getVoucherMsg(CJPayPayInfo payInfo) {
        String voucherMsg = "";
        if (payInfo == null) {
            return voucherMsg;
        }
        // A switch on a String throws NullPointerException when voucher_type is null, so a
        // non-null payInfo must carry a type.
        switch (payInfo.voucher_type) {
            // These voucher types use the server's voucher_msg text as it is.
            case "1":
            case "2":
            case "6":
            case "7":
            case "10":
                voucherMsg = payInfo.voucher_msg;
                break;
            case "3":
                // Types 3, 4 and 5 need a context for the currency-unit string; without one they
                // leave the message as "".
                if (getVMContext() != null && getVMContext().mContext != null) {
                    voucherMsg = String.format("%s%sx\ufe0f%s 期(免手续费)",
                            getVMContext().mContext.getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_currency_unit),
                            payInfo.pay_amount_per_installment, payInfo.credit_pay_installment);
                }
                break;
            case "4":
                if (getVMContext() != null && getVMContext().mContext != null) {
                    Context mContext = getVMContext().mContext;
                    // The type 4 string shows the per-installment amount and count, then the real
                    // fee and the original fee, each prefixed by the currency unit and separated
                    // by a space before /期.
                    voucherMsg = mContext.getString(R.string.cj_pay_currency_unit)
                            + payInfo.pay_amount_per_installment + "x\ufe0f" + payInfo.credit_pay_installment
                            + "期 (手续费" +
                            mContext.getString(R.string.cj_pay_currency_unit) + payInfo.real_fee_per_installment
                            + " " + mContext.getString(R.string.cj_pay_currency_unit) +
                            payInfo.origin_fee_per_installment + "/期)";
                }
                break;
            case "5":
                if (getVMContext() != null && getVMContext().mContext != null) {
                    voucherMsg = String.format("%s%sx\ufe0f%s期",
                            getVMContext().mContext.getString(R.string.cj_pay_currency_unit),
                            payInfo.pay_amount_per_installment, payInfo.credit_pay_installment);
                }
                break;
        }
        return voucherMsg;
    }

    @Override
    public VerifyFingerprintDiscountFragment getFragment() {
        return mFragment;
    }

    public VerifyFingerprintVM(VerifyVMContext context) {
        super(context);
        // The service lookup is done once here; closeFingerprint repeats the lookup on its own
        // instead of using this field.
        fingerprintService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
    }

    private VerifyFingerprintDiscountFragment createFragment() {
        mFragment = new VerifyFingerprintDiscountFragment();
        mFragment.setParams(mParams);
        // The fragment reports clicks through these callbacks, and each one logs
        // walletFingerprintConfirmClick with its own code: 0 close, 1 confirm, 2 or 3 checkbox
        // state, 4 agreement, 5 password.
        mFragment.setOnActionListener(new VerifyFingerprintDiscountFragment.OnActionListener() {

            @Override
            public void onConfirm() {
                UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo()), 1);
                // On the discount path the scan starts only after this confirm, not when the
                // fragment is first shown.
                showFingerprintDialog();
                CJPayMSSDKManager.report("caijing_pay_request");
            }

            @Override
            public void onPayWithPassword() {
                if (getVMContext() != null) {
                    UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo()), 5);
                    // Switches to password with a right-to-left animation, whatever the
                    // front-payment state is.
                    gotoPwdConfirm(VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                }
            }

            @Override
            public void onCloseEvent() {
                if (getVMContext() != null) {
                    UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo()), 0);
                }
            }

            @Override
            public void onKeepDialogDoExit() {
                if (getVMContext() != null) {
                    // Exiting from the keep dialog asks the manager to confirm when the discount
                    // fragment is in use; otherwise it finishes every fragment in the stack.
                    if (isShowDiscountFragment()) {
                        if (getVMContext().mManage != null && getVMContext().mManage.getCallBack() != null) {
                            getVMContext().mManage.getCallBack().toConfirm();
                        }
                    } else {
                        if (getVMContext().mStack != null) {
                            getVMContext().mStack.finishFragmentAll();
                        }
                    }
                }
            }

            @Override
            public void onAgreementChecked(boolean isChecked) {
                // Stores the agreement choice for selected_open_nopwd and copies it into both
                // context check flags, so later pages read the same choice.
                mAgreementIsChecked = isChecked;
                getVMContext().mDefaultCheck = isChecked;
                getVMContext().mNormalCheck = isChecked;
            }

            @Override
            public void onCheckedStatus(boolean isChecked) {
                UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo()),
                        isChecked ? 2 : 3);
            }

            @Override
            public void onAgreementClicked() {
                UploadEventUtils.walletFingerprintConfirmClick(getVMContext(), getVoucherMsg(mParams.getPayInfo()), 4);
                UploadEventUtils.walletOneStepPswdSettingAgreementImp(getVMContext(), "支付验证页");
            }

            @Override
            public void onKeepDialogShow(boolean isDefaultCheck) {
                // The three empty strings fill tracking fields that do not apply on this page.
                UploadEventUtils.walletPasswordKeepPopShow(getVMContext(), isDefaultCheck, "", "", "");
            }

            @Override
            public void onKeepDialogClick(boolean isCancel, boolean isCheck) {
                UploadEventUtils.walletPasswordKeepPopClick(getVMContext(), isCancel, isCheck,"", "", "", "");
            }
        });
        return mFragment;
    }

    @Override
    public void onConfirmFailed() {
        // Without a context no message can be loaded, so neither the listener nor the loading
        // state is touched.
        if (getVMContext().mContext == null) {
            return;
        }
        if (mFingerprintListener != null) {
            // Reports the network-error string with an empty code, so the listener can tell a
            // transport failure from a server code.
            mFingerprintListener.onTradeConfirmFailed(getVMContext().mContext.getResources().getString(
                    com.android.ttcjpaysdk.thirdparty.base.R.string.cj_pay_network_error), "");
        }
        if (mFragment != null) {
            mFragment.hideLoading();
        }
    }

    private void hideLoading() {
        if (mFragment != null) {
            mFragment.hideLoading();
        }
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        if (mFingerprintListener == null) {
            return false;
        }
        if (!"CD000000".equals(response.code) && !"GW400008".equals(response.code)) {
            if (mFingerprintListener != null) {
                // During fast pay the listener is not told about the failure; the server-failure
                // dialog and the button handling below still run.
                if (!getVMContext().getVerifyParams().mIsFastPay) {
                    mFingerprintListener.onTradeConfirmFailed("", response.code);
                }
                // These two codes get a dialog that leads to password entry; they return before
                // button_info is looked at.
                if (("CD006008".equals(response.code) || "CD002012".equals(response.code)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showServerVerifyFailedDialog();
                    hideLoading();
                    return true;
                }
            }
            hideLoading();
        }
        // A button_info with status "1" takes priority over the caller's default handling, whether
        // the code succeeded or failed.
        if (response.button_info != null && "1".equals(response.button_info.button_status)) {
            processButtonInfo(response.button_info);
            return true;
        }
        return false;
    }

    // 处理按钮
    private void processButtonInfo(CJPayButtonInfo buttonInfo) {
        // Button type "4" only passes page_desc to the listener; any other type shows the shared
        // error dialog.
        if (getVMContext().mContext == null) {
            return;
        }
        if ("4".equals(buttonInfo.button_type)) {
            if (mFingerprintListener != null) {
                mFingerprintListener.onTradeConfirmFailed(buttonInfo.page_desc, "");
            }
        } else {
            // The cast requires the context to be a BaseActivity; any other Activity type throws
            // ClassCastException.
            showErrorDialog((BaseActivity) getVMContext().mContext, buttonInfo);
        }

    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM lastVM) {
        if (!"CD002006".equals(response.code)) {
            return false;
        }
        if (getVMContext().mContext != null && lastVM.isOneStepPayment()) {
            CJPayBasicUtils.displayToastInternal(getVMContext().mContext,
                    getVMContext().mContext.getResources().getString(
                            com.android.ttcjpaysdk.thirdparty.base.R.string.cj_pay_not_risk_info), 0);
        }
        if (isShowDiscountFragment()) {
            showDiscountFragment();
        } else {
            showFingerprintDialog();
        }
        return true;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
        // Forwards the server's own msg and code to the listener when no other handler claimed the
        // response.
        if (mFingerprintListener != null) {
            mFingerprintListener.onTradeConfirmFailed(response.msg, response.code);
        }
    }

    @Override
    public void doConfirmAgain(JSONObject params) {
        if (params == null) {
            params = new JSONObject();
        }
        try {
            CJPayOneTimePwd oneTimePwd = getOneTimePwd(mToken);
            params.put("one_time_pwd", oneTimePwd.toJson());
            params.put("req_type", "7");
            params.put("selected_open_nopwd", mAgreementIsChecked);
            // The shared copy is stored as a JSON string, while the request body carries the JSON
            // object.
            getVMContext().shareParams.put("one_time_pwd", oneTimePwd.toJson().toString());
            getVMContext().mMode.doTradeConfirm(params, this);

            if (mFingerprintListener != null) {
                mFingerprintListener.onTradeConfirmStart();
            }
        } catch (Exception e) {

        }
    }

    private void cancelFingerprint(Dialog dialog) {
        // When the activity is gone or finishing, nothing is done: the dialog stays and the
        // service scan is not cancelled.
        if (getVMContext() == null || getVMContext().mContext == null
                || !(getVMContext().mContext instanceof Activity) || ((Activity) getVMContext().mContext).isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
             dialog.dismiss();
        }
        // When the code has already ended the scan itself, the service cancel is skipped and only
        // the dialog is dismissed.
        if (!mSystemCancelFingerprint && fingerprintService != null) {
            fingerprintService.cancelFingerprintVerify();
        }
    }

    // 传统指纹
    private void showVerifyDialog() {
        // Both flags are reset so a new scan session starts with no leftover cancel state from an
        // earlier dialog.
        if (fingerprintService == null) {
            return;
        }
        mSystemCancelFingerprint = false;
        mManualCancelFingerprint = false;
        CJPayFingerprintDialog fingerprintDialog =
                new CJPayFingerprintDialog(getVMContext().mContext, R.style.CJ_Pay_Dialog_With_Layer, false);
        fingerprintDialog.setBtnLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manual flag is set before cancelling so the error callback that the cancel
                // may trigger is ignored.
                mManualCancelFingerprint = true;
                cancelFingerprint(fingerprintDialog);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "取消", getVoucherMsg(mParams.getPayInfo()));
                if (mFingerprintListener != null) {
                    mFingerprintListener.onFingerprintCancel("");
                }
                // Left cancel also asks the manager to start the confirm request, but only in a
                // front flow without discount that is not the insufficient-balance scene.
                if (isFrontWithoutDiscount() && !getVMContext().getVerifyParams().insufficientParams.isInsufficientBalanceScene
                        && getVMContext().mManage != null && getVMContext().mManage.getCallBack() != null) {
                    getVMContext().mManage.getCallBack().toConfirm();//前置的时候，前端发起确认接口
                }
            }
        });
        fingerprintDialog.setBtnRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManualCancelFingerprint = true;
                cancelFingerprint(fingerprintDialog);
                // A front flow without discount slides the password page up from the bottom; every
                // other case uses right-to-left.
                gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "输入密码", getVoucherMsg(mParams.getPayInfo()));
            }
        });
        fingerprintDialog.setBtnSingleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single button cancels like the left one but never triggers the confirm
                // request.
                mManualCancelFingerprint = true;
                cancelFingerprint(fingerprintDialog);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "取消", getVoucherMsg(mParams.getPayInfo()));
                if (mFingerprintListener != null) {
                    mFingerprintListener.onFingerprintCancel("");
                }
            }
        });
        fingerprintDialog.setTitle(getVMContext().mContext.getString(R.string.cj_pay_fingerprint_verify_tips));
        fingerprintDialog.setBtnLeftText(getVMContext().mContext.getString(R.string.cj_pay_common_dialog_cancel));
        fingerprintDialog.setBtnRightText(getVMContext().mContext.getString(R.string.cj_pay_input_password));
        fingerprintDialog.setBtnSingleText(getVMContext().mContext.getString(R.string.cj_pay_common_dialog_cancel));
        // The dialog is shown 200 ms later, while the scan below starts at once. If a failure
        // callback sets the system flag first, the dialog never appears. The cast again requires a
        // BaseActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getVMContext().mContext != null &&
                        !((BaseActivity) getVMContext().mContext).isFinishing() &&
                        !mSystemCancelFingerprint) {
                    fingerprintDialog.show();
                }
            }
        }, 200);
        // 启动指纹
        fingerprintService.verifyFingerprint(getVMContext().getVerifyParams().idParams.getUid(), new ICJPayFingerprintVerifyCallback() {
            @Override
            public void onVerifySucceeded(String token) {
                // The token is stored before use so doConfirmAgain can later reuse it for a retry.
                mToken = token;
                // 识别成功
                UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 1, 0, "", getVoucherMsg(mParams.getPayInfo()));
                // This runs before the system flag is set, so the service scan is cancelled and
                // the dialog is dismissed.
                cancelFingerprint(fingerprintDialog);
                if (mFingerprintListener != null) {
                    mFingerprintListener.onFingerprintStart();
                }
                if (mFragment != null) {
                    mFragment.showLoading();
                }
                // This call sits outside the try block, so a malformed token throws out of the
                // callback, unlike in doConfirmAgain.
                CJPayOneTimePwd oneTimePwd = getOneTimePwd(mToken);
                JSONObject params = new JSONObject();
                try {
                    params.put("one_time_pwd", oneTimePwd.toJson());
                    params.put("req_type", "7");
                    params.put("selected_open_nopwd", mAgreementIsChecked);
                    getVMContext().shareParams.put("one_time_pwd", oneTimePwd.toJson().toString());
                    // This VM is the callback target, so the answer returns through
                    // onConfirmResponse or onConfirmFailed; onTradeConfirmStart fires only after
                    // the request is issued.
                    getVMContext().mMode.doTradeConfirm(params, VerifyFingerprintVM.this);

                    if (mFingerprintListener != null) {
                        mFingerprintListener.onTradeConfirmStart();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onVerifyFailed(int errorNo) {
                // 识别失败
                switch (errorNo) {
                    // The flag is set before cancelling, so only the dialog is dismissed.
                    // Fingerprint payment is then switched off for this uid, and the flow moves to
                    // password.
                    case -1000:
                        // 识别新指纹
                        CJPayBasicUtils.displayToast(getVMContext().mContext, R.string.cj_pay_fingerprint_new_fingerprint_tips);
                        mSystemCancelFingerprint = true;
                        cancelFingerprint(fingerprintDialog);
                        closeFingerprint();
                        gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1000, "指纹发生变化", getVoucherMsg(mParams.getPayInfo()));
                        break;
                    // This code keeps the dialog open: the single-button mode is turned off, and a
                    // red retry title is shown and switched back to the black prompt after 1000
                    // ms, with no change of cancel flags.
                    case -1003:
                        // 验证失败
                        fingerprintDialog.setIsSingleBtn(false);
                        fingerprintDialog.setTitle(getVMContext().mContext.getString(com.android.ttcjpaysdk.thirdparty.fingerprint.R.string.cj_pay_fingerprint_try_again),
                                getVMContext().mContext.getResources().getColor(R.color.cj_pay_color_red));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getVMContext().mContext != null &&
                                        !((BaseActivity) getVMContext().mContext).isFinishing()) {
                                    fingerprintDialog.setTitle(getVMContext().mContext.getString(
                                            R.string.cj_pay_fingerprint_verify_tips),
                                            getVMContext().mContext.getResources().getColor(R.color.cj_pay_color_black_34));

                                }
                            }
                        }, 1000);
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1003, "验证失败", getVoucherMsg(mParams.getPayInfo()));
                        break;
                    // Handled like the new-fingerprint case, but shows the verify-failed toast;
                    // fingerprint payment is also switched off.
                    case -1005:
                        CJPayBasicUtils.displayToast(getVMContext().mContext, R.string.cj_pay_fingerprint_verify_failed);
                        mSystemCancelFingerprint = true;
                        cancelFingerprint(fingerprintDialog);
                        closeFingerprint();
                        gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1005, "验证失败", getVoucherMsg(mParams.getPayInfo()));
                        break;
                    // Ignored after a manual cancel. Otherwise the first such callback cancels and
                    // switches to password, and the system flag makes any repeat a no-op. This
                    // branch sends no tracking events.
                    case 5:
                        if (!mManualCancelFingerprint) {
                            if (!mSystemCancelFingerprint) {
                                cancelFingerprint(fingerprintDialog);
                                gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                            }
                            mSystemCancelFingerprint = true;
                        }
                        break;
                    // Every other code reports -1006 whatever the real value is. It switches to
                    // password only when the user has not cancelled, but counts the attempt in
                    // both cases.
                    default:
                        if (!mManualCancelFingerprint) {
                            // 其他错误，使用密码验证
                            mSystemCancelFingerprint = true;
                            cancelFingerprint(fingerprintDialog);
                            gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                        }
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1006, "其他错误", getVoucherMsg(mParams.getPayInfo()));

                }
            }
        });
    }

    // 降噪指纹弹框
    private void showVerifyNoiseReductionDialog() {
        // Mirrors showVerifyDialog with the noise-reduction dialog, which has no single button, so
        // no single-button handler or text is set and the -1003 branch does not change button
        // mode.
        if (fingerprintService == null) {
            return;
        }
        mSystemCancelFingerprint = false;
        mManualCancelFingerprint = false;
        CJPayFingerprintNoiseReductionDialog fingerprintDialog =
                new CJPayFingerprintNoiseReductionDialog(getVMContext().mContext, R.style.CJ_Pay_Dialog_With_Layer);
        fingerprintDialog.setBtnLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManualCancelFingerprint = true;
                cancelFingerprint(fingerprintDialog);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "取消", getVoucherMsg(mParams.getPayInfo()));
                if (mFingerprintListener != null) {
                    mFingerprintListener.onFingerprintCancel("");
                }
                if (isFrontWithoutDiscount() && !getVMContext().getVerifyParams().insufficientParams.isInsufficientBalanceScene
                        && getVMContext().mManage != null && getVMContext().mManage.getCallBack() != null) {
                    getVMContext().mManage.getCallBack().toConfirm();//前置的时候，前端发起确认接口
                }
            }
        });
        fingerprintDialog.setBtnRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManualCancelFingerprint = true;
                cancelFingerprint(fingerprintDialog);
                gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                UploadEventUtils.walletFingerprintVerifyPageClick(getVMContext(), "输入密码", getVoucherMsg(mParams.getPayInfo()));
            }
        });
        fingerprintDialog.setTitle(getVMContext().mContext.getString(R.string.cj_pay_fingerprint_verify_tips));
        // Same 200 ms delayed show as the traditional dialog, skipped once the code has cancelled
        // the scan.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getVMContext().mContext != null &&
                        !((BaseActivity) getVMContext().mContext).isFinishing() &&
                        !mSystemCancelFingerprint) {
                    fingerprintDialog.show();
                }
            }
        }, 200);
        // 启动指纹
        fingerprintService.verifyFingerprint(getVMContext().getVerifyParams().idParams.getUid(), new ICJPayFingerprintVerifyCallback() {
            @Override
            public void onVerifySucceeded(String token) {
                // Same success path as the traditional dialog: store the token, cancel the scan,
                // show loading and send the confirm with this VM as the callback target.
                mToken = token;
                // 识别成功
                UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 1, 0, "", getVoucherMsg(mParams.getPayInfo()));
                cancelFingerprint(fingerprintDialog);
                if (mFingerprintListener != null) {
                    mFingerprintListener.onFingerprintStart();
                }
                if (mFragment != null) {
                    mFragment.showLoading();
                }
                CJPayOneTimePwd oneTimePwd = getOneTimePwd(mToken);
                JSONObject params = new JSONObject();
                try {
                    params.put("one_time_pwd", oneTimePwd.toJson());
                    params.put("req_type", "7");
                    params.put("selected_open_nopwd", mAgreementIsChecked);
                    getVMContext().shareParams.put("one_time_pwd", oneTimePwd.toJson().toString());
                    getVMContext().mMode.doTradeConfirm(params, VerifyFingerprintVM.this);

                    if (mFingerprintListener != null) {
                        mFingerprintListener.onTradeConfirmStart();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onVerifyFailed(int errorNo) {
                // 识别失败
                switch (errorNo) {
                    case -1000:
                        // 识别新指纹
                        CJPayBasicUtils.displayToast(getVMContext().mContext, R.string.cj_pay_fingerprint_new_fingerprint_tips);
                        mSystemCancelFingerprint = true;
                        cancelFingerprint(fingerprintDialog);
                        closeFingerprint();
                        gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1000, "指纹发生变化", getVoucherMsg(mParams.getPayInfo()));
                        break;
                    // Only the title colour changes here; the dialog is not switched to another
                    // button mode.
                    case -1003:
                        // 验证失败
                        fingerprintDialog.setTitle(getVMContext().mContext.getString(com.android.ttcjpaysdk.thirdparty.fingerprint.R.string.cj_pay_fingerprint_try_again),
                                getVMContext().mContext.getResources().getColor(R.color.cj_pay_color_red));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getVMContext().mContext != null &&
                                        !((BaseActivity) getVMContext().mContext).isFinishing()) {
                                    fingerprintDialog.setTitle(getVMContext().mContext.getString(R.string.cj_pay_fingerprint_verify_tips),
                                            getVMContext().mContext.getResources().getColor(R.color.cj_pay_color_black_34));

                                }
                            }
                        }, 1000);
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1003, "验证失败", getVoucherMsg(mParams.getPayInfo()));
                        break;
                    case -1005:
                        CJPayBasicUtils.displayToast(getVMContext().mContext, R.string.cj_pay_fingerprint_verify_failed);
                        mSystemCancelFingerprint = true;
                        cancelFingerprint(fingerprintDialog);
                        closeFingerprint();
                        gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1005, "验证失败", getVoucherMsg(mParams.getPayInfo()));
                        break;
                    // As in the traditional dialog, code 5 routes to password at most once and is
                    // ignored after a manual cancel.
                    case 5:
                        if (!mManualCancelFingerprint) {
                            if (!mSystemCancelFingerprint) {
                                cancelFingerprint(fingerprintDialog);
                                gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                            }
                            mSystemCancelFingerprint = true;
                        }
                        break;
                    default:
                        if (!mManualCancelFingerprint) {
                            // 其他错误，使用密码验证
                            mSystemCancelFingerprint = true;
                            cancelFingerprint(fingerprintDialog);
                            gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                        }
                        UploadEventUtils.walletFingerprintVerifyPageInput(getVMContext(), ++mCheckResultCount, getVoucherMsg(mParams.getPayInfo()));
                        UploadEventUtils.walletFingerprintVerifyResult(getVMContext(), 0, -1006, "其他错误", getVoucherMsg(mParams.getPayInfo()));

                }
            }
        });
    }

    /**
     * Splits the token on "|" and uses field 3 as a hex key and field 7 as an int for the OTP
     * generator, so the token needs at least eight fields; a shorter one throws
     * ArrayIndexOutOfBoundsException and a non-numeric field 7 throws NumberFormatException.
     */
    private CJPayOneTimePwd getOneTimePwd(String result) {
        String deviceId = result.split("\\|")[3];
        int i = Integer.parseInt(result.split("\\|")[7]);
        // The serial number is read per uid and host aid, then Base64-decoded to its raw string.
        String serialNum = CJPayFingerprintSharedPrefUtils.getInstance().getSerialNum(
                getVMContext().getVerifyParams().idParams.getUid(),CJPayHostInfo.aid);
        serialNum = new String(Base64.decode(serialNum, Base64.NO_WRAP));
        CJPayOTPGenerator otpGenerator = new CJPayOTPGenerator(hexStringToByteArray(deviceId), 6, i);
        String otp = otpGenerator.generateOTP();
        // Both the OTP and the decoded serial are encrypted with the current process_id before
        // being packed.
        otp = CJPayEncryptUtil.getEncryptDataWithoutMd5(otp, getVMContext().getVerifyParams().
                requestParams.getProcessInfo().process_id);
        serialNum = CJPayEncryptUtil.getEncryptDataWithoutMd5(serialNum, getVMContext().getVerifyParams().
                requestParams.getProcessInfo().process_id);
        return buildOneTimePwd(otp, serialNum);
    }

    /**
     * Packs an already-encrypted OTP and serial under password type "1"; public, so other callers
     * can reuse it.
     */
    public CJPayOneTimePwd buildOneTimePwd(String otp, String serialNum) {
        CJPayOneTimePwd otm = new CJPayOneTimePwd();
        otm.pwd_type = "1";
        otm.token_code = otp;
        otm.serial_num = serialNum;
        return otm;
    }

    /**
     * Turns each pair of hex digits into one byte; for example "0aff" gives {0x0A, (byte) 0xFF},
     * which is -1. An odd length throws StringIndexOutOfBoundsException on the last pair, and a
     * non-hex character makes Character.digit return -1.
     */
    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    // 切换密码支付
    private void gotoPwdConfirm(int anim) {
        // Nothing happens when the context has no password VM. The same animation is passed as
        // both the enter and the exit animation.
        VerifyPasswordVM passwordVM = getVMContext().getPwdVM();
        if (passwordVM != null) {
            passwordVM.firstStart(VerifyBaseManager.VERIFY_TYPE_PWD, anim, anim,mHasMask);
        }
    }

    // 关闭指纹识别功能
    private void closeFingerprint() {
        // A null callback is passed, so nothing here waits for the close to finish before the flow
        // moves on.
        ICJPayFingerprintService fingerprintService = CJPayServiceManager.getInstance().
                getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            fingerprintService.closeFingerprint(getVMContext().mContext,
                    getVMContext().getVerifyParams().idParams.getUid(), null);
        }
    }

    @Override
    public boolean needCloseVerifyWhenCancel() {
        if (getVMContext().getVerifyParams().mIsFront) {
            return true;
        }
        return false;
    }

    /**
     * Requires an Activity context that is not finishing; the server-failure dialog and its button
     * check this before touching the UI.
     */
    public boolean isActivityAvailable() {
        return getVMContext() != null && getVMContext().mContext != null && (getVMContext().mContext instanceof Activity)
                && !((Activity) getVMContext().mContext).isFinishing();
    }

    public OnFingerprintListener getFingerprintListener() {
        return mFingerprintListener;
    }

    public void showServerVerifyFailedDialog() {
        // The dialog has a single button, which dismisses the dialog and switches to password; the
        // button re-checks the activity because the tap can come after the activity started
        // finishing.
        if (isActivityAvailable()) {
            mServerVerifyFailedDialog = CJPayDialogUtils.initDialog(
                    CJPayDialogUtils.getDefaultBuilder((Activity) getVMContext().mContext)
                    .setTitle(getVMContext().mContext.getString(
                            com.android.ttcjpaysdk.thirdparty.fingerprint.R.string.cj_pay_fingerprint_server_verify_failed_title))
                    .setSingleBtnBold(true)
                    .setSubTitle(getVMContext().mContext.getString(
                            com.android.ttcjpaysdk.thirdparty.fingerprint.R.string.cj_pay_fingerprint_server_verify_failed_sub_title))
                    .setSingleBtnStr(getVMContext().mContext.getString(
                            com.android.ttcjpaysdk.thirdparty.fingerprint.R.string.cj_pay_fingerprint_server_verify_failed_btn))
                    .setSingleBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isActivityAvailable()) {
                                return;
                            }
                            if (mServerVerifyFailedDialog != null && mServerVerifyFailedDialog.isShowing()) {
                                mServerVerifyFailedDialog.dismiss();
                            }
                            gotoPwdConfirm(isFrontWithoutDiscount() ? VerifyBaseManager.START_ANIM_DONN_UP : VerifyBaseManager.START_ANIM_RIGHT_LEFT);
                        }
                    }));
            mServerVerifyFailedDialog.show();
        }
    }

    @Override
    public int getPageHeight() {
        // Only the discount fragment gives a fixed height; the dialog path reports 0.
        if (isShowDiscountFragment()) {
            return 470;
        } else {
            return 0;
        }
    }

    /**
     * Insufficient-balance guidance wins over front marketing: with both flags set, no discount
     * fragment is shown.
     */
    private boolean isShowDiscountFragment() {
        // 余额不足引导
        if (getVMContext().getVerifyParams().insufficientParams.isFromInsufficientBalance) {
            return false;
        }
        //前置营销
        if (getVMContext().getVerifyParams().insufficientParams.isFromFrontMethod) {
            return true;
        }
        return false;
    }

    private boolean isFrontWithoutDiscount() {
        // Truth table: insufficient balance with dialog style gives true; insufficient balance
        // without dialog style, or front marketing, gives false; otherwise the mIsFront flag
        // decides.
        if (getVMContext().getVerifyParams().insufficientParams.isFromInsufficientBalance &&
                getVMContext().getVerifyParams().insufficientParams.isDialogStyle) {
            return true;
        }
        // && binds tighter than ||, so this reads (insufficient and not dialog style) or front
        // method.
        if (getVMContext().getVerifyParams().insufficientParams.isFromInsufficientBalance &&
                !getVMContext().getVerifyParams().insufficientParams.isDialogStyle||
                getVMContext().getVerifyParams().insufficientParams.isFromFrontMethod) {
            return false;
        }
        return getVMContext().getVerifyParams().mIsFront;
    }

    public boolean isLocalEnableFingerprint() {
        // The final true argument is passed through to the service unchanged; without a service
        // this reports fingerprint as not enabled.
        if (fingerprintService != null) {
            return fingerprintService.isLocalEnableFingerprint(getVMContext().mContext,
                    getVMContext().getVerifyParams().idParams.getUid(), true);
        }
        return false;
    }
}
