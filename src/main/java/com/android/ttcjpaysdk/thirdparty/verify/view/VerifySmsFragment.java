/*
 * Collects a six-digit SMS verification code from an on-screen keyboard, mirrors it in a
 * placeholder string and, about 300 ms after a key press that completes all six slots, passes it
 * to the host's onConfirm. When views are bound it either shows a 60-second resend countdown
 * straight away (inactive card) or requests a code from the server. Resend responses restart the
 * countdown and then show the sent tip, hand button info to the host, finish the payment flow or
 * toast a message. The countdown runs on a background thread that posts ticks to a weakly
 * referencing Handler; onStop saves the time and onStart resumes the remaining seconds. The host
 * supplies data through GetParams and receives user actions through OnActionListener.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.R;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCardSignBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsBizContentParams;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.thirdparty.view.CJPayVerificationCodeEditText;
import com.android.ttcjpaysdk.thirdparty.view.wrapper.AgreementContainerWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class VerifySmsFragment extends VerifyBaseFragment {
    private CJPayVerificationCodeEditText mSmsCodeEditView;
    private TextView mReacquireSmsCodeView;
    private CJPayKeyboardView mPwdKeyboardView;
    private TextView mMiddleTitleView;
    private ImageView mCannotReceiveSmsCodeView;
    private ImageView mBackView;
    private RelativeLayout mRootView;
    private FrameLayout mLoadingLayout;
    /**
     * Six-character buffer with one slot per code digit; each slot holds a typed digit or the
     * placeholder symbol, and executeVerify submits only once no placeholder remains.
     */
    private String mInputStr = "";
    /**
     * Gates the countdown loop and its final message; stopTimeCountDown and finishTimeCountDown
     * clear it, and onStop and onStart read it to decide whether to save or resume the countdown.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);
    /**
     * Identifies the current countdown thread; the loop checks mThread == this, so a thread that
     * is nulled out or replaced stops posting messages.
     */
    private volatile Thread mThread = null;
    private TimerHandler mTimerHandler;
    private OnActionListener mOnActionListener;
    private CJPaySendSmsResponseBean mSendSmsResponseBean;
    private ICJPayRequest mCardSignRequest;
    private ICJPayRequest mSendSMSRequest;

    private GetParams mParams;
    /**
     * Set when a resend request is sent and cleared by its response handler; the back and resend
     * clicks are ignored while it is true.
     */
    private volatile boolean mIsQueryConnecting = false;
    private AgreementContainerWrapper mAgreementContainerWrapper;
    private CJPayAutoAlignmentTextView mSmsCodeInputErrorTipView;
    private TextView mSmsCodeSentTipView;
    private ArrayList<CJPayUserAgreement> userAgreements;

    private static final String CJ_PAY_EMPTY_SYMBOL = "?";
    /**
     * Prevents the same complete code from being submitted twice; set on submit and cleared by a
     * delete or by returnInitialState.
     */
    private volatile boolean mInputVerifyCodeDone;

    /**
     * Wall-clock time saved in onStop while a countdown is running; zero means onStart has nothing
     * to resume.
     */
    private long mCurrentTimeMillisecondWhenOnStop;
    /**
     * Seconds still left on the countdown, updated on every tick so onStop can save it.
     */
    private long mLeftTimeSecond;
    /**
     * Becomes true the first time the sent tip is shown; keyboard input uses it to decide whether
     * to show the sent tip again after clearing an error.
     */
    private volatile boolean mIsSMSCodeSentSucceed = false;

    public void setOnActionListener(OnActionListener action) {
        this.mOnActionListener = action;
    }

    public void setParams(GetParams params) {
        this.mParams = params;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_sms_code_verify_layout;
    }

    @Override
    protected void bindViews(View rootView) {
        mRootView = rootView.findViewById(R.id.cj_pay_sms_code_root_view);
        // The root stays hidden until initData or onHiddenChanged makes it visible through
        // inOrOutWithAnimation.
        mRootView.setVisibility(View.GONE);

        mLoadingLayout = rootView.findViewById(R.id.cj_pay_loading_layout);
        new CJPayNewLoadingWrapper(mLoadingLayout);
        hideLoading();

        mBackView = mRootView.findViewById(R.id.cj_pay_back_view);
        mReacquireSmsCodeView = rootView.findViewById(R.id.cj_pay_acquire_sms_code);
        mCannotReceiveSmsCodeView = rootView.findViewById(R.id.cj_pay_right_view);
        mCannotReceiveSmsCodeView.setImageResource(R.drawable.cj_pay_icon_question_bold);
        mCannotReceiveSmsCodeView.setVisibility(View.VISIBLE);

        mSmsCodeSentTipView = rootView.findViewById(R.id.cj_pay_sms_code_sent_tip);
        mSmsCodeInputErrorTipView = rootView.findViewById(R.id.cj_pay_sms_code_input_error_tip);
        // The host's button colour is reused for the error tip, with a fixed fallback;
        // Color.parseColor throws IllegalArgumentException if the host's string cannot be parsed.
        if (mParams != null && !TextUtils.isEmpty(mParams.getButtonColor())) {
            mSmsCodeInputErrorTipView.setTextColor(Color.parseColor(mParams.getButtonColor()));
        } else {
            mSmsCodeInputErrorTipView.setTextColor(Color.parseColor("#FE2C55"));
        }

        mPwdKeyboardView = rootView.findViewById(R.id.cj_pay_keyboard_view);
        mMiddleTitleView = rootView.findViewById(R.id.cj_pay_middle_title);

        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);
        // six empty placeholders, one per code digit
        mInputStr = "??????";
        mInputVerifyCodeDone = false;

        if (mParams != null && !TextUtils.isEmpty(mParams.getButtonColor())) {
            // This field is static, so the cursor colour set here is shared by every instance of
            // the edit view class, not just this one.
            CJPayVerificationCodeEditText.CJPayVerificationCodeEditTextCusorDefaultColor = mParams.getButtonColor();
        } else {
            CJPayVerificationCodeEditText.CJPayVerificationCodeEditTextCusorDefaultColor = "#FE2C55";
        }
        mSmsCodeEditView = rootView.findViewById(R.id.cj_pay_sms_code_edit_view);

        // The handler is created here, on the thread that binds the views, so countdown messages
        // are handled on that thread's looper.
        mTimerHandler = new TimerHandler(this);

        updateErrorTipViewStatus(false, null);

        // For an inactive card no request is made here: the sent tip and a 60-second countdown are
        // shown directly. Otherwise a code is requested now; if mParams is null, reacquireSmsCode
        // returns and nothing is sent.
        if (mParams != null && mParams.isCardInactive()) {
            updateCodeSentTipViewStatus(true);
            updateReacquireSmsCodeStatus(false, 60);
            startTimeCountDown(60);
        } else {
            updateCodeSentTipViewStatus(false);
            reacquireSmsCode(false);
        }

        updateTitle();

        if (mParams != null) {
            userAgreements = mParams.getUserAgreement();
        }
        // With agreements, the resend label is right-aligned to the edit view with zero margins
        // and the agreement row is shown. The checkbox starts from the first agreement's
        // default_choose, and the row text is replaced only when there is exactly one agreement
        // with a non-empty title.
        if(userAgreements != null && userAgreements.size() > 0) {
            mAgreementContainerWrapper = new AgreementContainerWrapper(rootView.findViewById(R.id.cj_pay_agreement_container), userAgreements.get(0).default_choose);
            RelativeLayout.LayoutParams reacquireSmsCodeLayoutParams = (RelativeLayout.LayoutParams) mReacquireSmsCodeView.getLayoutParams();
            reacquireSmsCodeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mSmsCodeEditView.getId());
            reacquireSmsCodeLayoutParams.setMargins(0, 0, 0, 0);

            mReacquireSmsCodeView.setGravity(Gravity.RIGHT);
            mAgreementContainerWrapper.mAgreementLayout.setVisibility(View.VISIBLE);
            if (userAgreements.size() == 1 && !TextUtils.isEmpty(userAgreements.get(0).title)) {
                mAgreementContainerWrapper.mAgreementContentView.setText(userAgreements.get(0).title);
            }
        }

        // Swaps the back arrow for a close icon, which replaces the arrow set a few lines earlier.
        if (isShowLeftClose()) {
            mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close);
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        updateViewStatus();
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void onDestroyView() {
        // Passing true also drops the handler, and the countdown thread breaks out when it reads a
        // null handler. Both network requests are cancelled so their callbacks do not act on a
        // destroyed view.
        stopTimeCountDown(true);
        if (mSendSMSRequest != null) {
            mSendSMSRequest.cancel();
        }
        if (mCardSignRequest != null) {
            mCardSignRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    protected void initActions(View rootView) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving is blocked while a resend request is pending; otherwise the host is told
                // after the activity handles back.
                if (getActivity() == null || getIsQueryConnecting()) {
                    return;
                }
                getActivity().onBackPressed();
                if (mOnActionListener != null) {
                    mOnActionListener.onClosePage();
                }
            }
        });

        mPwdKeyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String str) {
                updateErrorTipViewStatus(false, null);
                updateCodeSentTipViewStatus(mIsSMSCodeSentSucceed);
                executeOnInput(str);
            }

            @Override
            public void onDelete() {
                executeOnDelete();
            }
        });

        mReacquireSmsCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIsQueryConnecting()) {
                    return;
                }
                // Without a network only a toast appears; with one, the endpoint is chosen by
                // isCardInactive, and onResendSms is called even when mParams is null.
                if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    CJPayBasicUtils.displayToastInternal(mContext, mContext.getResources().getString(R.string.cj_pay_network_error), Toast.LENGTH_SHORT);
                } else {
                    if (mParams != null) {
                        reacquireSmsCode(mParams.isCardInactive());
                    }
                    if (mOnActionListener != null) {
                        mOnActionListener.onResendSms();
                    }
                }
            }
        });

        mCannotReceiveSmsCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    mOnActionListener.gotoSmsHelp();
                }
            }
        });

        // The wrapper exists only when bindViews found agreements, so this listener is attached
        // only in that case.
        if(mAgreementContainerWrapper != null) {
            mAgreementContainerWrapper.setJumpClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnActionListener != null) {
                        mOnActionListener.gotoAgreement();
                    }
                }
            });
        }

    }

    private void executeOnInput(String s) {
        // The position is read before the edit view receives the digit, so it is the slot being
        // filled. For example, buffer 12???? at position 2 with input 3 becomes 123???. A position
        // outside 0 to 5 leaves the buffer unchanged, but the digit is still passed to the edit
        // view.
        int currIndex = mSmsCodeEditView.getCurrentPosition();
        if (currIndex >= 0 && currIndex < 6) {
            if (currIndex == 0) {
                mInputStr = s + mInputStr.substring(1, 6);
            } else if (currIndex == 5) {
                mInputStr = mInputStr.substring(0, 5) + s;
            } else {
                mInputStr = mInputStr.substring(0, currIndex) + s + mInputStr.substring(currIndex + 1, 6);
            }
        }
        mSmsCodeEditView.onInput(s);

        // Verification waits 300 ms and is skipped if the activity is gone; executeVerify returns
        // early unless all six slots are filled.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                executeVerify();
            }
        }, 300);
    }

    private void executeOnDelete() {
        // Any edit re-enables submission, so a corrected code can be confirmed again.
        mInputVerifyCodeDone = false;
        mSmsCodeEditView.onDelete();
        // Unlike input, the position is read after the edit view's delete, and the slot at that
        // position is reset. For example, buffer 123??? with a reported position of 2 becomes
        // 12????.
        int currIndex = mSmsCodeEditView.getCurrentPosition();
        if (currIndex >= 0 && currIndex < 6) {
            if (currIndex == 0) {
                mInputStr = CJ_PAY_EMPTY_SYMBOL + mInputStr.substring(1, 6);
            } else if (currIndex == 5) {
                mInputStr = mInputStr.substring(0, 5) + CJ_PAY_EMPTY_SYMBOL;
            } else {
                mInputStr = mInputStr.substring(0, currIndex) + CJ_PAY_EMPTY_SYMBOL + mInputStr.substring(currIndex + 1, 6);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // When the fragment is shown again, the title is refreshed and the root made visible
        // without animation.
        updateViewStatus();
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void inOrOutWithAnimation(boolean isAnimation, final boolean isIn) {
        if (getActivity() == null) {
            return;
        }
        // The animated path is queued on the root view's message queue instead of running
        // immediately; the plain path only switches visibility.
        if (isAnimation) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isIn, getActivity(), null);
                }
            });
        } else {
            if (isIn) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enabled shows the resend text in blue; disabled shows the countdown text with num seconds in
     * grey. The null check covers calls that come before bindViews.
     */
    private void updateReacquireSmsCodeStatus(boolean isEnable, int num) {
        if (mReacquireSmsCodeView == null)
            return;
        mReacquireSmsCodeView.setEnabled(isEnable);
        if (isEnable) {
            mReacquireSmsCodeView.setText(mContext.getResources().getString(R.string.cj_pay_reacquire_sms_code_enable_tip));
            mReacquireSmsCodeView.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_blue_04498D));
        } else {
            mReacquireSmsCodeView.setText(mContext.getResources().getString(R.string.cj_pay_resend_sms_code_count_down, num));
            mReacquireSmsCodeView.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_gray_57161823));
        }
    }

    private void startTimeCountDown(final int second) {
        // The flag is set before the liveness check, so if a thread is still alive it keeps
        // counting from its own value and the new second is ignored.
        mIsRunning.set(true);
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Sends one tick per second from second down to 1 and records each value for
                // onStop. For example, second 3 sends 3, 2 and 1, then the final message after
                // about three seconds.
                for (int i = second; i > 0 && mIsRunning.get() && mThread == this; i--) {
                    TimerHandler handler = mTimerHandler;
                    if (handler == null) {
                        break;
                    }
                    Message currMsg = handler.obtainMessage();
                    currMsg.arg1 = i;
                    mLeftTimeSecond = currMsg.arg1;
                    currMsg.what = 0;
                    handler.sendMessage(currMsg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The finish message is sent only if the countdown was not stopped and this thread
                // is still the current one.
                TimerHandler handler = mTimerHandler;
                if (mIsRunning.get() && handler != null && mThread == this) {
                    Message msg = handler.obtainMessage();
                    mLeftTimeSecond = 0;
                    msg.what = 17;
                    handler.sendMessage(msg);
                }
            }
        };
        mThread.start();
    }

    private void stopTimeCountDown(boolean isNeedRemoveHandler) {
        // Clearing the flag and nulling mThread make a running loop exit at its next check, and
        // removing queued messages drops ticks already posted. The handler is kept unless the
        // caller asks otherwise, so onStart can resume with it.
        mIsRunning.set(false);
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            if (isNeedRemoveHandler) {
                mTimerHandler = null;
            }
        }
        mThread = null;
    }

    private void finishTimeCountDown() {
        mIsRunning.set(false);
        // Zeroing the saved time stops onStart from resuming a countdown that has ended; the
        // resend label becomes clickable.
        mCurrentTimeMillisecondWhenOnStop = 0;
        mLeftTimeSecond = 0;
        updateReacquireSmsCodeStatus(true, 0);
    }

    public void onNextBtnViewClick() {

        if (mOnActionListener != null) {
            // Hands the full six-character buffer to the host; executeVerify calls this after its
            // checks, but it is public and can also be called directly.
            mOnActionListener.onConfirm(mInputStr);
        }
    }

    public void processViewStatusDelay(final boolean isHideLoading, final String msg, final boolean isMsgToast, int delay) {
        // Nothing is posted when the root is null, and the delayed update is dropped if the
        // activity is finishing by then.
        if (mRootView != null) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    processViewStatus(isHideLoading, msg, isMsgToast);
                }
            }, delay);
        }
    }

    public void processViewStatus(boolean isHideLoading, String msg, boolean isMsgToast) {
        if (isHideLoading) {
            hideLoading();
            updateTitle();
        }
        // Every call clears the typed code. Then, with msg x and isMsgToast false, x is shown
        // inline; with isMsgToast true, only a toast appears (the network-error text if msg is
        // empty) and the inline tip is hidden; with an empty msg and isMsgToast false, nothing is
        // shown and the tip is hidden.
        returnInitialState();
        if (getActivity() != null && isMsgToast) {
            if (!TextUtils.isEmpty(msg)) {
                CJPayBasicUtils.displayToastInternal(getActivity(), msg, Toast.LENGTH_SHORT);
            } else {
                CJPayBasicUtils.displayToastInternal(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error), Toast.LENGTH_SHORT);
            }
        }
        updateErrorTipViewStatus((!TextUtils.isEmpty(msg) && !isMsgToast), (TextUtils.isEmpty(msg) || isMsgToast)? null : msg);
    }

    private void reacquireSmsCode(boolean isCardInactive) {
        if (mParams == null) {
            return;
        }
        // Success and failure go to the same handler, which reads error_code or response from the
        // JSON.
        ICJPayCallback callback = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                processReacquireSmsCodeResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                processReacquireSmsCodeResponse(jsonObject);
            }
        };
        // An inactive card posts to card_sign with the host's sign parameters; if those are null,
        // the method returns before sending anything or setting the connecting flag.
        if (isCardInactive) {
            String cardUrl = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.card_sign", CJPayParamsUtils.HostAPI.BDPAY);
            CJPayCardSignBizContentParams cardSignParams = mParams.getCardSignBizContentParams();
            if (cardSignParams == null) {
                return;
            }
            mCardSignRequest = CJPayNetworkManager.postForm(cardUrl,
                    CJPayParamsUtils.getHttpData("bytepay.cashdesk.card_sign", cardSignParams.toJsonString(), mParams.getAppId(), mParams.getMerchantId()),
                    CJPayParamsUtils.getNetHeaderData(cardUrl, "bytepay.cashdesk.card_sign", null),
                    callback);
        } else {

            // Otherwise user_verify is posted with the merchant, process and risk info, and a
            // monitoring event records the parameters.
            String url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.user_verify", CJPayParamsUtils.HostAPI.BDPAY);
            CJPaySendSmsBizContentParams bizContentParams = new CJPaySendSmsBizContentParams();
            bizContentParams.merchant_id = mParams.getMerchantId();
            bizContentParams.process_info = mParams.getProcessInfo();
            bizContentParams.risk_info = mParams.getRiskInfo();
            mSendSMSRequest = CJPayNetworkManager.postForm(url,
                    CJPayParamsUtils.getHttpData("bytepay.cashdesk.user_verify", bizContentParams.toJsonString(), mParams.getAppId(), mParams.getMerchantId()),
                    CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.user_verify", null),
                    callback);
            UploadEventUtils.monitorInterfaceParams("sms", "wallet_rd_sms_interface_params_verify", CJPayHostInfo.aid, CJPayHostInfo.did, mParams.getMerchantId());
        }
        // Set after the request is issued; processReacquireSmsCodeResponse clears it.
        setIsQueryConnecting(true);
    }

    private void processReacquireSmsCodeResponse(JSONObject jsonObject) {
        if (getActivity() == null) {
            return;
        }
        // An error_code key only shows a network-error toast. JSON with neither key leaves the UI
        // unchanged except for clearing the connecting flag.
        if (jsonObject.has("error_code")) {
            if (getActivity() != null) {
                CJPayBasicUtils.displayToastInternal(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error), Toast.LENGTH_SHORT);
            }
        } else if (jsonObject.has("response")) {
            JSONObject response = jsonObject.optJSONObject("response");
            if (response != null) {
                mSendSmsResponseBean = parseSendSmsResponse(response);
                // The UI work is moved to the UI thread. Any parsed response restarts the
                // 60-second countdown, then the first matching branch wins: code CD000000 shows
                // the sent tip; a button_info with status 1 goes to the host; GW400008 reports
                // result code 108 and finishes all activities; otherwise a non-empty msg is
                // toasted.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateReacquireSmsCodeStatus(false, 60);
                        startTimeCountDown(60);
                        if ("CD000000".equals(mSendSmsResponseBean.code)) {
                            updateCodeSentTipViewStatus(true);
                        } else if (mSendSmsResponseBean.button_info != null && "1".equals(mSendSmsResponseBean.button_info.button_status)) {
                            setIsQueryConnecting(false);
                            if (mOnActionListener != null) {
                                mOnActionListener.processButtonInfo(mSendSmsResponseBean.button_info);
                            }
                        } else if ("GW400008".equals(mSendSmsResponseBean.code)) {
                            CJPayCallBackCenter.getInstance()
                                    .setResultCode(108)
                                    .notifyPayResult();
                            CJPayActivityManager.INSTANCE.finishAll(CJPayHostInfo.applicationContext);
                        } else if (!TextUtils.isEmpty(mSendSmsResponseBean.msg)){
                            CJPayBasicUtils.displayToastInternal(mContext, mSendSmsResponseBean.msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }
        // This runs on the callback's thread right away, before the queued UI runnable, so the
        // flag is cleared for every response.
        setIsQueryConnecting(false);
    }

    public static CJPaySendSmsResponseBean parseSendSmsResponse(JSONObject response) {
        // A null response yields an empty bean instead of calling the parser.
        CJPaySendSmsResponseBean sendSmsResponseBean = new CJPaySendSmsResponseBean();
        if (response != null) {
            sendSmsResponseBean = CJPayJsonParser.fromJson(response.toString(), CJPaySendSmsResponseBean.class);
        }
        return sendSmsResponseBean;
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        this.mIsQueryConnecting = isQueryConnecting;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running countdown is stopped with its handler kept, and the time is recorded;
        // mLeftTimeSecond still holds the last tick. Otherwise both saved values are cleared so
        // onStart does nothing.
        if (mIsRunning.get()) {
            stopTimeCountDown(false);
            mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
        } else {
            mCurrentTimeMillisecondWhenOnStop = 0;
            mLeftTimeSecond = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns when nothing was saved or a countdown is already running. Example: 40 seconds
        // left and 15.5 s stopped gives 40 - 15 = 25 and resumes at 25; 10 left after 12 s gives a
        // negative result, so the countdown finishes and resend is enabled.
        long elapsedSecond = System.currentTimeMillis() - mCurrentTimeMillisecondWhenOnStop;

        if (mCurrentTimeMillisecondWhenOnStop <= 0 || mIsRunning.get()) {
            return;
        }
        if (mLeftTimeSecond - elapsedSecond / 1000 > 0) {
            int second = (int) (mLeftTimeSecond - elapsedSecond / 1000);
            updateReacquireSmsCodeStatus(false, second);
            startTimeCountDown(second);
        } else {
            finishTimeCountDown();
        }
    }

    /**
     * Holds the fragment only weakly, so queued countdown messages do not keep a destroyed
     * fragment in memory; once it is collected, messages are ignored.
     */
    private static class TimerHandler extends Handler {
        WeakReference<CJPayBaseFragment> fragmentRef;

        public TimerHandler(CJPayBaseFragment fragment) {
            fragmentRef = new WeakReference<CJPayBaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CJPayBaseFragment fragment = fragmentRef.get();
            if (fragment == null || !(fragment instanceof VerifySmsFragment)) {
                return;
            }
            // 0: countdown tick, 17: countdown finished
            switch (msg.what) {
                case 0:
                    ((VerifySmsFragment) fragment).updateReacquireSmsCodeStatus(false, msg.arg1);
                    break;
                case 17:
                    ((VerifySmsFragment) fragment).finishTimeCountDown();
                    break;
                default:
                    break;
            }
        }
    }

    public void updateErrorTipViewStatus(boolean isShow, String errorMsg) {
        if (mSmsCodeInputErrorTipView == null || mSmsCodeSentTipView == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (isShow) {
            // The tip is limited to the screen width minus 39 dp and two ellipsized lines. A null
            // or empty errorMsg keeps the previous text, and the sent tip is hidden so only one
            // tip shows.
            mSmsCodeInputErrorTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dipToPX(getActivity(), 39f));
            mSmsCodeInputErrorTipView.setEllipsize(TextUtils.TruncateAt.END);
            mSmsCodeInputErrorTipView.setMaxLines(2);
            if (!TextUtils.isEmpty(errorMsg)) {
                mSmsCodeInputErrorTipView.setText(errorMsg);
            }
            if (mSmsCodeSentTipView.getVisibility() == View.VISIBLE) {
                mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
            }
            mSmsCodeInputErrorTipView.setVisibility(View.VISIBLE);
        } else {
            mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateCodeSentTipViewStatus(boolean isShow) {
        if (mSmsCodeSentTipView == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Nothing changes when mParams is null, not even hiding the tip.
        if (mParams == null) {
            return;
        }
        if (isShow) {
            // Single-line and ellipsized at the same width as the error tip. The masked mobile
            // number is appended after a space when present, and the error tip is hidden.
            mSmsCodeSentTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) - CJPayBasicUtils.dipToPX(getActivity(), 39f));
            mSmsCodeSentTipView.setEllipsize(TextUtils.TruncateAt.END);
            mSmsCodeSentTipView.setSingleLine();
            String mobileMask = mParams.getMobileMask();
            if (!TextUtils.isEmpty(mobileMask)) {
                mSmsCodeSentTipView.setText(getActivity().getResources().getString(R.string.cj_pay_sms_code_sent_tip) + " " + mobileMask);
            } else {
                mSmsCodeSentTipView.setText(getActivity().getResources().getString(R.string.cj_pay_sms_code_sent_tip));
            }
            if (mSmsCodeInputErrorTipView != null && mSmsCodeInputErrorTipView.getVisibility() == View.VISIBLE) {
                mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
            }
            mSmsCodeSentTipView.setVisibility(View.VISIBLE);
            // Once set, this flag is never cleared here, so later keyboard input shows the sent
            // tip again after an error.
            if (!mIsSMSCodeSentSucceed) {
                mIsSMSCodeSentSucceed = true;
            }
        } else {
            mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateViewStatus() {
        updateTitle();
    }

    private void updateTitle() {
        if (mMiddleTitleView == null || getActivity() == null) {
            return;
        }
        // The title depends on whether agreements exist; hideLoading also calls this to replace
        // the title set by showLoading.
        if (userAgreements != null && userAgreements.size() > 0) {
            mMiddleTitleView.setText(getActivity().getResources().getString(R.string.cj_pay_transaction_requires_sms_sign));
        } else {
            mMiddleTitleView.setText(getActivity().getResources().getString(R.string.cj_pay_sms_code_verify_fragment_title));
        }
    }

    private void executeVerify() {
        // Submits only a full six-character buffer with no placeholder left that has not already
        // been submitted.
        if (TextUtils.isEmpty(mInputStr) || mInputStr.length() < 6 || mInputStr.contains(CJ_PAY_EMPTY_SYMBOL) || mInputVerifyCodeDone) {
            return;
        }
        // an unchecked agreement box is prompted instead of submitting
        if (mAgreementContainerWrapper != null) {
            // The checkbox tag is unboxed to an int, and 0 stops the submit after the simulated
            // click. mInputVerifyCodeDone stays false, so a later completed input can try again.
            int defaultAgreement = (int) mAgreementContainerWrapper.mAgreementCheckboxView.getTag();
            if (defaultAgreement == 0) {
                mAgreementContainerWrapper.mAgreementContentView.performClick();
                return;
            }
        }
        if (mSmsCodeEditView != null) {
            // The cursor is cleared and the flag set before the host is called, so repeated
            // delayed runs after the last digit do not submit again.
            mSmsCodeEditView.clearCursor(true);
        }
        mInputVerifyCodeDone = true;
        onNextBtnViewClick();
    }

    private void returnInitialState() {
        // Restores six placeholders and re-enables submission, matching the state bindViews sets.
        mInputStr = "??????";
        mInputVerifyCodeDone = false;
        if (mSmsCodeEditView != null) {
            mSmsCodeEditView.onClear();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mBackView != null) {
            mBackView.setVisibility(View.VISIBLE);
        }
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // While loading, the back and help icons are hidden and the title shows the fast-pay or
        // generic payment title; hideLoading shows the icons again and processViewStatus restores
        // the title.
        if (mBackView != null) {
            mBackView.setVisibility(View.GONE);
        }
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(View.GONE);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mMiddleTitleView != null && getActivity() != null) {
            if (mParams != null && mParams.isFastPay()) {
                mMiddleTitleView.setText(
                        CJPayBrandPromotionUtils.Companion.getOneKeyCashierTitle(mContext.getResources().getString(R.string.cj_pay_payment_fast_pay))
                );
            } else {
                mMiddleTitleView.setText(
                        CJPayBrandPromotionUtils.Companion.getMiddleTitle(mContext.getResources().getString(R.string.cj_pay_payment))
                );
            }
        }
    }

    private boolean isShowLeftClose() {
        return getInAnim() == 2;
    }

    /**
     * Callbacks to the host. onConfirm receives the six-character buffer, and processButtonInfo
     * receives button info from a resend response.
     */
    public interface OnActionListener {

        void gotoSmsHelp();

        void gotoAgreement();

        void onClosePage();

        void onConfirm(String code);

        void onResendSms();

        void processButtonInfo(CJPayButtonInfo buttonInfo);
    }

    /**
     * Host-supplied data, read at each use, except the agreements list, which bindViews copies
     * once. isCardInactive selects both the startup path and the resend endpoint.
     */
    public interface GetParams {
        String getAppId();

        String getMerchantId();

        String getMobileMask();

        CJPayCardSignBizContentParams getCardSignBizContentParams();

        CJPayRiskInfo getRiskInfo();

        CJPayProcessInfo getProcessInfo();

        String getButtonColor();

        ArrayList<CJPayUserAgreement> getUserAgreement();

        boolean isCardInactive();

        boolean isFastPay();
    }
}
