/*
 * Runs the password step of a payment verification flow. It picks a layout-specific wrapper from
 * the host's GetParams, connects that wrapper's keyboard, links and buttons to an OnActionListener
 * supplied by the host, and hands the typed password back through that listener. mWrapper is
 * created in bindViews and every later method reads views through it, so bindViews must run before
 * initActions and the status methods. After a wrong password it can show error tips or a
 * recommendation dialog, or ask the get_verify_info endpoint for another verification route, whose
 * result goes back to the listener. On back press it chooses between leaving and one of several
 * keep dialogs, using retain data from GetParams and the input flags it records.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayLoadingUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayRetainUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayKeepDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTalkbackKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDelayLoadUtils;
import com.android.ttcjpaysdk.base.utils.CJPayKeepDialogHelpUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.R;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayGetVerifyInfoParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayGetVerifyInfoResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPreBioGuideInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.ForgetPwdInfo;
import com.android.ttcjpaysdk.thirdparty.data.RecommendVerifyInfo;
import com.android.ttcjpaysdk.thirdparty.data.RetainInfoExtra;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyNoPwdPayParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyThemeParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.BasePasswordWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.CJPayChooseWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.NoPwdGuideAgreementBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordDiscountAgreementWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordFastPayWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordFreeGuideInPaymentWithInsuranceWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordFreeGuideInPaymentWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordNoiseReductionWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordShowButtonWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithAgreementGuideWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithDiscountNoiseReductionWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithDiscountWithInsuranceWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithDiscountWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithPreBioGuideDiscountWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWithPreBioGuideWrapper;
import com.android.ttcjpaysdk.thirdparty.verify.view.wrapper.PasswordWrapper;
import com.android.ttcjpaysdk.thirdparty.view.BasePwdEditText;

import org.json.JSONObject;

/**
 * Receives onComplete from the wrapper's password edit text once initActions registers the
 * fragment. setParams is expected before the views are bound, because WrapperFactory and the title
 * icon logic read mGetParams at that point.
 */
public class VerifyPasswordFragment extends VerifyBaseFragment implements BasePwdEditText.OnTextInputListener{
    /**
     * Layout-specific holder, chosen once in bindViews. Its getters can return null for views a
     * layout lacks, which is why most view access below is null-checked.
     */
    private BasePasswordWrapper mWrapper;

    /**
     * Read-only source of trade, merchant, guide and retain data. onBackPressed, the keep dialog
     * code and the error tips read it directly, so it must be set before those run.
     */
    private GetParams mGetParams;
    /**
     * Mirror of the edit text contents. The custom keyboard callbacks update it, and
     * clearPwdStatus resets it to an empty string.
     */
    private String mCurrentInputPwdStr;

    /**
     * Built by the first processPwdWrongVerifyPay call and reused afterwards. Whether it is
     * showing decides where getVerifyInfo puts its loading indicator.
     */
    private VerifyDialog verifyDialog = null;
    /**
     * Keep dialog created by the first showExitKeepDialog call. Later calls reuse this instance,
     * whatever dialog type they request.
     */
    private Dialog exitDialog = null;

    /**
     * Handle of the latest get_verify_info call, kept so onDestroyView can cancel it.
     */
    private ICJPayRequest mGetVerifyInfoRequest;

    private OnActionListener mOnActionListener;

    /**
     * Title and voucher flag for the type 0 keep dialog, filled by showOldKeepDialog just before
     * it calls showExitKeepDialog(0). mHasVoucher is also forced to true for types 1 and 2 and is
     * reported in every keep dialog callback.
     */
    String mKeepWindowTitle = "";
    boolean mHasVoucher = false;

    /**
     * Set just before a back press is routed through the activity, either from the title back
     * button or from closing a type 1 or 2 keep dialog.
     */
    boolean mIsLeftCloseClicked = false;

    /**
     * Set when the forget-password link is tapped or a password completes on the direct-confirm
     * path. In onBackPressed it turns a type 1 keep dialog into type 2 and lets the bonus-only
     * case show the new dialog.
     */
    boolean hasTriedInputPassword = false;
    /**
     * Set by every password completion and every guide button confirm. It swaps the keep dialog's
     * main and alternate button texts, changes what onContinue and onAnotherVerify do, and keeps a
     * face-verify top right button hidden in processViewStatus.
     */
    boolean hasVerifyPassword = false;
    /**
     * Button texts for the new keep dialog. showExitKeepDialog computes them, and they are echoed
     * to the listener in the show and click callbacks.
     */
    String keepDialogButtonDesc = "";
    String keepDialogAnotherVerify = "";

    /**
     * Starts at the factory default of 470. bindViews replaces it with the height WrapperFactory
     * chose for the selected layout.
     */
    private int mVerifyPasswordPageHeight = 470;

    /**
     * Set before initActions, because the pre-bio guide setup there calls the listener directly.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * Call before the view is bound. With null params WrapperFactory falls back to the plain
     * password layouts.
     */
    public void setParams(GetParams getParams) {
        mGetParams = getParams;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_password_verify_layout;
    }

    /**
     * Left empty; all view setup happens in bindViews, once the wrapper exists.
     */
    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Creates the wrapper, sets the accessibility text and the left icon, then defers the
     * wrapper's remaining init.
     */
    @Override
    protected void bindViews(View view) {

        // getWrapper also rewrites the static WrapperFactory.lastHeight, which is read a few lines
        // below. The two steps must stay together and in this order.
        mWrapper = WrapperFactory.getWrapper(view, mGetParams);

        // Default spoken label for the left button. It is replaced by the close label below when
        // the button is shown as a close icon.
        mWrapper.getBackView().setContentDescription(getContext().getResources().getString(R.string.cj_pay_pass_return_tallback));

        if (mWrapper.getMiddleTitleView() != null) {
            // Moves accessibility focus to the title 500 ms later, and only if the activity is
            // still alive by then.
            mWrapper.getMiddleTitleView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mWrapper.getMiddleTitleView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
            }, 500);
        }

        // Captures the height written by the getWrapper call above. A later getWrapper call
        // elsewhere would overwrite the static value, but not this copy.
        mVerifyPasswordPageHeight = WrapperFactory.lastHeight;
        // Example: a front payment not entered from fingerprint (getInAnim() is not 1) shows the
        // close icon with the close label. A non-front flow with showLeftClose false gets the back
        // arrow and keeps the return label.
        if (mGetParams != null && (mGetParams.isFront() || mGetParams.showLeftClose()) && !isFromFingerprint()) {
            mWrapper.getBackView().setImageResource(mWrapper.getTitleLeftCloseIcon());
            mWrapper.getBackView().setContentDescription(getContext().getResources().getString(R.string.cj_pay_pass_close_tallback));
        } else {
            mWrapper.getBackView().setImageResource(mWrapper.getTitleLeftArrowIcon());
        }

        delayLoad();
    }

    /**
     * Schedules mWrapper.delayInit through CJPayDelayLoadUtils.runAfterFirstFrame, tied to this
     * fragment, instead of running it inside bindViews.
     */
    private void delayLoad() {
        CJPayDelayLoadUtils.INSTANCE.runAfterFirstFrame(this, new Runnable() {
            @Override
            public void run() {
                mWrapper.delayInit();
            }
        });
    }

    /**
     * When the fragment becomes visible again, the root view is shown directly, without the slide
     * animation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }

    /**
     * Makes the root view visible on the first data load, also without animation.
     */
    @Override
    protected void initData() {
        inOrOutWithAnimation(false, true);
    }

    /**
     * Connects each wrapper control to this fragment or to the listener. Optional controls are
     * connected only when the chosen layout has them.
     */
    @Override
    protected void initActions(View view) {

        // The link is disabled and recoloured right after the reset page opens. onResume enables
        // it again.
        this.mWrapper.getForgetPwdView().setOnClickListener(new CJPayDebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hasTriedInputPassword = true;
                openForgotPassword();
                updateForgetPwdViewStatus(false);
                if (mOnActionListener != null) {
                    mOnActionListener.onForgetPwd();
                }
            }
        });
        mWrapper.getPwdEditTextView().setOnTextInputListener(this);
        mWrapper.getPwdEditTextView().setClickable(true);
        // The spoken description carries only the digit count. For example, after three digits the
        // resource is formatted with 3; the digits themselves are never read out.
        mWrapper.getPwdEditTextView().setContentDescription(getContext().getResources().getString(R.string.cj_pay_pass_input_tallback, mWrapper.getPwdEditTextView().getText().toString().length()));

        mWrapper.getPwdKeyboardView().setOnKeyListener(new CJPayTalkbackKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String value) {
                // The edit text holds the value; mCurrentInputPwdStr is copied from it after each
                // append rather than built up separately.
                mWrapper.getPwdEditTextView().append(value);
                mWrapper.getPwdEditTextView().setContentDescription(getContext().getResources().getString(R.string.cj_pay_pass_input_tallback, mWrapper.getPwdEditTextView().getText().toString().length()));
                mCurrentInputPwdStr = mWrapper.getPwdEditTextView().getText().toString();
                if (mOnActionListener != null) {
                    mOnActionListener.onInputPwd();
                }
            }

            @Override
            public void onDelete() {
                // Example: "1234" becomes "123". On empty text nothing is removed, but the
                // description is still refreshed and onDeletePwd still fires.
                String pwdStr = mWrapper.getPwdEditTextView().getText().toString();
                if (pwdStr.length() > 0) {
                    mWrapper.getPwdEditTextView().setText(pwdStr.substring(0, pwdStr.length() - 1));
                    mCurrentInputPwdStr = pwdStr.substring(0, pwdStr.length() - 1);
                }
                mWrapper.getPwdEditTextView().setContentDescription(getContext().getResources().getString(R.string.cj_pay_pass_input_tallback, mWrapper.getPwdEditTextView().getText().toString().length()));

                if (mOnActionListener != null) {
                    mOnActionListener.onDeletePwd();
                }
                // Any delete leaves the password incomplete, so the guide confirm buttons stay
                // disabled until onComplete enables them again.
                setGuideBtnEnabled(false);
            }
        });

        mWrapper.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a get_verify_info request is in flight. Otherwise the tap is
                // routed through the activity's back handling instead of closing here.
                if (getActivity() != null && !getIsQueryConnecting()) {
                    mIsLeftCloseClicked = true;
                    getActivity().onBackPressed();
                }
            }
        });


        // This button appears with the new error tip. It asks for another verification route with
        // noCheckPwd "1", which first asks the listener to save the pre-bio guide info.
        if (mWrapper.getNewPwdInputErrorTipVerify() != null) {
            mWrapper.getNewPwdInputErrorTipVerify().setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (mOnActionListener != null) {
                        getVerifyInfo("1");
                    }
                }
            });
        }

        if (mWrapper.getNoPwdCustomButton() != null) {
            mWrapper.getNoPwdCustomButton().setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        // Confirms only when exactly six characters are entered. The agreement
                        // checkbox state is reported before the password, then the click itself;
                        // any exception in this chain is caught, so the tap ends quietly.
                        if (mOnActionListener != null && mWrapper.getPwdEditTextView().getText().toString().length() == 6) {
                            mOnActionListener.onCheckAgreement(mWrapper.getIsChecked());
                            mOnActionListener.onConfirm(mWrapper.getPwdEditTextView().getText().toString());
                            mOnActionListener.onBtnConfirmClick();
                            hasVerifyPassword = true;
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

        if (mWrapper.getPreBioGuideCustomButton() != null) {
            // The default choice is reported once during setup. On confirm, the current checkbox
            // state is written back into the shared PreBioGuideInfo.choose before the password
            // goes out.
            if (mGetParams.getPreBioGuideInfo() != null) {
                mOnActionListener.onFingerprintDefaultChoose(mGetParams.getPreBioGuideInfo().choose);
            }
            mWrapper.getPreBioGuideCustomButton().setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        if (mOnActionListener != null && mWrapper.getPwdEditTextView().getText().toString().length() == 6) {
                            if (mGetParams.getPreBioGuideInfo() != null) {
                                mGetParams.getPreBioGuideInfo().choose = mWrapper.getIsChecked();
                            }
                            mOnActionListener.onConfirm(mWrapper.getPwdEditTextView().getText().toString());
                            mOnActionListener.onBtnConfirmClick();
                            hasVerifyPassword = true;
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }

        if (mWrapper.getTopRightTextView() != null) {
            mWrapper.getTopRightTextView().setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    if (mOnActionListener != null) {
                        mOnActionListener.onTopRightBtnClick();
                    }
                }
            });
        }

        // Agreement layouts report checkbox toggles and protocol link taps straight to the
        // listener.
        if (mWrapper instanceof NoPwdGuideAgreementBaseWrapper) {
            ((NoPwdGuideAgreementBaseWrapper) mWrapper).setOnConfirmAgreementClickListener(new NoPwdGuideAgreementBaseWrapper.OnConfirmAgreementClickListener() {
                @Override
                public void onCheckBox(boolean isChecked) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onCheckStatus(isChecked);
                    }
                }

                @Override
                public void onAgreementClicked() {
                    if (mOnActionListener != null) {
                        mOnActionListener.onAgreementClicked();
                    }
                }
            });
        }

        // The fingerprint guide layout reports its checkbox through the same onCheckStatus
        // callback as the agreement layouts.
        if (mWrapper instanceof PasswordWithPreBioGuideWrapper) {
            ((PasswordWithPreBioGuideWrapper) mWrapper).getGuideLayout().setOnCheckClickListener(new CJPayChooseWrapper.OnGuideCheckClickListener() {

                @Override
                public void onCheckStatusChanged(boolean isChecked) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onCheckStatus(isChecked);
                    }
                }
            });
        }
    }

    /**
     * There are three outcomes. A front flow with a checked one-step guide only enables the guide
     * button, so the user confirms there. So does a front flow showing a titled pre-bio guide on a
     * fingerprint-capable device. Every other case submits the password after a short delay. In
     * all cases hasVerifyPassword is set and onCompletePassword fires.
     */
    @Override
    public void onComplete(final String pwdStr) {

        if (mGetParams != null && mGetParams.isFront() && mGetParams.getOneStepGuideInfo() != null && mGetParams.getOneStepGuideInfo().is_checked) {
            setGuideBtnEnabled(true);
        } else if(mGetParams != null && mGetParams.isFront() && mGetParams.getPreBioGuideInfo() != null && !TextUtils.isEmpty(mGetParams.getPreBioGuideInfo().title) && CJPayBasicUtils.isSupportFingerPrint(getContext())){
            setGuideBtnEnabled(true);
        } else {
            hasTriedInputPassword = true;

            // Runs 30 ms later on the main looper and is dropped if the activity is gone or
            // finishing by then. The agreement state is sent before the password.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (mOnActionListener != null) {
                            mOnActionListener.onCheckAgreement(mWrapper.getIsChecked());
                            mOnActionListener.onConfirm(pwdStr);
                        }
                    }
                }
            }, 30);
        }
        hasVerifyPassword = true;
        if (mOnActionListener != null) {
            mOnActionListener.onCompletePassword();
        }
    }

    /**
     * The pre-bio button is toggled only on devices that support fingerprint; elsewhere its
     * enabled state is left untouched.
     */
    private void setGuideBtnEnabled(boolean isEnabled) {
        if (mWrapper.getNoPwdCustomButton() != null) {
            mWrapper.getNoPwdCustomButton().setEnabled(isEnabled);
        }
        if (mWrapper.getPreBioGuideCustomButton() != null) {
            if (CJPayBasicUtils.isSupportFingerPrint(getContext())) {
                mWrapper.getPreBioGuideCustomButton().setEnabled(isEnabled);
            }
        }
    }

    /**
     * With isOut, the up or down animation is posted to the root view and skipped if the activity
     * is finishing when it runs. Without isOut, the root is simply shown or hidden. Nothing
     * happens when the fragment has no activity.
     */
    @Override
    public void inOrOutWithAnimation(boolean isOut, final boolean isShow) {
        if (getActivity() != null) {
            if (isOut) {
                if (isShow) {
                    mWrapper.getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing())
                                CJPayBasicUtils.upAndDownAnimation(mWrapper.getRootView(), isShow, getActivity(), null);
                        }
                    });
                } else {
                    mWrapper.getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing())
                                CJPayBasicUtils.upAndDownAnimation(mWrapper.getRootView(), isShow, getActivity(), null);
                        }
                    });
                }
            } else {
                //直接显示或者消失
                if (isShow) {
                    mWrapper.getRootView().setVisibility(View.VISIBLE);
                } else {
                    mWrapper.getRootView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Screen capture is refused for this page. onResume switches it off and onPause switches it
     * back on, matching the fragment's visible lifetime.
     */
    @Override
    public boolean getIsAllowCaptureScreen() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Enables the forget-password link again after a tap disabled it, and restores its colour.
        updateForgetPwdViewStatus(true);

        if (getActivity() != null) {
            CJPayActivityManager.disallowCaptureScreen(getActivity());
        }
        // Fires on every resume, not only the first.
        if (mOnActionListener != null) {
            mOnActionListener.onFirstFrame();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            CJPayActivityManager.allowCaptureScreen(getActivity());
        }
    }

    /**
     * Builds the reset-password URL from the server domain and the merchant and app ids, using
     * empty strings when there are no params. It opens the URL through the H5 service if one is
     * registered; without the service the tap opens nothing.
     */
    private void openForgotPassword() {
        String appId = "";
        String merchantId = "";
        if (mGetParams != null) {
            appId = mGetParams.getAppId();
        }
        if (mGetParams != null) {
            merchantId = mGetParams.getMerchantId();
        }

        // Example: merchant "m1" and app "a1" give the domain followed by
        // /usercenter/setpass/guide?merchant_id=m1&app_id=a1.
        String res = CJPayParamsUtils.getBDServerDomain() + "/usercenter/setpass/guide?merchant_id=" + merchantId + "&app_id=" + appId;

        //跳转忘记密码
        ICJPayH5Service iService = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iService != null) {
            CJPayHostInfo cjPayHostInfo = new CJPayHostInfo();
            cjPayHostInfo.merchantId = merchantId;
            cjPayHostInfo.appId = appId;


            iService.startH5(new H5ParamBuilder()
                    .setContext(getContext())
                    .setUrl(res)
                    .setHostInfo(CJPayHostInfo.toJson(cjPayHostInfo)));
        }
    }

    /**
     * Posts processViewStatus to the root view after delayTime ms. Nothing is scheduled if the
     * root view is null, and the call is dropped if the activity is finishing when it fires.
     */
    public void processViewStatusDelay(final boolean isHideLoadingView, final String hintMsg, final boolean isShowToast, int delayTime) {

        if (mWrapper.getRootView() != null) {
            mWrapper.getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        processViewStatus(isHideLoadingView, hintMsg, isShowToast);
                    }
                }
            }, delayTime);
        }

    }

    /**
     * Shows the inline tip and announces it. An empty hint still makes the tip visible with empty
     * text and leaves the discount layout alone; a non-empty hint hides that layout until
     * clearPwdStatus shows it again.
     */
    public void setErrorTipView(String hintMsg) {
        if (mWrapper.getPwdInputErrorTipView() != null) {
            mWrapper.getPwdInputErrorTipView().setText(hintMsg);
            mWrapper.getPwdInputErrorTipView().setVisibility(View.VISIBLE);
            mWrapper.getPwdInputErrorTipView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        if (!TextUtils.isEmpty(hintMsg) && mWrapper.getDiscountInfoLayout() != null) {
            mWrapper.getDiscountInfoLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Both texts must be non-empty to show the new tip; otherwise its layout is hidden. When the
     * tip is shown, it animates, the forget-password link is hidden, and a face-verify top right
     * button is hidden too.
     */
    public void setNewErrorTipView(String errorIntroduction, String errorButtonText) {
        if (!TextUtils.isEmpty(errorIntroduction) && !TextUtils.isEmpty(errorButtonText)) {
            if (mWrapper.getNewPwdInputErrorTipLayout() != null) {
                mWrapper.getNewPwdInputErrorTip().setText(errorIntroduction);
                mWrapper.getNewPwdInputErrorTipVerify().setText(errorButtonText);
                mWrapper.getNewPwdInputErrorTipLayout().setVisibility(View.VISIBLE);
                mWrapper.getNewPwdInputErrorTip().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                mWrapper.getNewPwdInputErrorTipVerify().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
            startPwdInputErrorAnimation();
            mWrapper.getForgetPwdView().setVisibility(View.GONE);
            if (mWrapper.getTopRightTextView() != null && mGetParams.getTopRightBtnInfo() != null) {
                // Only a top right button of type FACE_VERIFY is hidden; other button types stay
                // as they are.
                if (mGetParams.getTopRightBtnInfo().getActionType() == CJPayTopRightBtnInfo.ActionType.FACE_VERIFY) {
                    mWrapper.getTopRightTextView().setVisibility(View.GONE);
                }
            }
        } else {
            if (mWrapper.getNewPwdInputErrorTipLayout() != null) {
                mWrapper.getNewPwdInputErrorTipLayout().setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(errorIntroduction) && !TextUtils.isEmpty(errorButtonText) && mWrapper.getDiscountInfoLayout() != null) {
            mWrapper.getDiscountInfoLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Loads cj_pay_pwd_error_tip_anim and plays it on the new tip layout. If loading fails, the
     * error is printed and the tip stays static.
     */
    private void startPwdInputErrorAnimation() {
        if (mWrapper.getNewPwdInputErrorTipLayout() != null) {
            try {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.cj_pay_pwd_error_tip_anim);
                mWrapper.getNewPwdInputErrorTipLayout().startAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * show_style "center" hides the link. Otherwise a non-empty desc replaces its text, and the
     * action picks a new click listener; actions other than forget_pwd_verify and reset_pwd keep
     * the listener set in initActions.
     */
    public void processPwdWrongPageShow(ForgetPwdInfo forgetPwdInfo) {
        if ("center".equals(forgetPwdInfo.show_style)) {
            mWrapper.getForgetPwdView().setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(forgetPwdInfo.desc)) {
                mWrapper.getForgetPwdView().setText(forgetPwdInfo.desc);
            }
            if ("forget_pwd_verify".equals(forgetPwdInfo.action)) {
                mWrapper.getForgetPwdView().setOnClickListener(new CJPayDebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {

                        if (mOnActionListener != null) {
                            // Requests another verification route with noCheckPwd "0", so
                            // onSavePreBioGuideInfo is not called.
                            getVerifyInfo("0");
                        }
                        if (mOnActionListener != null) {
                            mOnActionListener.onForgetPwd();
                        }
                    }
                });
            } else if ("reset_pwd".equals(forgetPwdInfo.action)) {
                mWrapper.getForgetPwdView().setOnClickListener(new CJPayDebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        openForgotPassword();
                        updateForgetPwdViewStatus(false);

                        if (mOnActionListener != null) {
                            mOnActionListener.onForgetPwd();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns an empty string when the link has no text.
     */
    public String getForgetPwdViewText() {
        if (mWrapper.getForgetPwdView().getText() != null) {
            return mWrapper.getForgetPwdView().getText().toString();
        }
        return "";
    }

    /**
     * Needs a non-empty recommend_desc. The dialog is built only once, so the texts and icon from
     * later calls are ignored while the first instance exists. It is shown again only when it is
     * not already showing.
     */
    public void processPwdWrongVerifyPay(final RecommendVerifyInfo recommodVerifyInfo) {
        if (TextUtils.isEmpty(recommodVerifyInfo.recommend_desc)) {
            return;
        }
        if (verifyDialog == null && getActivity() != null) {
            verifyDialog = new VerifyDialog.Builder(getActivity())
                    .setIconUrl(recommodVerifyInfo.icon_url)
                    .setRecommendText(recommodVerifyInfo.recommend_desc)
                    .setVerifyAndPayButtonText(recommodVerifyInfo.button_desc)
                    .setInputPasswordText(recommodVerifyInfo.cancel_desc)
                    .setCloseListenser(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verifyDialog.dismiss();
                        }
                    }).setInputPasswordListenter(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            verifyDialog.dismiss();
                            if (mOnActionListener != null) {
                                mOnActionListener.onVerifyDialogClick(recommodVerifyInfo.cancel_desc);
                            }
                        }
                    })
                    .setVerifyAndPayButtonListenter(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog stays open here, so getVerifyInfo puts its loading on the
                            // dialog button. The dialog is dismissed when the result names
                            // member_auth or bind_card, or in faceVerifyEnd.
                            getVerifyInfo("0");
                            if (mOnActionListener != null) {
                                mOnActionListener.onVerifyDialogClick(recommodVerifyInfo.button_desc);
                            }
                        }
                    }).build();
        }
        if (verifyDialog != null && getActivity() != null && !verifyDialog.isShowing()) {
            verifyDialog.show();
            if (mOnActionListener != null) {
                mOnActionListener.onVerifyDialogShow(recommodVerifyInfo.button_desc);
            }
        }
    }

    /**
     * Asks the server for an alternative verification route and returns at once when params are
     * missing. noCheckPwd only decides whether onSavePreBioGuideInfo runs first ("1" does); the
     * request body is built from mGetParams alone.
     */
    public void getVerifyInfo(String noCheckPwd) {
        if (mGetParams == null) {
            return;
        }
        if ("1".equals(noCheckPwd)) {
            if (mOnActionListener != null) {
                mOnActionListener.onSavePreBioGuideInfo();
            }
        }
        CJPayGetVerifyInfoParams verifyInfoParams = new CJPayGetVerifyInfoParams();
        verifyInfoParams.trade_no = mGetParams.getTradeNo();
        verifyInfoParams.merchant_id = mGetParams.getMerchantId();
        verifyInfoParams.process_info = mGetParams.getProcessInfo();
        verifyInfoParams.risk_info = mGetParams.getRiskInfo();

        // The same method name is used for the URL, the form data and the headers below.
        final String url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.get_verify_info", CJPayParamsUtils.HostAPI.BDPAY);

        ICJPayCallback iCJPayCallback = new ICJPayCallback() {

            @Override
            public void onResponse(@NonNull JSONObject jsonObject) {
                // Clears the flag that blocks the back button before any other handling.
                setIsQueryConnecting(false);
                JSONObject dataContent = jsonObject.optJSONObject("response");
                if (dataContent == null) {
                    // A body without a "response" object counts as a network error: the input is
                    // reset and a toast is shown.
                    processViewStatus(true, getContext().getResources().getString(R.string.cj_pay_network_error), true);
                    hidePwdWrongVerifyLoading();
                    return;
                }
                CJPayGetVerifyInfoResponseBean responseBean = CJPayJsonParser.fromJson(dataContent, CJPayGetVerifyInfoResponseBean.class);
                // A bean that fails to parse only hides the loading; no message is shown.
                if (responseBean == null) {
                    hidePwdWrongVerifyLoading();
                    return;
                }
                // A code other than CD000000 hides the loading and toasts the server message. The
                // verify_type checks below still run on the same bean.
                if (!"CD000000".equals(responseBean.code)) {
                    hidePwdWrongVerifyLoading();
                    processViewStatus(true, responseBean.msg, true);
                }
                if ("face".equals(responseBean.verify_type)) {
                    // For face, loading stays up until the host calls faceVerifyEnd. With no
                    // listener it is hidden at once.
                    if (mOnActionListener != null) {
                        mOnActionListener.verifyFace(responseBean.face_verify_info);
                    } else {
                        hidePwdWrongVerifyLoading();
                    }
                } else if ("member_auth".equals(responseBean.verify_type) || "bind_card".equals(responseBean.verify_type)) {
                    hidePwdWrongVerifyLoading();
                    if (verifyDialog != null && verifyDialog.isShowing()) {
                        verifyDialog.dismiss();
                    }
                    if (mOnActionListener != null) {
                        // Example: a jump_url of "p?a=1" becomes
                        // "p?a=1&source=sdk&service=02001110".
                        String verifyUrl = responseBean.jump_url + "&source=sdk&service=02001110";
                        mOnActionListener.verifyMemberAuthOrBindCard(verifyUrl);
                    }
                }
            }

            @Override
            public void onFailure(@Nullable JSONObject jsonObject) {
                // Any failure hides the loading, unblocks the back button, clears the input and
                // shows the network error toast.
                hidePwdWrongVerifyLoading();

                setIsQueryConnecting(false);

                processViewStatus(true, getContext().getResources().getString(R.string.cj_pay_network_error), true);
            }
        };

        String bizContent = verifyInfoParams.toJsonString();

        mGetVerifyInfoRequest = CJPayNetworkManager.postForm(
                url,
                CJPayParamsUtils.getHttpData("bytepay.cashdesk.get_verify_info", bizContent, mGetParams.getAppId(), mGetParams.getMerchantId()),
                CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.get_verify_info", null),
                iCJPayCallback);

        // Reports the request parameters, with the host aid and did and the merchant id, for
        // monitoring.
        UploadEventUtils.monitorInterfaceParams("追光_getverifyinfo", "wallet_rd_getverifyinfo_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, mGetParams.getMerchantId());

        // Loading is shown and the back button blocked only after the request has been handed to
        // the network manager.
        showPwdWrongVerifyLoading();

        setIsQueryConnecting(true);
    }

    /**
     * While the recommendation dialog is on screen, the spinner goes on its button; otherwise a
     * full-page loading covers the host activity.
     */
    private void showPwdWrongVerifyLoading() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.showBtnLoading();
        } else {
            CJPayLoadingUtils.showFullPageHostLoading(getActivity());
        }
    }

    /**
     * Mirrors showPwdWrongVerifyLoading. Both must see the same verifyDialog state to hide the
     * indicator that was actually shown.
     */
    private void hidePwdWrongVerifyLoading() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.hideBtnLoading();
        } else {
            CJPayLoadingUtils.dismissFullPageHostLoading(getActivity());
        }
    }

    public void faceVerifyStart() {

    }

    /**
     * Called by the host after face verification. It removes the loading left by the face branch
     * and closes the recommendation dialog.
     */
    public void faceVerifyEnd() {
        hidePwdWrongVerifyLoading();
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    /**
     * @param isHideLoadingView true时,显示导航栏
     * @param hintMsg           成功/失败提示信息
     * @param showToast         true时，用 toast 显示错误信息， false时，在页面下方显示
     */
    public void processViewStatus(boolean isHideLoadingView, String hintMsg, final boolean showToast) {

        // Does nothing once the activity is gone or finishing, so delayed calls from
        // processViewStatusDelay stop here.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Restores the normal input page: hides the loading, shows the back and forget views and
        // resets the title. A FACE_VERIFY top right button reappears only if no password has been
        // completed yet.
        if (isHideLoadingView) {
            if (mWrapper.getLoadingView() != null)
                mWrapper.getLoadingView().setVisibility(View.GONE);
            if (mWrapper.getBackView() != null)
                mWrapper.getBackView().setVisibility(View.VISIBLE);

            if (mWrapper.getForgetPwdView() != null)
                mWrapper.getForgetPwdView().setVisibility(View.VISIBLE);

            if (mWrapper.getMiddleTitleView() != null) {
                if (getActivity() != null) {
                    mWrapper.getMiddleTitleView().setText(CJPayBrandPromotionUtils.Companion.getInputPasswordTitle(getActivity().getResources().getString(R.string.cj_pay_input_pwd)));
                }
            }

            if (mWrapper.getTopRightTextView() != null) {
                if(mGetParams.getTopRightBtnInfo() != null && mGetParams.getTopRightBtnInfo().getActionType() == CJPayTopRightBtnInfo.ActionType.FACE_VERIFY) {
                    if (!hasVerifyPassword) {
                        mWrapper.getTopRightTextView().setVisibility(View.VISIBLE);
                    }
                } else {
                    mWrapper.getTopRightTextView().setVisibility(View.VISIBLE);
                }
            }
        }

        // 无论如何都先清除
        clearPwdStatus();

        // A non-empty hint is shown after the reset above, so the clearing does not erase the
        // message. The inline tip is also announced for accessibility.
        if (!TextUtils.isEmpty(hintMsg)) {
            if (showToast) {
                if (getActivity() != null)
                    CJPayBasicUtils.displayToastInternal(getActivity(), hintMsg, Toast.LENGTH_SHORT);
            } else {

                if (mWrapper.getPwdInputErrorTipView() != null) {
                    mWrapper.getPwdInputErrorTipView().setText(hintMsg);
                    mWrapper.getPwdInputErrorTipView().setVisibility(View.VISIBLE);
                    mWrapper.getPwdInputErrorTipView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }

            }
        }
    }

    /**
     * Puts the header into paying mode: the back, forget-password and top right views are hidden,
     * the loading is shown, and the title is set to the fast pay text or the general payment text.
     */
    @Override
    public void showLoading() {
        if (mWrapper.getBackView() != null)
            mWrapper.getBackView().setVisibility(View.GONE);
        if (mWrapper.getForgetPwdView() != null)
            mWrapper.getForgetPwdView().setVisibility(View.GONE);

        if (mWrapper.getLoadingView() != null)
            mWrapper.getLoadingView().setVisibility(View.VISIBLE);

        if (mWrapper.getMiddleTitleView() != null) {
            if (getActivity() != null) {
                if (mGetParams != null && mGetParams.isFastPay()) {
                    mWrapper.getMiddleTitleView().setText(CJPayBrandPromotionUtils.Companion.getOneKeyCashierTitle(mContext.getResources().getString(R.string.cj_pay_payment_fast_pay)));
                } else {
                    mWrapper.getMiddleTitleView().setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(mContext.getResources().getString(R.string.cj_pay_payment)));
                }
            }
        }
        if (mWrapper.getTopRightTextView() != null) {
            mWrapper.getTopRightTextView().setVisibility(View.GONE);
        }
    }


    @Override
    public void hideLoading() {
        // Restores the input page with no message. The entered password is cleared as well, as
        // processViewStatus always does.
        processViewStatus(true, "", false);
    }

    /**
     * An enabled link uses a fixed dark colour when a one-step guide needs showing, or when a
     * titled pre-bio guide applies on a fingerprint-capable device; otherwise it uses the
     * wrapper's own colour. A disabled link uses the wrapper's selected colour.
     */
    private void updateForgetPwdViewStatus(boolean enabled) {
        if (mWrapper.getForgetPwdView() == null) {
            return;
        }
        mWrapper.getForgetPwdView().setEnabled(enabled);
        if (enabled) {
            if (mGetParams != null && mGetParams.getOneStepGuideInfo() != null && mGetParams.getOneStepGuideInfo().need_guide) {
                mWrapper.getForgetPwdView().setTextColor(ContextCompat.getColor(mContext, R.color.cj_pay_color_black_161823));
            } else if (mGetParams != null && mGetParams.getPreBioGuideInfo() != null && !TextUtils.isEmpty(mGetParams.getPreBioGuideInfo().title) && CJPayBasicUtils.isSupportFingerPrint(getContext())) {
                mWrapper.getForgetPwdView().setTextColor(ContextCompat.getColor(mContext, R.color.cj_pay_color_black_161823));
            } else {
                mWrapper.getForgetPwdView().setTextColor(ContextCompat.getColor(mContext, mWrapper.getForgetPwdViewColor()));
            }
        } else {
            mWrapper.getForgetPwdView().setTextColor(ContextCompat.getColor(mContext, mWrapper.getForgetPwdViewSelectedColor()));
        }
    }

    /**
     * Resets both error tips and brings back the discount layout that error tips hide. It also
     * empties the password and its spoken count and disables the guide confirm buttons.
     */
    public void clearPwdStatus() {
        if (mWrapper.getPwdInputErrorTipView() != null) {
            mWrapper.getPwdInputErrorTipView().setText("");
            mWrapper.getPwdInputErrorTipView().setVisibility(View.GONE);
        }
        if (mWrapper.getNewPwdInputErrorTipLayout() != null) {
            mWrapper.getNewPwdInputErrorTip().setText("");
            mWrapper.getNewPwdInputErrorTipVerify().setText("");
            mWrapper.getNewPwdInputErrorTipLayout().setVisibility(View.GONE);
        }
        if (mWrapper.getDiscountInfoLayout() != null) {
            mWrapper.getDiscountInfoLayout().setVisibility(View.VISIBLE);
        }

        mCurrentInputPwdStr = "";
        if (mWrapper.getPwdEditTextView() != null) {
            mWrapper.getPwdEditTextView().setText(mCurrentInputPwdStr);
            mWrapper.getPwdEditTextView().postInvalidate();
            // After clearing, the spoken count is formatted with 0.
            mWrapper.getPwdEditTextView().setContentDescription(getStringRes(getContext(), R.string.cj_pay_pass_input_tallback, mWrapper.getPwdEditTextView().getText().toString().length()));
        }

        setGuideBtnEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending get_verify_info call when the view is torn down.
        if (mGetVerifyInfoRequest != null) {
            mGetVerifyInfoRequest.cancel();
        }
    }

    /**
     * Host callbacks. The fragment calls them from user actions, network results and keep dialog
     * buttons, mostly after a null check.
     */
    public interface OnActionListener {

        void onDeletePwd();
        void onForgetPwd();
        void onConfirm(String pwdStr);
        void onCheckAgreement(boolean isChecked);
        void onInputPwd();
        void onAgreementClicked();
        void onFirstFrame();
        void onBtnConfirmClick();

        void verifyMemberAuthOrBindCard(String realUrl);
        void verifyFace(CJPayFaceVerifyInfo faceVerifyInfo);

        void onSavePreBioGuideInfo();
        void onFingerprintDefaultChoose(Boolean isDefaultCheck);
        void onCheckStatus(boolean isChecked);

        void onLeftCloseClicked();

        void onTopRightBtnClick();

        void onKeepDialogDoExit();
        /**
         * dialogType is 0 for the old dialog, 1 for the retain-text dialog and 2 for the bonus
         * dialog, as chosen by onBackPressed.
         */
        void onKeepDialogShow(boolean hasVoucher, int dialogType, String clickButtonText, String anotherVerifyInfo);
        /**
         * isContinue is true for the keep and another-verify buttons and false for close.
         * anotherVerifyTips carries the text of the button taken, or an empty string.
         */
        void onKeepDialogClick(boolean isContinue, boolean hasVoucher, int dialogType, String clickButtonText, String anotherVerifyInfo, String anotherVerifyTips);
        void onCompletePassword();

        void onVerifyDialogShow(String otherVerifyway);

        void onVerifyDialogClick(String otherVerifyWay);
    }

    /**
     * Read-only view of the payment context. The fragment queries it each time it needs a value
     * rather than copying values.
     */
    public interface GetParams {
        String getFastPayMsg();

        boolean isFastPay();

        boolean isOneStep();

        boolean isFront();

        boolean isFrontStandard();

        Boolean isCanBackDirectly();

        String getTradeNo();

        String getAppId();

        String getMerchantId();

        CJPayProcessInfo getProcessInfo();

        CJPayRiskInfo getRiskInfo();

        boolean getDefaultCheck();

        boolean getNormalCheck();


        CJPayProtocolGroupContentsBean getOneStepGuideInfo();

        CJPayKeepDialogInfo getKeepDialogInfo();

        RetainInfoExtra getRetainInfoExtra();

        boolean showLeftClose();

        CJPayPayInfo getPayInfo();

        CJPayPreBioGuideInfo getPreBioGuideInfo();

        VerifyNoPwdPayParams getNoPwdPayParams();

        VerifyThemeParams getThemeParams();

        CJPayTopRightBtnInfo getTopRightBtnInfo();
    }

    /**
     * Chooses the wrapper class and layout, checking in this order: a one-step guide that needs
     * showing, a titled pre-bio guide on a fingerprint-capable device, fast pay, a voucher, then
     * the default. A voucher means any voucher_type other than an empty string or "0".
     */
    public static class WrapperFactory {
        public static int lastHeight = 470;
        public static BasePasswordWrapper getWrapper(View rootView, GetParams getParams) {
            // lastHeight is reset on every call and raised to 520 or 560 only in the guide
            // branches; all other layouts keep 470.
            lastHeight = 470;
            if (getParams != null && getParams.getOneStepGuideInfo() != null && getParams.getOneStepGuideInfo().need_guide) {
                if (getParams.getOneStepGuideInfo().is_checked) {
                    // Example: need_guide and is_checked with voucher_type "1" set the height to
                    // 560. The insurance experiment value "enable" picks the insurance layout;
                    // "disable" or any other value picks the plain one.
                    if (getParams != null && getParams.getPayInfo() != null && !"".equals(getParams.getPayInfo().voucher_type) && !"0".equals(getParams.getPayInfo().voucher_type)) {
                        VerifyPasswordFragment.WrapperFactory.lastHeight = 560;
                        String value = CJPayABExperimentKeys.getPasswordKeyboardViewWithInsurance().value(true);
                        if ("disable".equals(value)) {
                            return new PasswordFreeGuideInPaymentWrapper(rootView, R.layout.cj_pay_view_password_verify_one_step_payment_layout, getParams);
                        } else if ("enable".equals(CJPayABExperimentKeys.getPasswordKeyboardViewWithInsurance().value(true))) {
                            return new PasswordFreeGuideInPaymentWithInsuranceWrapper(rootView, R.layout.cj_pay_view_password_verify_one_step_payment_with_insurance_layout, getParams);
                        } else {
                            return new PasswordFreeGuideInPaymentWrapper(rootView, R.layout.cj_pay_view_password_verify_one_step_payment_layout, getParams);
                        }
                    } else {
                        // A checked guide without a voucher uses the show-button layout at 520.
                        VerifyPasswordFragment.WrapperFactory.lastHeight = 520;
                        return new PasswordShowButtonWrapper(rootView, R.layout.cj_pay_view_password_verify_show_button_layout, getParams);
                    }
                } else {
                    // An unchecked guide keeps height 470 and picks the discount agreement layout
                    // or the plain agreement layout.
                    if (getParams != null && getParams.getPayInfo() != null && !"".equals(getParams.getPayInfo().voucher_type) && !"0".equals(getParams.getPayInfo().voucher_type)) {
                        return new PasswordDiscountAgreementWrapper(rootView, R.layout.cj_pay_view_password_verify_discount_agreement_layout, getParams);
                    }
                    return new PasswordWithAgreementGuideWrapper(rootView, R.layout.cj_pay_view_password_verify_with_agreement_layout, getParams);
                }
            } else if (getParams != null && getParams.getPreBioGuideInfo() != null && !TextUtils.isEmpty(getParams.getPreBioGuideInfo().title) && CJPayBasicUtils.isSupportFingerPrint(rootView.getContext())) {
                if (getParams != null && getParams.getPayInfo() != null && !"".equals(getParams.getPayInfo().voucher_type) && !"0".equals(getParams.getPayInfo().voucher_type)) {
                    // The pre-bio guide uses 560 with a voucher and 520 without.
                    VerifyPasswordFragment.WrapperFactory.lastHeight = 560;
                    return new PasswordWithPreBioGuideDiscountWrapper(rootView, R.layout.cj_pay_view_password_verify_discount_with_pre_bio_guide_layout, getParams);
                } else {
                    VerifyPasswordFragment.WrapperFactory.lastHeight = 520;
                    return new PasswordWithPreBioGuideWrapper(rootView, R.layout.cj_pay_view_password_verify_with_pre_bio_guide_layout, getParams);
                }
            } else if (getParams != null && getParams.isFastPay()){
                return new PasswordFastPayWrapper(rootView, R.layout.cj_pay_view_password_verify_fast_pay_layout, getParams);
            } else if (getParams != null && getParams.getPayInfo() != null && !"".equals(getParams.getPayInfo().voucher_type) && !"0".equals(getParams.getPayInfo().voucher_type)){
                // For voucher pages, the noise-reduction experiment value "1" takes priority over
                // the insurance experiment.
                String value = CJPayABExperimentKeys.getNoiseReduction().value(true);
                if ("1".equals(value)) {
                    return new PasswordWithDiscountNoiseReductionWrapper(rootView, R.layout.cj_pay_view_password_verify_discount_noise_reduction_layout, getParams);
                }

                String insuranceVal = CJPayABExperimentKeys.getPasswordKeyboardViewWithInsurance().value(true);
                if ("disable".equals(insuranceVal)) {
                    return new PasswordWithDiscountWrapper(rootView,R.layout.cj_pay_view_password_verify_discount_layout, getParams);
                } else if ("enable".equals(CJPayABExperimentKeys.getPasswordKeyboardViewWithInsurance().value(true))) {
                    return new PasswordWithDiscountWithInsuranceWrapper(rootView,R.layout.cj_pay_view_password_verify_discount_with_insurance_layout, getParams);
                } else {
                    return new PasswordWithDiscountWrapper(rootView,R.layout.cj_pay_view_password_verify_discount_layout, getParams);
                }
            } else {
                // Example: no guide, not fast pay, voucher_type "0". A noise-reduction value of
                // "1" gives the noise-reduction layout and anything else the plain one, both at
                // 470.
                String electricValue = CJPayABExperimentKeys.getNoiseReduction().value(true);
                if ("1".equals(electricValue)) {
                    return new PasswordNoiseReductionWrapper(rootView, R.layout.cj_pay_view_password_verify_noise_reduction_layout,getParams);
                }
                return new PasswordWrapper(rootView, R.layout.cj_pay_view_password_verify_layout,getParams);
            }
        }
    }

    /**
     * Treats an entry animation value of 1 as arriving from fingerprint.
     */
    private boolean isFromFingerprint() {
        return getInAnim() == 1;
    }

    /**
     * Maps retain_info to a dialog type: both text and bonus give 1, only text gives 2, only bonus
     * gives 3, and neither or a null retain_info gives 0. Example: text "x" with an empty bonus
     * gives 2.
     */
    private int getPossibleDialogType(RetainInfo retainInfo) {
        int possibleDialogType = 0;
        if (retainInfo != null) {
            if (!TextUtils.isEmpty(retainInfo.retain_msg_text) && !TextUtils.isEmpty(retainInfo.retain_msg_bonus)) {
                // 有文案也有权益
                possibleDialogType = 1;
            } else if (TextUtils.isEmpty(retainInfo.retain_msg_text) && TextUtils.isEmpty(retainInfo.retain_msg_bonus)){
                // 无文案也无权益
                possibleDialogType = 0;
            } else {
                if (!TextUtils.isEmpty(retainInfo.retain_msg_text)) {
                    // 有文案无权益
                    possibleDialogType = 2;
                } else {
                    // 无文案有权益
                    possibleDialogType = 3;
                }
            }
        }
        return possibleDialogType;
    }

    /**
     * Also depends on isFirstTimeShowKeepDialog, which writes the trade hash back whenever it
     * returns true, so every call has that side effect.
     */
    private boolean canShowNewTypeKeepDialog() {
        // 有retain_info 且 show_retain_window为 true 且 是新的trade_no
        return mGetParams.getRetainInfoExtra().retain_info != null && mGetParams.getRetainInfoExtra().retain_info.show_retain_window && isFirstTimeShowKeepDialog();
    }

    /**
     * Returns false when a keep dialog was shown or the exit was handed to the listener, and true
     * to let the back press proceed. The listener hears onLeftCloseClicked first in every case.
     */
    @Override
    public boolean onBackPressed() {
        if (mOnActionListener != null) {
            mOnActionListener.onLeftCloseClicked();
        }
        // Front one-step payments skip all dialogs and exit through the listener.
        if (mGetParams.isFront() && mGetParams.isOneStep()) {
            mOnActionListener.onKeepDialogDoExit();
            return false;
        }
        if (mGetParams != null && getContext() != null) {
            switch (getPossibleDialogType(mGetParams.getRetainInfoExtra().retain_info)) {
                // Example: text and bonus present, show_retain_window true, first time for this
                // trade. After a password attempt the bonus dialog (2) shows; before one, the text
                // dialog (1). If the new dialog is not allowed, the case breaks and back proceeds
                // without the old dialog.
                case 1:
                    // 命中新弹窗，且不为一键支付，可展示新弹窗
                    if (canShowNewTypeKeepDialog()) {
                        if (hasTriedInputPassword) {
                            showExitKeepDialog(2);
                        } else {
                            showExitKeepDialog(1);
                        }
                        return false;
                    }
                    break;
                // Text only always uses the text dialog when it is allowed; otherwise back
                // proceeds.
                case 2:
                    // 命中新弹窗，且不为一键支付，可展示新弹窗
                    if (canShowNewTypeKeepDialog()) {
                        showExitKeepDialog(1);
                        return false;
                    }
                    break;
                // Bonus only: after an attempt, the bonus dialog shows if allowed, else back
                // proceeds. Before any attempt, the old dialog rules decide.
                case 3:
                    // 命中新弹窗，且不为一键支付，可展示新弹窗
                    if (hasTriedInputPassword) {
                        if (canShowNewTypeKeepDialog()) {
                            showExitKeepDialog(2);
                            return false;
                        }
                    } else {
                        if (!showOldKeepDialog()) {
                            return false;
                        }
                    }
                    break;
                // Neither text nor bonus falls back to the old dialog rules.
                case 0:
                default:
                    if (!showOldKeepDialog()) {
                        return false;
                    }
            }
        }
        return true;
    }

    /**
     * Returns true to let the back press proceed and false after showing the type 0 dialog.
     * Front-standard and non-front flows show it only the first time for this trade and when
     * KeepDialogInfo.mShouldShow is set.
     */
    private boolean showOldKeepDialog() {
        // An explicit show_retain_window of false lets back proceed before any other check.
        if (mGetParams.getRetainInfoExtra() != null && mGetParams.getRetainInfoExtra().retain_info != null && !mGetParams.getRetainInfoExtra().retain_info.show_retain_window) {
            return true;
        }
        if (mGetParams.isFrontStandard()) {
            if (mGetParams.isCanBackDirectly()) {
                return true;
            }
            if (isFirstTimeShowKeepDialog()) {
                if (mGetParams.getKeepDialogInfo().mShouldShow) {
                    if (mGetParams.getKeepDialogInfo().mHasVoucher) {
                        mKeepWindowTitle = getContext().getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_keep_window_title_discount);
                        mHasVoucher = true;
                    } else {
                        mKeepWindowTitle = getContext().getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_keep_window_title_no_discount);
                        mHasVoucher = false;
                    }
                } else {
                    return true;
                }
                showExitKeepDialog(0);
                return false;
            }
            return true;
        }

        if (mGetParams.isFront()) {
            if (mGetParams.isCanBackDirectly()) {
                return true;
            }

            if (mGetParams.isOneStep()) { // 一键支付时，不展示弹窗,直接关闭
                return true;
            }

            //指纹引导到密码页时不show挽留弹窗
            if (!isFromFingerprint()) {
                if (mGetParams.getPayInfo() != null) {
                    CJPayPayInfo payInfo = mGetParams.getPayInfo();
                    // Example: voucher_type "10" or "0" gives the no-discount title with
                    // mHasVoucher false; any other value, such as "3", gives the discount title.
                    if (TextUtils.equals(payInfo.voucher_type, "0") || TextUtils.equals(payInfo.voucher_type, "10")) {
                        mKeepWindowTitle = getContext().getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_keep_window_title_no_discount);
                        mHasVoucher = false;
                    } else {
                        mKeepWindowTitle = getContext().getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_keep_window_title_discount);
                        mHasVoucher = true;
                    }
                }
                showExitKeepDialog(0);
                return false;
            }
            return true;
        } else {
            if (isFirstTimeShowKeepDialog()) {
                if (mGetParams.getKeepDialogInfo().mShouldShow) {
                    if (mGetParams.getKeepDialogInfo().mHasVoucher) {
                        mKeepWindowTitle = getContext().getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_keep_window_title_discount);
                        mHasVoucher = true;
                    } else {
                        mKeepWindowTitle = getContext().getString(com.android.ttcjpaysdk.thirdparty.verify.R.string.cj_pay_keep_window_title_no_discount);
                        mHasVoucher = false;
                    }
                } else {
                    return true;
                }
                showExitKeepDialog(0);
                return false;
            }
            return true;
        }
    }

    /**
     * Returns false whenever the hashed trade number is empty. Otherwise the helper's
     * isSameTradeNo decides, and a true answer also writes the hash back through
     * updateTradeNoInSp.
     */
    private boolean isFirstTimeShowKeepDialog() {
        RetainInfoExtra retainInfoExtra = mGetParams.getRetainInfoExtra();
        // 有trade_no id
        if (!TextUtils.isEmpty(retainInfoExtra.hashedTradeNo)) {
            // 有sp且是同一个
            if (CJPayKeepDialogHelpUtils.INSTANCE.isSameTradeNo(retainInfoExtra.hashedTradeNo)) {
                CJPayKeepDialogHelpUtils.INSTANCE.updateTradeNoInSp(retainInfoExtra.hashedTradeNo);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The dialog type indexes the retain type list, and out-of-range types store an empty error
     * type. Example: type 2 with a three-entry list stores entry 2; type 5 stores an empty string.
     * The source is always entry 1 of the retain-from list.
     */
    private void saveRetainInfoToSp(RetainInfoExtra retainInfoExtra, int exitDialogType) {
        String pwdErrorType = "";
        if (exitDialogType >= 0 && exitDialogType < CJPayRetainUtils.INSTANCE.getRetainTypeList().size()) {
            pwdErrorType = CJPayRetainUtils.INSTANCE.getRetainTypeList().get(exitDialogType);
        }
        CJPayRetainUtils.INSTANCE.saveRetainInfoToSp(retainInfoExtra.hashedTradeNo, CJPayRetainUtils.INSTANCE.getRetainFromList().get(1), pwdErrorType);
    }

    /**
     * Types 1 and 2 route the close through the activity's back handling, skipped while a request
     * is in flight; other types ask the listener to exit. The click is then reported with
     * isContinue false. With no listener, only the dismiss happens.
     */
    private void onKeepDialogClose(int exitDialogType) {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (mOnActionListener != null) {
            if (exitDialogType == 1 || exitDialogType == 2) {
                if (getActivity() != null && !getIsQueryConnecting()) {
                    mIsLeftCloseClicked = true;
                    getActivity().onBackPressed();
                }
            } else {
                mOnActionListener.onKeepDialogDoExit();
            }
            mOnActionListener.onKeepDialogClick(false, mHasVoucher, exitDialogType, keepDialogButtonDesc, keepDialogAnotherVerify, "");
        }
    }

    /**
     * Dismisses the dialog and reports a continue click, passing the button text the user saw as
     * anotherVerifyTips.
     */
    private void onKeepDialogContinue(int exitDialogType, String anotherVerifyTips) {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (mOnActionListener != null) {
            mOnActionListener.onKeepDialogClick(true, mHasVoucher, exitDialogType, keepDialogButtonDesc, keepDialogAnotherVerify, anotherVerifyTips);
        }
    }

    /**
     * The cast holds because this is called only right after a CJPayKeepDialog is built for types
     * 1 and 2.
     */
    private void keepDialogActionSetup(final int exitDialogType) {
        ((CJPayKeepDialog) exitDialog).setActionListener(new CJPayKeepDialog.KeepDialogActionListener() {
            @Override
            public void onClose() {
                onKeepDialogClose(exitDialogType);
            }

            @Override
            public void onContinue() {
                // With the check-way choice enabled, this button continues with retain_button_text
                // before a password was completed. After one, it continues with
                // choice_pwd_check_way_title and also starts getVerifyInfo("1"). Without that
                // option it just continues.
                if (mGetParams.getRetainInfoExtra().retain_info != null && mGetParams.getRetainInfoExtra().retain_info.show_choice_pwd_check_way) {
                    if (!hasVerifyPassword) {
                        onKeepDialogContinue(exitDialogType, mGetParams.getRetainInfoExtra().retain_info.retain_button_text);
                    } else {
                        onKeepDialogContinue(exitDialogType, mGetParams.getRetainInfoExtra().retain_info.choice_pwd_check_way_title);
                        getVerifyInfo("1");
                    }
                } else {
                    onKeepDialogContinue(exitDialogType, "");
                }
            }

            @Override
            public void onAnotherVerify() {
                // The alternate button does the reverse of onContinue, and does nothing when the
                // choice option is off.
                if (mGetParams.getRetainInfoExtra().retain_info != null && mGetParams.getRetainInfoExtra().retain_info.show_choice_pwd_check_way) {
                    if (hasVerifyPassword) {
                        onKeepDialogContinue(exitDialogType, mGetParams.getRetainInfoExtra().retain_info.retain_button_text);
                    } else {
                        onKeepDialogContinue(exitDialogType, mGetParams.getRetainInfoExtra().retain_info.choice_pwd_check_way_title);
                        //拉起风控的选择身份验证方式接口
                        getVerifyInfo("1");
                    }
                }
            }
        });
    }

    /**
     * Builds the dialog only on the first call that has an activity; later calls show the existing
     * one again, so the first type chosen stays. One-step payments never build it.
     */
    private void showExitKeepDialog(final int exitDialogType) {
        if (exitDialog == null && getActivity() != null) {
            if (mGetParams.isOneStep()) { //一键支付不需要提示弹窗
                return;
            }
            if (mGetParams.getRetainInfoExtra().retain_info != null && mGetParams.getRetainInfoExtra().retain_info.show_choice_pwd_check_way) {
                // Example: before a completed password, the main button reads retain_button_text
                // and the alternate reads choice_pwd_check_way_title; after one, the two swap.
                keepDialogButtonDesc = hasVerifyPassword ? mGetParams.getRetainInfoExtra().retain_info.choice_pwd_check_way_title : mGetParams.getRetainInfoExtra().retain_info.retain_button_text;
                keepDialogAnotherVerify = !hasVerifyPassword ? mGetParams.getRetainInfoExtra().retain_info.choice_pwd_check_way_title : mGetParams.getRetainInfoExtra().retain_info.retain_button_text;
            }
            // An empty main text falls back to the default keep label.
            if (keepDialogButtonDesc.isEmpty()) {
                keepDialogButtonDesc = CJPayHostInfo.applicationContext.getString(R.string.cj_pay_keep_window_keep);
            }
            switch (exitDialogType) {
                case 1:
                case 2:
                    // Types 1 and 2 first record the event through saveRetainInfoToSp and always
                    // count as having a voucher. Type 1 shows retain_msg_text and type 2 shows
                    // retain_msg_bonus.
                    saveRetainInfoToSp(mGetParams.getRetainInfoExtra(), exitDialogType);
                    mHasVoucher = true;
                    exitDialog = new CJPayKeepDialog(getActivity())
                            .setTitle(mGetParams.getRetainInfoExtra().retain_info.title)
                            .setButtonText(keepDialogButtonDesc)
                            .setAnotherVerifyType(keepDialogAnotherVerify)
                            .setMsg(exitDialogType == 1 ? mGetParams.getRetainInfoExtra().retain_info.retain_msg_text : mGetParams.getRetainInfoExtra().retain_info.retain_msg_bonus);
                    keepDialogActionSetup(exitDialogType);
                    break;
                // In the old dialog, the left cancel button closes and the right keep button
                // continues, both with the same type.
                case 0: // 展示老弹窗
                default:
                    exitDialog = new CJPayCommonDialog.DialogBuilder(getActivity(), R.style.CJ_Pay_Dialog_With_Layer)
                            .setTitle(mKeepWindowTitle)
                            .setLeftText(getActivity().getResources().getString(
                                    R.string.cj_pay_keep_window_cancel))
                            .setRightText(getActivity().getResources().getString(
                                    R.string.cj_pay_keep_window_keep))
                            .setRightIsBold(true)
                            .setLeftColor(getActivity().getResources().getColor(
                                    R.color.cj_pay_color_gray_161823_opacity_50))
                            .setLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onKeepDialogClose(exitDialogType);
                                }
                            })
                            .setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onKeepDialogContinue(exitDialogType, "");
                                }
                            })
                            .build();

            }
        }
        // The listener hears onKeepDialogShow before the dialog appears. Nothing is reported when
        // the dialog is already showing.
        if (exitDialog != null && !exitDialog.isShowing()) {
            if (mOnActionListener != null) {
                mOnActionListener.onKeepDialogShow(mHasVoucher, exitDialogType, keepDialogButtonDesc, keepDialogAnotherVerify);
            }
            exitDialog.show();
        }
    }

    /**
     * Returns 470 until bindViews has run, then the height WrapperFactory picked for this page.
     */
    public int getVerifyPasswordPageHeight() {
        return mVerifyPasswordPageHeight;
    }
}
