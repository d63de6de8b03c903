/*
 * Runs the six-digit password step of a payment verification flow. It creates a
 * VerifyPasswordFragment, hands it live configuration through the GetParams adapter `mParams`, and
 * receives the user's actions through the OnActionListener `mActionLister`. On confirm, the
 * password is stored in the VM context's shareParams and sent through `doTradeConfirm` with this
 * VM as the receiver. The onConfirm* overrides then update the fragment, choose follow-up UI and
 * report analytics. An Observer registered in the constructor and unregistered in release clears
 * the input on password changes and resends the confirm with a forget-password token. Counters and
 * guide choices kept in fields feed every analytics call.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPwdVerifyTokenEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayPasswordChangeEvent;
import com.android.ttcjpaysdk.base.framework.event.HidePreDialogEvent;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.serverevent.ServerEventManager;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayRetainUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayEncryptUtil;
import com.android.ttcjpaysdk.thirdparty.base.R;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.RetainInfoExtra;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseManager;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyNoPwdPayParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.CJPayPasswordLockTipDialog;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment;

import org.json.JSONObject;

/**
 * One instance can create the fragment several times: each start path calls createFragment, which
 * replaces `mFragment`. The fields below live on the VM, so they survive those re-creations.
 */
public class VerifyPasswordVM extends VerifyBaseVM {
    /**
     * Fixed label passed in the same argument position to every page analytics call in this class.
     */
    private static final String FINGER = "指纹";
    private VerifyPasswordFragment mFragment;
    /**
     * Incremented only in onBtnConfirmClick and reset to 0 by every start path. It therefore
     * counts button clicks since the page was last opened.
     */
    private int mInputPassWordDoneCount = 0;//点击确认按钮的次数
    /**
     * Incremented on each completed entry and never reset in this class, so it keeps counting
     * across re-opened pages of the same VM.
     */
    private int mCompletePasswordCount;//输完密码的次数

    /**
     * Tri-state string. It stays "" until the fragment reports a fingerprint choice, then becomes
     * "true" or "false". getIsFingerprintDefault falls back to the server's `choose` flag only
     * while it is still empty.
     */
    private String isFingerprintDefault = "";
    /**
     * Sent as `selected_open_nopwd` in every confirm request this class builds: onConfirm,
     * doConfirmAgain and the token event.
     */
    private boolean mIsCheckAgreement = false;
    /**
     * "" until onCheckStatus fires, then "1" or "0". getGuideChoose prefers this user choice over
     * the server defaults.
     */
    private String mIsCheck = "";
    /**
     * The animation and mask fields are saved only by firstStart, so gotoFingerConfirm can open
     * the fingerprint page with the same transition.
     */
    private int mInAnim;
    private int mOutAnim;
    private boolean mHasMask;

    /**
     * The last confirm response, assigned at the start of onConfirmResponse. The forget-password
     * dialog events report nothing and face verification uses an empty trade number while it is
     * still null.
     */
    CJPayTradeConfirmResponseBean tradeConfirmResponseBean = null;

    /**
     * Installed on every fragment that createFragment builds. Most callbacks only report analytics
     * from the current counters and params; onConfirm, verifyFace, verifyMemberAuthOrBindCard and
     * onTopRightBtnClick drive the flow.
     */
    private VerifyPasswordFragment.OnActionListener mActionLister = new VerifyPasswordFragment.OnActionListener() {
        @Override
        public void onCompletePassword() {
            // Incremented before the report, so the first completed entry is reported as 1.
            mCompletePasswordCount++;
            UploadEventUtils.walletPasswordVerifyPageInput(
                    getVMContext(),
                    mCompletePasswordCount,
                    getVoucherMsg(mParams.getPayInfo()),
                    FINGER,
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()),
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getTipsLabel(mParams.getNoPwdPayParams()),
                    getEnable(mParams.getTopRightBtnInfo()));
        }

        @Override
        public void onInputPwd() {

        }

        @Override
        public void onDeletePwd() {

        }

        @Override
        public void onConfirm(String pwd) {
            // The password is kept in shareParams so that doConfirmAgain and the token event in
            // `mObserver` can resend it after the fragment is gone.
            getVMContext().shareParams.put("pwd", pwd);
            if(mParams != null && mParams.getPreBioGuideInfo() != null) {
                getVMContext().shareParams.put("open_pre_bio_guide", String.valueOf(mParams.getPreBioGuideInfo().choose));
            }
            // The height is read while the fragment exists. Without a fragment, getPageHeight
            // would return its 470 fallback instead.
            getVMContext().shareParams.put("result_height", String.valueOf(getPageHeight()));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pwd", pwd);
                // Every password confirm from this page and from doConfirmAgain uses req_type "6";
                // only the forget-password token path sends "9".
                jsonObject.put("req_type", "6");
                jsonObject.put("selected_open_nopwd", mIsCheckAgreement);
                // This VM is passed as the receiver of the result. Loading and the connecting flag
                // are set only after the request is handed off, and nothing here runs if an
                // earlier put throws.
                getVMContext().mMode.doTradeConfirm(jsonObject, VerifyPasswordVM.this);
                getFragment().showLoading();
                // Marks a request as in flight. onConfirmResponse, onConfirmFailed and
                // onConfirmDefault each set it back to false.
                setQueryConnecting(true);
            } catch (Exception e) {

            }
        }

        @Override
        public void onForgetPwd() {
            // Reports the visible forget-password text and the number of completed entries so far,
            // then sends a separate MSSDK report.
            UploadEventUtils.walletPasswordVerifyPageForgetClick(
                    getVMContext(),
                    getVoucherMsg(mParams.getPayInfo()),
                    getFragment().getForgetPwdViewText(),
                    FINGER,
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()),
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    mCompletePasswordCount);
            CJPayMSSDKManager.report("caijing_forget_pay_pwd_request");
        }

        @Override
        public void onKeepDialogDoExit() {
            // In front mode, leaving goes back through the manager callback's `toConfirm`.
            // Otherwise every fragment on the stack is finished. Each hop is null-checked, so a
            // missing manager or stack makes this a no-op.
            if (getVMContext() != null) {
                if (getVMContext().getVerifyParams().mIsFront) {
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
        public void onBtnConfirmClick() {
            // Incremented before the report, so the event already includes this click.
            mInputPassWordDoneCount++;
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(
                    getVMContext(),
                    1,/*1-点击免密支付；0-点击密码支付；2-点击切换按钮开启免密；3-点击切换按钮关闭免密；4-点击文案*/
                    getVoucherMsg(mParams.getPayInfo()),
                    FINGER,
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()),
                    mCompletePasswordCount,
                    mInputPassWordDoneCount,
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getGuideChoose(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()));
        }

        @Override
        public void onCheckAgreement(boolean status) {
            // Only stored here; it takes effect when the next confirm request is built.
            mIsCheckAgreement = status;
        }

        @Override
        public void onCheckStatus(boolean isChecked) {
            // Recorded as "1" or "0" for getGuideChoose, and the same flag picks event value 2 or
            // 3 below.
            if (isChecked) {
                mIsCheck = "1";
            } else {
                mIsCheck = "0";
            }
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(
                    getVMContext(),
                    isChecked ? 2 : 3,/*1-点击免密支付；0-点击密码支付；2-点击切换按钮开启免密；3-点击切换按钮关闭免密；4-点击文案*/
                    getVoucherMsg(mParams.getPayInfo()),
                    FINGER,
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()),
                    mCompletePasswordCount,
                    mInputPassWordDoneCount,
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getGuideChoose(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()));
        }

        @Override
        public void onLeftCloseClicked() {
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(
                    getVMContext(),
                    0,/*1-点击免密支付；0-点击密码支付；2-点击切换按钮开启免密；3-点击切换按钮关闭免密；4-点击文案*/
                    getVoucherMsg(mParams.getPayInfo()),
                    FINGER,
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()),
                    mCompletePasswordCount,
                    mInputPassWordDoneCount,
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getGuideChoose(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()));
        }

        @Override
        public void onKeepDialogShow(boolean keepDialogStatus, int retainType, String cashDeskId, String jhMerchantId) {
            // Only in non-front mode is the manager told that a keep dialog has been shown.
            if (!getVMContext().getVerifyParams().mIsFront) {
                getVMContext().mManage.setHasShowedKeepDialog();
            }
            // Only retain types 1 and 2 trigger the server-side eventUpload. getActivityLabel also
            // maps only these two types to a message and returns "" for any other.
            if (retainType == 1 || retainType == 2) {
                eventUpload(retainType);
            }
            UploadEventUtils.walletPasswordKeepPopShow(
                    getVMContext(),
                    keepDialogStatus,
                    getActivityLabel(retainType),
                    cashDeskId, jhMerchantId);
        }

        @Override
        public void onKeepDialogClick(boolean byBack,
                                      boolean keepDialogStatus,
                                      int retainType,
                                      String cashDeskId, String jhMerchantId, String buttonDesc) {
            UploadEventUtils.walletPasswordKeepPopClick(
                    getVMContext(),
                    byBack,
                    keepDialogStatus,
                    getActivityLabel(retainType),
                    cashDeskId, jhMerchantId, buttonDesc);
        }

        @Override
        public void onVerifyDialogShow(String targetTradeNo) {
            // Skipped until a confirm response exists, since the retry count comes from that
            // response's forget-password info.
            if(tradeConfirmResponseBean != null) {
                UploadEventUtils.walletForgetPwdVerifyPopImpl(
                        getVMContext(),
                        tradeConfirmResponseBean.forget_pwd_info.times,
                        targetTradeNo);
            }
        }

        @Override
        public void onVerifyDialogClick(String targetTradeNo) {
            if(tradeConfirmResponseBean != null) {
                UploadEventUtils.walletForgetPwdVerifyPopBtnClick(
                        getVMContext(),
                        tradeConfirmResponseBean.forget_pwd_info.times,
                        targetTradeNo);
            }
        }

        @Override
        public void onFirstFrame() {
            // Reports the first frame to the monitor under the password check name.
            getVMContext().mMonitorManager.doFirstPageShow("密码");
        }

        @Override
        public void onAgreementClicked() {
            UploadEventUtils.walletPayWithoutPwdBtnTextGuideClick(
                    getVMContext(),
                    4,/*1-点击免密支付；0-点击密码支付；2-点击切换按钮开启免密；3-点击切换按钮关闭免密；4-点击文案*/
                    getVoucherMsg(mParams.getPayInfo()),
                    FINGER,
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()),
                    mCompletePasswordCount,
                    mInputPassWordDoneCount,
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getGuideChoose(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()));
            // Besides the click event, the agreement impression is reported with the verify-page
            // position label.
            UploadEventUtils.walletOneStepPswdSettingAgreementImp(getVMContext(), "支付验证页");
        }

        @Override
        public void verifyFace(CJPayFaceVerifyInfo verifyInfo) {
            // Face verification is delegated to the sibling face VM. If the context has none, the
            // request is dropped.
            VerifyFaceVM vm = getVMContext().getVerifyFaceVM();
            if (vm != null) {
                // Uses the trade number of the last confirm response, or "" before any response;
                // 1004 is passed through unchanged. The callbacks let the fragment switch its
                // state around the face check.
                vm.startFaceCheck(verifyInfo, tradeConfirmResponseBean != null ? tradeConfirmResponseBean.out_trade_no: "", 1004, new VerifyFaceVM.IFaceCheckCallback() {
                    @Override
                    public void faceCheckStart() {
                        getFragment().faceVerifyStart();
                    }
                    @Override
                    public void faceCheckEnd() {
                        getFragment().faceVerifyEnd();
                    }
                    @Override
                    public boolean handleFaceBackToHomeEvent() {
                        return true;
                    }
                });
            }
        }

        @Override
        public void verifyMemberAuthOrBindCard(String urlStr) {
            // Builds host info from the request's appId and merchantId and opens the given URL
            // through the H5 service. When no H5 service is registered, nothing happens.
            String appId = getVMContext().getVerifyParams().requestParams.getAppId();
            String merchantId = getVMContext().getVerifyParams().requestParams.getMerchantId();
            ICJPayH5Service h5service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);

            if (h5service != null) {
                CJPayHostInfo hostInfo = new CJPayHostInfo();
                hostInfo.merchantId = merchantId;

                hostInfo.appId = appId;
                h5service.startH5(new H5ParamBuilder().setContext(getVMContext().mContext).setUrl(urlStr)
                        .setHostInfo(CJPayHostInfo.toJson(hostInfo)));
            }
        }

        @Override
        public void onFingerprintDefaultChoose(Boolean choose) {
            // `choose` is a Boolean that is unboxed here, so it must be non-null.
            if (choose) {
                isFingerprintDefault = "true";
            } else {
                isFingerprintDefault = "false";
            }
        }

        @Override
        public void onSavePreBioGuideInfo() {
            // Stores the same guide choice and page height as onConfirm, but without a password.
            if (mParams != null && mParams.getPreBioGuideInfo()!= null) {
                getVMContext().shareParams.put("open_pre_bio_guide", String.valueOf(mParams.getPreBioGuideInfo().choose));
            }

            getVMContext().shareParams.put("result_height", String.valueOf(getPageHeight()));
        }

        @Override
        public void onTopRightBtnClick() {
            // A fingerprint biometric button switches to the fingerprint page, and a face button
            // asks the fragment for verify info with "1". Any other action type is ignored.
            // getTopRightBtnInfo already hides fingerprint buttons when fingerprint is not enabled
            // locally.
            if(mParams != null) {
                if(mParams.getTopRightBtnInfo() != null) {
                    CJPayTopRightBtnInfo btnInfo = mParams.getTopRightBtnInfo();
                    if (btnInfo.getActionType() == CJPayTopRightBtnInfo.ActionType.BIO_VERIFY && btnInfo.getBioType() == CJPayTopRightBtnInfo.BioType.FINGER) {
                        gotoFingerConfirm();
                    } else if (btnInfo.getActionType() == CJPayTopRightBtnInfo.ActionType.FACE_VERIFY) {
                        mFragment.getVerifyInfo("1");
                    }
                }
            }
        }
    };

    /**
     * A read-through adapter: each getter reads the VM context's verify params at call time. The
     * fragment therefore always sees the current values rather than a snapshot.
     */
    private VerifyPasswordFragment.GetParams mParams = new VerifyPasswordFragment.GetParams() {
        @Override
        public CJPayProtocolGroupContentsBean getOneStepGuideInfo() {
            // Returns null when no one-step params are configured.
            if(getVMContext().getVerifyParams().oneStepParams == null) {
                return null;
            }
            return getVMContext().getVerifyParams().oneStepParams.getOneStepParams();
        }

        @Override
        public VerifyThemeParams getThemeParams() {
            return getVMContext().getVerifyParams().themeParams;
        }

        @Override
        public CJPayPayInfo getPayInfo() {
            return getVMContext().getVerifyParams().mPayInfo;
        }

        @Override
        public boolean isFront() {
            return getVMContext().getVerifyParams().mIsFront;
        }

        @Override
        public boolean isOneStep() {
            return getVMContext().getVerifyParams().mIsOneStepPay;
        }

        @Override
        public boolean isFrontStandard() {
            return getVMContext().getVerifyParams().mIsFrontStandard;
        }

        @Override
        public boolean showLeftClose() {
            return getVMContext().getVerifyParams().mShowLeftClose;
        }

        @Override
        public boolean getDefaultCheck() {
            return getVMContext().mDefaultCheck;
        }

        @Override
        public boolean getNormalCheck() {
            return getVMContext().mNormalCheck;
        }

        @Override
        public String getAppId() {
            return getVMContext().getVerifyParams().requestParams.getAppId();
        }

        @Override
        public String getMerchantId() {
            return getVMContext().getVerifyParams().requestParams.getMerchantId();
        }

        @Override
        public CJPayKeepDialogInfo getKeepDialogInfo() {
            // Never returns null. A fresh empty CJPayKeepDialogInfo stands in when no keep dialog
            // is configured.
            VerifyKeepDialogParams params = getVMContext().getVerifyParams().keepDialogParams;
            if (params != null) {
                CJPayKeepDialogInfo keepDialogInfo = params.getKeepDialog();
                if(keepDialogInfo != null) {
                    return keepDialogInfo;
                }
            }
            return new CJPayKeepDialogInfo();
        }

        @Override
        public boolean isFastPay() {
            return getVMContext().getVerifyParams().mIsFastPay;
        }

        @Override
        public String getFastPayMsg() {
            // Returns null when no fast-pay params exist.
            if (getVMContext().getVerifyParams().fastPayParams == null) {
                return null;
            }
            return getVMContext().getVerifyParams().fastPayParams.getPwdMsg();
        }

        @Override
        public Boolean isCanBackDirectly() {
            return getVMContext().getVerifyParams().insufficientParams.isInsufficientBalanceScene;
        }

        @Override
        public CJPayProcessInfo getProcessInfo() {
            return getVMContext().getVerifyParams().requestParams.getProcessInfo();
        }

        @Override
        public CJPayRiskInfo getRiskInfo() {
            return getVMContext().getVerifyParams().requestParams.getHttpRiskInfo(false);
        }

        @Override
        public String getTradeNo() {
            return getVMContext().getVerifyParams().requestParams.getTradeConfirmParams().trade_no;
        }

        @Override
        public CJPayPreBioGuideInfo getPreBioGuideInfo() {
            return getVMContext().getVerifyParams().preBioGuideInfo;
        }

        @Override
        public CJPayTopRightBtnInfo getTopRightBtnInfo() {
            // Returns null when there are no pwdPayParams or no button. A fingerprint biometric
            // button is returned only if the fingerprint VM exists and reports fingerprint enabled
            // locally; any other button is returned as is. For example, BIO_VERIFY with FINGER
            // while fingerprint is disabled gives null, so getEnable reports "".
            if (getVMContext().getVerifyParams().pwdPayParams == null || getVMContext().getVerifyParams().pwdPayParams.getTopRightBtnInfo() == null) {
                return null;
            }
            CJPayTopRightBtnInfo btnInfo = getVMContext().getVerifyParams().pwdPayParams.getTopRightBtnInfo();
            if(btnInfo.getActionType() == CJPayTopRightBtnInfo.ActionType.BIO_VERIFY && btnInfo.getBioType() == CJPayTopRightBtnInfo.BioType.FINGER) {
                VerifyFingerprintVM vm = getVMContext().getVerifyFingerPrintVM();
                if (vm != null && vm.isLocalEnableFingerprint()) {
                    return btnInfo;
                }
            } else {
                return btnInfo;
            }
            return null;
        }

        @Override
        public VerifyNoPwdPayParams getNoPwdPayParams() {
            return getVMContext().getVerifyParams().noPwdPayParams;
        }

        @Override
        public RetainInfoExtra getRetainInfoExtra() {
            // The trade number's source depends on the mode. Front mode uses the trade-confirm
            // params' trade_no; otherwise it uses the keep dialog's tradeNoSp. It stays "" when
            // neither is present.
            RetainInfoExtra retainInfoExtra = new RetainInfoExtra(null, "");
            String tradeNo = "";
            if (isFront()) {
                if (!TextUtils.isEmpty(getVMContext().getVerifyParams().requestParams.getTradeConfirmParams().trade_no)) {
                    tradeNo = getVMContext().getVerifyParams().requestParams.getTradeConfirmParams().trade_no;
                }
            } else {
                if (getVMContext().getVerifyParams().keepDialogParams != null
                        && getVMContext().getVerifyParams().keepDialogParams.getKeepDialog() != null) {
                    tradeNo = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().tradeNoSp;
                }
            }
            // The trade number is always hashed before it is stored, including when it is empty.
            retainInfoExtra.hashedTradeNo = CJPayEncryptUtil.md5Encrypt(tradeNo);
            if (getVMContext().getVerifyParams().keepDialogParams != null
                    && getVMContext().getVerifyParams().keepDialogParams.getKeepDialog() != null
                    && getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().retain_info != null) {
                // retain_info is copied only when the keep dialog and its retain info exist;
                // otherwise the value set by the constructor remains.
                retainInfoExtra.retain_info = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().retain_info;
            }
            return retainInfoExtra;
        }
    };

    /**
     * Registers with the global EventManager on construction. release is the only place that
     * unregisters the observer.
     */
    public VerifyPasswordVM(VerifyVMContext vmContext) {
        super(vmContext);

        EventManager.INSTANCE.register(mObserver);
    }

    @Override
    public VerifyPasswordFragment getFragment() {
        return mFragment;
    }

    /**
     * Each call replaces `mFragment` with a new fragment. The same listener and params objects are
     * attached every time, so state kept in fields carries over.
     */
    private VerifyPasswordFragment createFragment() {
        mFragment = new VerifyPasswordFragment();
        mFragment.setOnActionListener(mActionLister);
        mFragment.setParams(mParams);
        return mFragment;
    }

    /**
     * Acts only for VERIFY_TYPE_PWD; any other type is ignored. It is the only start path that
     * saves the animations and mask for a later switch to fingerprint.
     */
    @Override
    public void firstStart(int type, int inAnim, int outAnim, boolean hasMask) {
        if (type == VerifyBaseManager.VERIFY_TYPE_PWD) {//密码验证
            mInAnim = inAnim;
            mOutAnim = outAnim;
            mHasMask = hasMask;
            mInputPassWordDoneCount = 0;//点击确认按钮的次数清零
            SourceManager.setSource("验证-六位密码");
            getVMContext().setCheckName("密码");
            // The fragment is started before the impression is reported. This path alone then
            // broadcasts HidePreDialogEvent.
            getVMContext().startFragment(createFragment(), true, inAnim, outAnim, hasMask);
            UploadEventUtils.walletPasswordVerifyPageImp(
                    getVMContext(),
                    getVoucherMsg(mParams.getPayInfo()),
                    FINGER,
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()),
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getTipsLabel(mParams.getNoPwdPayParams()),
                    getEnable(mParams.getTopRightBtnInfo()));
            EventManager.INSTANCE.notify(new HidePreDialogEvent());
        }
    }

    @Override
    public void startByFastPay(String errorCode, int inAnim, int outAnim, boolean hasMask) {
        // Opens the page only for these two error codes; any other code leaves this VM idle.
        // Unlike firstStart, it does not store inAnim, outAnim or hasMask.
        if (("CD002008").equals(errorCode) || ("CD002005").equals(errorCode)) {//需要密码验证
            mInputPassWordDoneCount = 0;//点击确认按钮的次数清零
            SourceManager.setSource("验证-六位密码");
            getVMContext().setCheckName("密码");
            getVMContext().startFragment(createFragment(), true, inAnim, outAnim, hasMask);
            UploadEventUtils.walletPasswordVerifyPageImp(
                    getVMContext(),
                    getVoucherMsg(mParams.getPayInfo()),
                    FINGER,
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()),
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getTipsLabel(mParams.getNoPwdPayParams()),
                    getEnable(mParams.getTopRightBtnInfo()));
        }
    }

    @Override
    public void release() {
        EventManager.INSTANCE.unregister(mObserver);
    }

    @Override
    public void onConfirmFailed() {
        // Without a context, this returns before touching the fragment or the connecting flag.
        if (getVMContext().mContext == null) {
            return;
        }
        // Shows the network error text on the page and clears the in-flight flag.
        getFragment().processViewStatus(true, getVMContext().mContext.getResources().getString(R.string.cj_pay_network_error), true);
        setQueryConnecting(false);

        // Reported as result 0 with code "-1", since no server response exists.
        UploadEventUtils.walletPasswordVerifyPageVerifyResult(
                getVMContext(),
                0,
                "-1",
                "网络异常",
                getVoucherMsg(mParams.getPayInfo()),
                mCompletePasswordCount,
                mInputPassWordDoneCount,
                getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                getGuideChoose(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                getIsFingerprintDefault(mParams.getPreBioGuideInfo()));
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean response) {
        // Saved first, so the forget-password dialog events fired later can read
        // `forget_pwd_info.times` from it.
        tradeConfirmResponseBean = response;
        // The result flag is 1 only for CD000000. Every other code, including CD002104, is
        // reported as 0 even though the UI treats CD002104 like CD000000 below.
        if ("CD000000".equals(response.code)) {
            UploadEventUtils.walletPasswordVerifyPageVerifyResult(
                    getVMContext(),
                    1,
                    response.code,
                    response.msg,
                    getVoucherMsg(mParams.getPayInfo()),
                    mCompletePasswordCount,
                    mInputPassWordDoneCount,
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getGuideChoose(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()));
        } else {
            UploadEventUtils.walletPasswordVerifyPageVerifyResult(
                    getVMContext(),
                    0,
                    response.code,
                    response.msg,
                    getVoucherMsg(mParams.getPayInfo()),
                    mCompletePasswordCount,
                    mInputPassWordDoneCount,
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getGuideChoose(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()));
        }
        // The in-flight flag is cleared for every response before any branch runs.
        setQueryConnecting(false);

        // Returns true when this VM shows its own follow-up UI (button handling or the server
        // error text) and false otherwise. For example, CD006003 with button_status "1" shows the
        // wrong-password state, runs processButtonInfo and returns true. Without that status it
        // updates the view after a 300 ms delay and returns false.
        if ("CD000000".equals(response.code) || "CD002104".equals(response.code)) {
            getFragment().processViewStatus(false, "", false);//去掉提示
            return false;
        } else if ("CD006003".equals(response.code)) {//密码错误
            processPwdWrong(response);
            if (response.button_info != null && "1".equals(response.button_info.button_status)) {//显示按钮
                getFragment().processViewStatus(true, "", false);
                processButtonInfo(response);
                return true;
            } else {
                getFragment().processViewStatusDelay(true, "", false, 300);
                return false;
            }
        } else if ("CD006012".equals(response.code)) {
            getFragment().processViewStatus(true, getVMContext().mContext.getResources().getString(R.string.cj_pay_server_error_toast), true);
            return true;
        } else if (response.button_info != null && "1".equals(response.button_info.button_status)) {//显示按钮
            if ("CD006004".equals(response.code)
                    || "CD006007".equals(response.code)) {
                getFragment().processPwdWrongPageShow(response.forget_pwd_info);
            }
            getFragment().processViewStatus(true, "", false);
            processButtonInfo(response);
            return true;
        } else {//直接提示
            getFragment().processViewStatusDelay(true, "", false, 300);
            return false;
        }
    }

    /**
     * Refreshes the forget-password area and the recommended alternative verify method from the
     * response.
     */
    private void processPwdWrong(CJPayTradeConfirmResponseBean response) {
        getFragment().processPwdWrongPageShow(response.forget_pwd_info);
        getFragment().processPwdWrongVerifyPay(response.recommend_verify_info);
    }

    private void processButtonInfo(CJPayTradeConfirmResponseBean response) {
        // A no-op without a context, forget_pwd_info or button_info. A response with a button but
        // no forget info therefore shows nothing beyond the earlier status update.
        if (getVMContext().mContext == null || response.forget_pwd_info == null || response.button_info == null) {
            return;
        }

        if ("CD006004".equals(response.code)
                || "CD006007".equals(response.code)) {//密码锁定或者冻结
            // The context is cast to BaseActivity here and in the error dialog branch, so it must
            // be a BaseActivity.
            showPwdLockTipDialog((BaseActivity) getVMContext().mContext, response.button_info);
        } else if ("4".equals(response.button_info.button_type)) {  // 4：输错密码后，页面中间的文案提示
            if (response.forget_pwd_info.show_style.equals("center")) {
                getFragment().setNewErrorTipView(response.button_info.page_desc, response.forget_pwd_info.desc);
            } else {
                if (!TextUtils.isEmpty(response.button_info.page_desc)) {
                    getFragment().setErrorTipView(response.button_info.page_desc);
                }
            }
        } else {
            // Every other button type goes to the inherited error dialog.
            showErrorDialog((BaseActivity) getVMContext().mContext, response.button_info);
        }
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean response, VerifyBaseVM vm) {
        // Only CD002005 is intercepted: the password page is reopened with fixed slide animations
        // and no mask, and true is returned. The toast is shown only for one-step payments. Any
        // other code returns false untouched.
        if ("CD002005".equals(response.code)) {//无风险信息
            if(getVMContext().mContext != null && vm.isOneStepPayment()) {
                CJPayBasicUtils.displayToastInternal(getVMContext().mContext, getVMContext().mContext.getResources().getString(R.string.cj_pay_not_risk_info), 0);
            }
            mInputPassWordDoneCount = 0;//点击确认按钮的次数清零
            SourceManager.setSource("验证-六位密码");
            getVMContext().setCheckName("密码");
            getVMContext().startFragment(createFragment(), true, VerifyBaseManager.START_ANIM_DONN_UP, VerifyBaseManager.START_ANIM_DONN_UP, false);
            UploadEventUtils.walletPasswordVerifyPageImp(
                    getVMContext(),
                    getVoucherMsg(mParams.getPayInfo()),
                    FINGER,
                    getIsFingerprintDefault(mParams.getPreBioGuideInfo()),
                    getGuideType(mParams.getPreBioGuideInfo(), mParams.getOneStepGuideInfo()),
                    getTipsLabel(mParams.getNoPwdPayParams()),
                    getEnable(mParams.getTopRightBtnInfo()));
            return true;
        }
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean response) {
        // Without a context, nothing is shown and the connecting flag stays set.
        if (getVMContext().mContext == null) {
            return;
        }
        getFragment().processViewStatus(true, response.msg, true);
        setQueryConnecting(false);
    }

    /**
     * Resends the confirm with the password saved by onConfirm. A null argument becomes an empty
     * object. Caller-supplied keys are kept, but pwd, req_type and selected_open_nopwd are always
     * overwritten.
     */
    @Override
    public void doConfirmAgain(JSONObject pwdJson) {
        if (pwdJson == null) {
            pwdJson = new JSONObject();
        }
        try {
            pwdJson.put("pwd", getVMContext().shareParams.get("pwd"));
            pwdJson.put("req_type", "6");
            pwdJson.put("selected_open_nopwd", mIsCheckAgreement);
            getVMContext().mMode.doTradeConfirm(pwdJson, VerifyPasswordVM.this);
            getFragment().showLoading();
            setQueryConnecting(true);
        } catch (Exception e) {

        }
    }

    /**
     * Returns "" without guide info or without a bio_type. An explicit user choice wins; otherwise
     * the server's `choose` decides. For example, bio_type set with isFingerprintDefault "" and
     * choose true gives "1"; after the user picks "false" it gives "0".
     */
    private String getIsFingerprintDefault(CJPayPreBioGuideInfo PreBioGuideInfo) {
        if (PreBioGuideInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(PreBioGuideInfo.bio_type) && "true".equals(isFingerprintDefault)) {
            return "1";
        } else if (!TextUtils.isEmpty(PreBioGuideInfo.bio_type) && "false".equals(isFingerprintDefault)) {
            return "0";
        } else if (!TextUtils.isEmpty(PreBioGuideInfo.bio_type) && TextUtils.isEmpty(isFingerprintDefault) && PreBioGuideInfo.choose) {
            return "1";
        } else if (!TextUtils.isEmpty(PreBioGuideInfo.bio_type) && TextUtils.isEmpty(isFingerprintDefault) && !PreBioGuideInfo.choose) {
            return "0";
        } else {
            return "";
        }
    }

    /**
     * "switch" is chosen when the one-step guide is needed and the experiment value is "1", or
     * when the bio style is SWITCH. "checkbox" is chosen for style CHECKBOX or a needed guide with
     * experiment value "0". The switch test runs first, so it wins when both match; any other case
     * gives "".
     */
    private String getGuideType(CJPayPreBioGuideInfo PreBioGuideInfo, CJPayProtocolGroupContentsBean oneStepGuideInfo) {
        String tradeGuideType = "";
        if (oneStepGuideInfo == null && PreBioGuideInfo == null) {
            return tradeGuideType;
        }
        // String.valueOf turns a null style into "null", which matches neither style name.
        if ((oneStepGuideInfo != null && oneStepGuideInfo.need_guide && "1".equals(CJPayABExperimentKeys.getInpayNoPwdGuide().value(true))) || (PreBioGuideInfo != null && "SWITCH".equals(String.valueOf(PreBioGuideInfo.style)))) {
            tradeGuideType = "switch";
        } else if ((PreBioGuideInfo != null && "CHECKBOX".equals(String.valueOf(PreBioGuideInfo.style))) || (oneStepGuideInfo != null && oneStepGuideInfo.need_guide && "0".equals(CJPayABExperimentKeys.getInpayNoPwdGuide().value(true)))) {
            tradeGuideType = "checkbox";
        }
        return tradeGuideType;
    }

    /**
     * Returns "" unless both guide objects exist. The user's toggle in mIsCheck takes precedence;
     * otherwise the server defaults from both guides yield "1" or "0".
     */
    private String getGuideChoose(CJPayPreBioGuideInfo PreBioGuideInfo, CJPayProtocolGroupContentsBean oneStepGuideInfo) {
        String choose = "";
        if (PreBioGuideInfo == null || oneStepGuideInfo == null) {
            return choose;
        }
        if (!TextUtils.isEmpty(mIsCheck)) {
            choose = mIsCheck;
        } else if (TextUtils.isEmpty(mIsCheck) && (!TextUtils.isEmpty(PreBioGuideInfo.bio_type) && PreBioGuideInfo.choose) || (oneStepGuideInfo.need_guide && oneStepGuideInfo.is_checked)) {
            choose = "1";
        } else if (TextUtils.isEmpty(mIsCheck) && (!TextUtils.isEmpty(PreBioGuideInfo.bio_type) && !PreBioGuideInfo.choose) || (oneStepGuideInfo.need_guide && !oneStepGuideInfo.is_checked)) {
            choose = "0";
        }
        return choose;
    }

    /**
     * Maps the voucher type to display text. Types 1, 2, 6, 7 and 10 use the server's message;
     * types 3, 4 and 5 build installment text; any other type gives "". The switch dereferences
     * voucher_type, so it must be non-null.
     */
    private String getVoucherMsg(CJPayPayInfo payInfo) {
        if (payInfo == null) {
            return "";
        }
        String voucherMsg = "";
        switch (payInfo.voucher_type) {
            case "1":
            case "2":
            case "6":
            case "7":
            case "10":
                voucherMsg = payInfo.voucher_msg;
                break;
            case "3":
                // The installment formats need a context and stay "" without one. Type 3 reads the
                // currency unit from the base module's resources, while types 4 and 5 read it from
                // the verify module.
                if (getVMContext() != null && getVMContext().mContext != null) {
                    voucherMsg = getVMContext().mContext.getResources().getString(R.string.cj_pay_currency_unit)
                            + payInfo.pay_amount_per_installment + "x️" + payInfo.credit_pay_installment + " 期(免手续费)";
                }
                break;
            case "4":
                if (getVMContext() != null && getVMContext().mContext != null) {
                    Context context = getVMContext().mContext;
                    voucherMsg = context.getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_currency_unit)
                            + payInfo.pay_amount_per_installment +
                            "x️" + payInfo.credit_pay_installment +
                            "期 (手续费" + context.getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_currency_unit) +
                            payInfo.real_fee_per_installment +
                            " " +
                            context.getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_currency_unit) +
                            payInfo.origin_fee_per_installment + "/期)";
                }
                break;
            case "5":
                if (getVMContext() != null && getVMContext().mContext != null) {
                    // Fills the currency unit, the per-installment amount and the installment
                    // count in that order. With amount "100" and count "3", the text is the unit
                    // followed by "100x️3期".
                    voucherMsg = String.format("%s%sx️%s期", getVMContext().mContext.getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_currency_unit),
                            payInfo.pay_amount_per_installment, payInfo.credit_pay_installment);
                }
                break;
            default:
                break;
        }
        return voucherMsg;
    }

    /**
     * Returns the server's verify description, or "" when the no-password params or their pay info
     * are absent.
     */
    private String getTipsLabel(VerifyNoPwdPayParams verifyNoPwdPayParams) {
        if(verifyNoPwdPayParams == null || verifyNoPwdPayParams.getPayInfo() == null) {
            return "";
        }
        return verifyNoPwdPayParams.getPayInfo().verify_desc;
    }

    /**
     * Reports the bio_type of the button getTopRightBtnInfo returned, so a filtered-out button
     * reports "".
     */
    private String getEnable(CJPayTopRightBtnInfo info) {
        if(info == null) {
            return "";
        }
        return info.bio_type;
    }
    /**
     * When the one-step params are checked, or in front one-step pay, this returns fixed slide
     * animations with a mask. Otherwise it defers to the base config.
     */
    @Override
    public PageConfig getPageConfig() {
        VerifyCommonParams params = getVMContext().getVerifyParams();

        if ((params.oneStepParams != null && params.oneStepParams.getOneStepParams() != null && params.oneStepParams.getOneStepParams().is_checked) || (params.mIsFront && params.mIsOneStepPay)) {
            PageConfig config = new PageConfig();
            config.inAnim = VerifyBaseManager.START_ANIM_DONN_UP;
            config.outAnim = VerifyBaseManager.START_ANIM_DONN_UP;
            config.hasMask = true;
            return config;
        }

        return super.getPageConfig();
    }

    /**
     * 470 is the fallback before any fragment has been created.
     */
    @Override
    public int getPageHeight() {
        if (mFragment != null) {
            return mFragment.getVerifyPasswordPageHeight();
        }
        return 470;
    }

    /**
     * Dereferences the keep dialog params and keep dialog, so both must exist. Only retain_info
     * may be null, giving "".
     */
    private String getActivityLabel(int retainType) {
        RetainInfo retainInfo = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().retain_info;
        if (retainInfo == null) {
            return "";
        }
        String retainMsg = "";
        switch(retainType) {
            case 1:
                retainMsg = retainInfo.retain_msg_text;
                break;
            case 2:
                retainMsg = retainInfo.retain_msg_bonus;
                break;
            default:
                retainMsg = "";
                break;
        }
        // Returns the text between the first and last '$'. For example, "get $10$ off" gives "10".
        // No '$', or a single one, gives "".
        int firstRate = retainMsg.indexOf('$');
        int secondRate = retainMsg.lastIndexOf('$');
        if (firstRate != -1 && firstRate < secondRate) {
            return retainMsg.substring(firstRate + 1, secondRate);
        }
        return "";
    }

    /**
     * Cancel goes back through the activity, and the button opens password retrieval with this
     * page's host info. Each click rechecks isFinishing because the dialog can outlive the
     * activity's active state.
     */
    protected void showPwdLockTipDialog(final BaseActivity activity, final CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null || activity == null) {
            return;
        }

        CJPayPasswordLockTipDialog returnDialog = new CJPayPasswordLockTipDialog(activity)
                .setTitle(buttonInfo.page_desc)
                .setButtonStr(buttonInfo.right_button_desc, buttonInfo.left_button_desc)
                .setOnActionListener(new CJPayPasswordLockTipDialog.OnActionListener() {
                    @Override
                    public void onClickCancel() {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        activity.onBackPressed();
                    }

                    @Override
                    public void onClickButton() {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        ErrorDialogUtil.goRetrievePassword(activity, createHostInfo());
                    }
                });
        if (!activity.isFinishing()) {
            returnDialog.show();
        }

    }

    /**
     * Sends a "retain_counter" server event with the keep dialog's merchant id. Any exception is
     * printed and swallowed, so a failure here never reaches the keep dialog callback.
     */
    private void eventUpload(int retainType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("merchant_id", getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().jh_merchant_id);
            jsonObject.put("event_code", "retain_counter");
            CJPayProcessInfo cjPayProcessInfo = getVMContext().getVerifyParams().requestParams.getProcessInfo();
            RetainInfo retainInfo = getVMContext().getVerifyParams().keepDialogParams.getKeepDialog().retain_info;
            JSONObject params = new JSONObject();
            params.put("process_info", cjPayProcessInfo.toJson());
            if (retainInfo != null) {
                // This writes retain_type into the shared RetainInfo object itself, not into a
                // copy, before it is serialized.
                retainInfo.retain_type = CJPayRetainUtils.INSTANCE.getRetainType(retainType);
                JSONObject retainInfoJson = CJPayJsonParser.toJsonObject(retainInfo);
                if(retainInfoJson != null) {
                    retainInfoJson.put("position", "verify_page");
                    params.put("retain_info", retainInfoJson);
                }
            }
            // params is sent as a JSON string, not as a nested object.
            jsonObject.put("params",params.toString());
            ServerEventManager.Companion.getInstance().eventUpload(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the password fragment, then starts the fingerprint VM with the animations saved by
     * firstStart. Nothing happens when there is no fingerprint VM.
     */
    private void gotoFingerConfirm() {
        VerifyFingerprintVM vm = getVMContext().getVerifyFingerPrintVM();
        if(vm != null) {
            getVMContext().finishFragment(mFragment, true);
            vm.firstStart(VerifyBaseManager.VERIFY_TYPE_FINGERPRINT, mInAnim, mOutAnim, mHasMask);
        }
    }

    /**
     * A password-change event clears the fragment's input. A forget-password token event resends
     * the confirm with the stored password, req_type "9" and the event's token.
     */
    private Observer mObserver = new Observer() {
        @Override
        public void onEvent(BaseEvent event) {
            if (event instanceof CJPayPasswordChangeEvent) {
                if (mFragment != null) {
                    mFragment.clearPwdStatus();
                }
            } else if (event instanceof CJPayForgetPwdVerifyTokenEvent) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pwd", getVMContext().shareParams.get("pwd"));
                    jsonObject.put("req_type", "9");
                    jsonObject.put("selected_open_nopwd", mIsCheckAgreement);
                    jsonObject.put("token", ((CJPayForgetPwdVerifyTokenEvent) event).getToken());
                    getVMContext().mMode.doTradeConfirm(jsonObject, VerifyPasswordVM.this);
                    getFragment().showLoading();
                    setQueryConnecting(true);
                } catch (Exception e) {

                }
            }
        }
        @Override
        public Class<BaseEvent>[] listEvents() {
            // Lists exactly the two event classes that onEvent checks for.
            return new Class[]{CJPayPasswordChangeEvent.class, CJPayForgetPwdVerifyTokenEvent.class};
        }
    };
}
