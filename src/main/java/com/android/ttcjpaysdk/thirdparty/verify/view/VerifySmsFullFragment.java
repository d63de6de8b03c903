/*
 * Runs a full-screen SMS verification page: initData posts a send-code request, and each reply
 * starts a 60-second resend countdown. A background thread counts down the seconds and posts
 * messages to a weakly referenced Handler, which updates the resend label on the main thread. The
 * thread, the lifecycle callbacks and the click handlers all share mIsRunning, mThread and
 * mLeftTimeSecond to stop, replace or resume the countdown. onStop freezes the countdown and
 * records the time, and onStart resumes it with the elapsed seconds taken off. A six-character
 * entry goes to the OnActionListener, and a request failure opens a retry dialog that resubmits
 * the current input.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.network.ICJPayRequest;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.R;
import com.android.ttcjpaysdk.thirdparty.data.CJPayProcessInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayRiskInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPaySendSmsBizContentParams;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyFullBaseFragment;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import java.util.Map;

public class VerifySmsFullFragment extends VerifyFullBaseFragment {

    private static final int COUNT_DOWN_TOTAL_TIME = 60; // 验证码倒数总时长
    private static final int COUNT_DOWN_TIME_INTERNAL_MILLISECOND = 1000; // 验证码倒数时间间隔
    private static final int COUNT_DOWN_ING = 0; // 倒数中
    /**
     * TimerHandler compares this against msg.what, so it must differ from COUNT_DOWN_ING.
     */
    private static final int COUNT_DOWN_DONE = 17; // 倒数完成

    /**
     * Supplied through setParams before the view is built; when null, the tip text is not set and
     * no SMS request is sent.
     */
    private GetParams mParams;

    private AppCompatEditText mEtInput;
    private ImageView mIvClose;
    private ImageView mIvBack;
    private TextView mTvResendSms;
    private TextView mTvTips;
    private TextView mTvErrorTips;
    private CJPayTextLoadingView mLoadingView;

    private TimerHandler mTimerHandler;
    private OnActionListener mOnActionListener;
    private ICJPayRequest mSendSMSRequest;
    /**
     * Only updateResendSmsStatus sets this. Resend clicks are ignored while it is false, which
     * covers any running countdown and the time before the first reply.
     */
    private boolean mCanResend = false;

    /**
     * The countdown thread that is currently allowed to post. Its loop exits once this field no
     * longer refers to it, so clearing or replacing the field from the main thread retires the old
     * thread at its next check. It is volatile so the background thread sees that change.
     */
    private volatile Thread mThread = null;
    /**
     * A value of 0 means there is no paused countdown for onStart to resume.
     */
    private long mCurrentTimeMillisecondWhenOnStop; // 记录onStop时的时间戳
    /**
     * Starts true, so an onStop before any countdown has begun still records a time; the next
     * onStart then finds no seconds left and enables resend.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(true); // 倒数是否进行中
    /**
     * Written by the countdown thread on each tick and read by onStart to work out where to
     * resume.
     */
    private long mLeftTimeSecond; // 剩余时间（单位秒）
    private CJPayInputKeyboardHelper mKeyboardHelper;

    /**
     * Holds the fragment weakly, so queued messages do not keep it reachable. A message is dropped
     * once the reference is cleared or points to a different fragment type.
     */
    private static class TimerHandler extends Handler {
        WeakReference<CJPayBaseFragment> wr;

        TimerHandler(CJPayBaseFragment cjPayBaseFragment) {
            wr = new WeakReference<>(cjPayBaseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CJPayBaseFragment cjPayBaseFragment = wr.get();
            if (cjPayBaseFragment instanceof VerifySmsFullFragment) {
                switch (msg.what) {
                    // arg1 carries the seconds remaining, set by the countdown thread.
                    case COUNT_DOWN_ING:
                        ((VerifySmsFullFragment) cjPayBaseFragment).updateResendSmsStatus(false, msg.arg1);
                        break;
                    // Resets the pause bookkeeping so a later onStart does not try to resume a
                    // countdown that has finished.
                    case COUNT_DOWN_DONE:
                        ((VerifySmsFullFragment) cjPayBaseFragment).mIsRunning.set(false);
                        ((VerifySmsFullFragment) cjPayBaseFragment).mCurrentTimeMillisecondWhenOnStop = 0;
                        ((VerifySmsFullFragment) cjPayBaseFragment).mLeftTimeSecond = 0;
                        ((VerifySmsFullFragment) cjPayBaseFragment).updateResendSmsStatus(true, 0);
                        break;
                }
            }
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public void setParams(GetParams params) {
        mParams = params;
    }

    public interface OnActionListener {
        void onComplete(String inputText);

        void onClosePage();

        void onResendSms();
    }

    public interface GetParams {
        String getAppId();

        String getMerchantId();

        String getMobile();

        String getErrorColor();

        CJPayProcessInfo getProcessInfo();

        CJPayRiskInfo getRiskInfo();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_verify_sms_full;
    }

    @Override
    protected void bindViews(View root) {
        setEnableSwipe(false);
        mEtInput = root.findViewById(R.id.et_verification_code);
        mIvClose = root.findViewById(R.id.iv_close);
        mTvResendSms = root.findViewById(R.id.tv_resend_sms);
        mTvTips = root.findViewById(R.id.tv_tips);
        mTvErrorTips = root.findViewById(R.id.tv_error_tips);
        mIvBack = root.findViewById(R.id.cj_pay_back_view);
        root.findViewById(R.id.cj_pay_titlebar_layout).setBackgroundColor(getResources().getColor(R.color.cj_pay_color_full_screen_gray));
        mLoadingView = root.findViewById(R.id.cj_pay_loading_view);
        mIvBack.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);

        CJPayKeyboardView keyboardView = root.findViewById(R.id.cj_pay_keyboard_view);
        mKeyboardHelper = new CJPayInputKeyboardHelper(true, keyboardView);
    }


    @Override
    protected void initData() {
        // Created before sendSmsRequest, so the countdown started from the reply callback has a
        // handler to post to; with no handler the countdown loop stops at once.
        mTimerHandler = new TimerHandler(this);
        if (mParams != null && !TextUtils.isEmpty(mParams.getErrorColor())) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse; this
            // check keeps only empty values from reaching it.
            mTvErrorTips.setTextColor(Color.parseColor(mParams.getErrorColor()));
        }
        sendSmsRequest();
    }

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        initEditText();
        initTips();
        mEtInput.requestFocus();
        if (getActivity() != null) {
            mKeyboardHelper.showKeyboard(getActivity(), mEtInput);
        }
    }


    @Override
    protected void initActions(View root) {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a query is running, since showLoading sets that flag. The listener
                // is told only after the activity has handled the back press.
                if (getActivity() != null && !getIsQueryConnecting()) {
                    getActivity().onBackPressed();
                    if (mOnActionListener != null) {
                        mOnActionListener.onClosePage();
                    }
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInput.setText("");
            }
        });
        mTvResendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before the restart, so a tap while offline only shows a
                // toast and leaves the timer alone. The listener is notified whether or not the
                // network is available.
                if (mCanResend){
                    if (!CJPayBasicUtils.isNetworkAvailable(mContext)){
                        CJPayBasicUtils.displayToast(mContext, R.string.cj_pay_network_error);
                    } else {
                        // The label and countdown restart at once. The reply callback calls both
                        // again, but startTimeCountDown starts no second thread while this one is
                        // alive, so counting carries on from this thread's own seconds.
                        updateResendSmsStatus(false, COUNT_DOWN_TOTAL_TIME);
                        startTimeCountDown(COUNT_DOWN_TOTAL_TIME);
                        sendSmsRequest();
                    }
                    if (mOnActionListener != null){
                        mOnActionListener.onResendSms();
                    }
                }
            }
        });
    }

    private void initEditText() {
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCloseIconStatus();
                // Completes on exactly six characters. Any later edit that leaves six characters,
                // such as replacing one, fires it again; clearing the field never does.
                if (s.toString().length() == 6) {
                    onComplete(s.toString());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Time since onStop. It has no meaning when the stamp is 0, and the check below rules that
        // case out.
        long long_T = System.currentTimeMillis() - mCurrentTimeMillisecondWhenOnStop;
        // Resumes only after onStop paused a live countdown, because onStop clears mIsRunning
        // through stopTimeCountDown and leaves a non-zero stamp.
        if (mCurrentTimeMillisecondWhenOnStop > 0 && !mIsRunning.get()) {
            // Example: 45 seconds left at stop and a return after 12500 ms gives 45 - 12 = 33, so
            // the countdown resumes at 33. A return after 50 s gives -5, so resend is enabled
            // instead.
            if (mLeftTimeSecond - (long_T / 1000) > 0) {
                int seconds = (int) (mLeftTimeSecond - (long_T / 1000));
                updateResendSmsStatus(false, seconds);
                startTimeCountDown(seconds);
            } else {
                mIsRunning.set(false);
                mCurrentTimeMillisecondWhenOnStop = 0;
                mLeftTimeSecond = 0;
                updateResendSmsStatus(true, 0);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses a live countdown by clearing pending messages and retiring the thread through
        // mThread = null. The handler is kept so onStart can resume.
        if (mIsRunning.get()) {
            stopTimeCountDown(false);
            mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
        } else {
            // No countdown is running, so there is nothing to resume later.
            mCurrentTimeMillisecondWhenOnStop = 0;
            mLeftTimeSecond = 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Passing true drops the handler, so a thread still asleep breaks out at its next null
        // check instead of posting. Cancelling the request keeps its callback from touching views
        // that have been destroyed.
        stopTimeCountDown(true);
        if (mSendSMSRequest != null) {
            mSendSMSRequest.cancel();
        }
        super.onDestroyView();
    }

    private void initTips() {
        if (mParams == null) {
            return;
        }
        String text = mContext.getResources().getString(R.string.cj_pay_send_sms_mobil_tips, mParams.getMobile());
        SpannableString spannableString = new SpannableString(text);
        // Finds the number inside the formatted text so only that range is coloured. If the text
        // does not contain it, mTvTips is left unchanged.
        int in = spannableString.toString().indexOf(mParams.getMobile());
        if (in >= 0){
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cj_pay_color_black_34)), in, in + mParams.getMobile().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTips.setText(spannableString);
        }
    }

    private void stopTimeCountDown(boolean clearTimerHandler) {
        // Cleared first, so a thread in mid-loop stops before it sends another tick.
        mIsRunning.set(false);
        if (mTimerHandler != null) {
            // A null token removes every pending message and callback on this handler.
            mTimerHandler.removeCallbacksAndMessages(null);
            if (clearTimerHandler) {
                mTimerHandler = null;
            }
        }
        // Lets a later startTimeCountDown create a new thread even while the old one is still
        // asleep. The old loop then sees mThread != this and exits without sending
        // COUNT_DOWN_DONE.
        mThread = null;
    }

    private void onComplete(String pwd) {
        if (mOnActionListener != null) {
            mOnActionListener.onComplete(pwd);
        }
    }

    @Override
    public void showLoading() {
        // While this flag is set, the back button in initActions does nothing.
        setIsQueryConnecting(true);
        mLoadingView.show();
    }

    @Override
    public void hideLoading() {
        setIsQueryConnecting(false);
        mLoadingView.hide();
    }


    /**
     * Shown only when the host is a BaseActivity. Cancel clears and refocuses the input; retry
     * sends the current text through onComplete again.
     */
    public void networkErrorDialog() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            CJPayButtonInfo buttonInfo = new CJPayButtonInfo();
            buttonInfo.left_button_desc = getStringRes(getContext(), R.string.cj_pay_common_dialog_cancel);
            buttonInfo.right_button_desc = getStringRes(getContext(), R.string.cj_pay_regain_verify);
            buttonInfo.page_desc = getStringRes(getContext(), R.string.cj_pay_network_error);
            buttonInfo.button_type = "2";
            ((BaseActivity) getActivity()).showCommonDialog(CJPayDialogUtils.getDefaultBuilder(getActivity())
                    .setLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) getActivity()).dismissCommonDialog();
                            mEtInput.setText("");
                            mEtInput.requestFocus();
                        }
                    })
                    .setRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((BaseActivity) getActivity()).dismissCommonDialog();
                            onComplete(mEtInput.getText().toString());
                        }
                    })
                    .setTitle(getStringRes(getContext(), R.string.cj_pay_network_error))
                    .setRightBtnStr(getStringRes(getContext(), R.string.cj_pay_regain_verify))
                    .setLeftBtnStr(getStringRes(getContext(), R.string.cj_pay_common_dialog_cancel)));
        }
    }

    @Override
    public void inOrOutWithAnimation(boolean isIn, boolean isShow) {

    }


    /**
     * Parses the nested "response" object of a reply. code and msg stay null only when the reply
     * or that nested object is missing.
     */
    public static class TTCJPayBaseBean {
        public String code;
        public String msg;
        public JSONObject response;

        public TTCJPayBaseBean(JSONObject data) {
            transformData(data);
        }

        public void transformData(JSONObject data) {
            if (data != null) {
                this.response = data.optJSONObject("response");
                if (this.response != null) {
                    this.code = this.response.optString("code");
                    this.msg = this.response.optString("msg");
                }
            }
        }

        /**
         * TextUtils.equals counts two nulls as equal.
         */
        public boolean isResponseOK(String responseCode) {
            return TextUtils.equals(this.code, responseCode);
        }

    }

    /**
     * Offline, this shows a generic network toast; otherwise the server message appears inline and
     * the input is cleared.
     */
    private void handleError(TTCJPayBaseBean bean) {
        if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
            CJPayBasicUtils.displayToast(getActivity(), getStringRes(getContext(), R.string.cj_pay_network_error));
        } else {
            showError(bean.msg);
        }
    }

    private void showError(String msg) {
        mTvErrorTips.setText(msg);
        // Clearing the input fires afterTextChanged. That clears mTvErrorTips only when text is
        // present, so the message set just above stays visible.
        mEtInput.setText("");
        mTvErrorTips.setVisibility(View.VISIBLE);
    }

    private void sendSmsRequest() {
        if (mParams == null) {
            return;
        }
        CJPaySendSmsBizContentParams requestParams = new CJPaySendSmsBizContentParams();
        requestParams.merchant_id = mParams.getMerchantId();
        requestParams.process_info = mParams.getProcessInfo();
        requestParams.risk_info = mParams.getRiskInfo();
        String url = CJPayParamsUtils.getHttpUrl("bytepay.cashdesk.user_verify", CJPayParamsUtils.HostAPI.BDPAY);
        ICJPayCallback callback = new ICJPayCallback() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                // A countdown starts on any reply, including server rejections handled in
                // processSendSmsRequest. A transport failure opens the retry dialog without one,
                // so after the first request resend stays disabled.
                updateResendSmsStatus(false, COUNT_DOWN_TOTAL_TIME);
                startTimeCountDown(COUNT_DOWN_TOTAL_TIME);
                processSendSmsRequest(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                networkErrorDialog();
            }
        };
        Map<String, String> data = CJPayParamsUtils.getHttpData("bytepay.cashdesk.user_verify", requestParams.toJsonString(), mParams.getAppId(), mParams.getMerchantId());
        Map<String, String> header = CJPayParamsUtils.getNetHeaderData(url, "bytepay.cashdesk.user_verify", null);
        // Kept so onDestroyView can cancel it; each resend replaces it with the newest request.
        mSendSMSRequest = CJPayNetworkManager.postForm(url, data, header, callback);
        UploadEventUtils.monitorInterfaceParams("sms", "wallet_rd_sms_interface_params_verify",
                CJPayHostInfo.aid, CJPayHostInfo.did, mParams.getMerchantId());

    }

    private void processSendSmsRequest(JSONObject data) {
        TTCJPayBaseBean bean = new TTCJPayBaseBean(data);
        // code is null only when the reply has no response object; that case goes to handleError.
        if (bean.code == null) {
            handleError(bean);
        } else if ("CD000000".equals(bean.code)) {
            CJPayBasicUtils.displayToast(getActivity(), getStringRes(getContext(), R.string.cj_pay_send_sms_success));
        } else {
            CJPayBasicUtils.displayToast(CJPayHostInfo.applicationContext, bean.msg);
        }
    }

    private void updateCloseIconStatus() {
        if (mEtInput.getText() != null && mEtInput.getText().length() != 0) {
            mTvErrorTips.setText("");
            // The clear icon shows only while the field has both text and focus.
            if (mEtInput.hasFocus()) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    /**
     * With true, resend is enabled and second is ignored; with false, the label shows second
     * through the countdown format string.
     */
    private void updateResendSmsStatus(boolean isResend, int second) {
        mCanResend = isResend;
        if (mCanResend) {
            mTvResendSms.setText(mContext.getResources().getString(R.string.cj_pay_reacquire_sms_code_enable_tip_full));
            mTvResendSms.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_blue));
        } else {
            mTvResendSms.setText(mContext.getResources().getString(R.string.cj_pay_resend_sms_code_count_down, second));
            mTvResendSms.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_gray_202));
        }
    }

    private void startTimeCountDown(final int time) {
        mIsRunning.set(true);
        // Reuses a live thread: a call while one is running only sets mIsRunning again and does
        // not restart from time. A thread that has been stopped and dropped from mThread does not
        // block a new one.
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Each tick checks three exits: no seconds left, countdown stopped, or mThread
                    // replaced. Example: time 60 sends arg1 = 60, 59, … 1, about one per second,
                    // then COUNT_DOWN_DONE.
                    for (int i = time; i > 0 && mIsRunning.get() && mThread == this; i--) {
                        // A local copy, so onDestroyView setting the field to null cannot land
                        // between this check and its use.
                        TimerHandler handler = mTimerHandler;
                        if (handler == null) {
                            break;
                        }
                        Message message = handler.obtainMessage();
                        message.arg1 = i;
                        // Records the value being shown, so onStart resumes from the last second
                        // displayed.
                        mLeftTimeSecond = message.arg1;
                        message.what = COUNT_DOWN_ING;
                        handler.sendMessage(message);
                        try {
                            Thread.sleep(COUNT_DOWN_TIME_INTERNAL_MILLISECOND);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    TimerHandler handler = mTimerHandler;
                    // Only the current, still-running thread sends the done message, so a paused
                    // or replaced thread ends without changing the label.
                    if (mIsRunning.get() && mThread == this && handler != null) {
                        Message message = handler.obtainMessage();
                        mLeftTimeSecond = 0;
                        message.what = COUNT_DOWN_DONE;
                        handler.sendMessage(message);
                    }
                }
            };
            mThread.start();
        }
    }
}
