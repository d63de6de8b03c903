/*
 * Runs the supplementary-sign SMS step: the user types a six-digit code on a custom keyboard, and
 * the code is submitted with the card info and SMS token taken from the fragment params. Digits
 * are kept in mInputStr as six slots, with "?" marking a blank slot. Each keypress schedules
 * executeVerify, which sends the sign-card request through CJPaySSPresenter once every slot holds
 * a digit. A success reports the card info and finishes the activity; a failure shows a toast,
 * inline tip or dialog and clears the input. A worker thread posts one message per second to a
 * static, weakly referenced handler that drives the resend label, and onStop/onStart save and
 * restore the remaining seconds.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.R;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSSendSignSmsBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSSignCardBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSPresenter;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.thirdparty.view.CJPayVerificationCodeEditText;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CJPaySSSmsVerifyFragment extends CJPayBaseFragment {
    /**
     * Set to true in one place, on a successful sign-card response, just before the activity is
     * finished; it is public so code holding the fragment can read the outcome.
     */
    public boolean signCard = false;
    private ImageView mCannotReceiveSmsCodeView;
    private CJPaySSPresenter mPresenter;
    /**
     * Six-slot code buffer, one digit or "?" per slot. bindViews resets it to six "?" before any
     * input, and executeVerify treats any remaining "?" as an incomplete code.
     */
    private String mInputStr = "";

    /**
     * Countdown run flag shared by the worker thread and the main thread. Clearing it ends the
     * worker loop at its next check, and onStop/onStart read it to decide whether there is time to
     * save or restore.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(true);

    /**
     * The countdown thread currently allowed to run; a worker exits as soon as this no longer
     * refers to itself, so nulling or replacing it retires the old worker.
     */
    private volatile Thread mThread = null;

    /**
     * Created in bindViews and set to null in onDestroyView; while it is null the worker neither
     * loops nor posts.
     */
    private TimerHandler mTimerHandler;

    /**
     * True while a resend-SMS or sign-card request is in flight; while it is set, resend clicks
     * are ignored.
     */
    private volatile boolean mIsQueryConnecting = false;

    /**
     * Makes executeVerify submit a complete code only once; deleting a digit or resetting the
     * input clears it.
     */
    private volatile boolean mInputVerifyCodeDone;

    private volatile boolean mIsSMSCodeSentSucceed = false;

    /**
     * Last seconds value the worker posted. onStart uses it together with the onStop timestamp to
     * work out how much countdown is left.
     */
    private long mLeftTimeSecond;
    /**
     * Wall-clock time taken in onStop while the countdown was running; zero means there is nothing
     * to resume.
     */
    private long mCurrentTimeMillisecondWhenOnStop;
    private volatile boolean mIsShowWithAnimation;
    /**
     * Read from the fragment params; it decides whether the question icon that opens the
     * cannot-receive-SMS screen is shown.
     */
    private volatile boolean mIsShowSmsReceivedExceptionBtn;
    private RelativeLayout mRootView;
    private ImageView mBackView;
    private FrameLayout mLoadingLayout;
    private TextView mMiddleTitleView;
    private TextView mReacquireSmsCodeView;
    private TextView mSmsCodeSentTipView;
    private CJPayAutoAlignmentTextView mSmsCodeInputErrorTipView;
    private CJPayKeyboardView mPwdKeyboardView;
    private CJPayVerificationCodeEditText mSmsCodeEditView;
    private CJPaySSUpdateCardInfoBean mUpdateCardInfoBean;
    private String mSmsToken;
    private static final String CJ_PAY_EMPTY_SYMBOL = "?";
    private CJPayCommonDialog mErrorDialog;
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_sms_code_verify_layout;
    }

    @Override
    protected void bindViews(View view) {
        // Must run first: the param flag is used for the icon visibility below, and the card info
        // is used by updateCodeSentTipViewStatus to build the masked phone tip.
        getParams();
        // Animate the entrance only when the host activity holds exactly one fragment.
        mIsShowWithAnimation = isShowWithAnimation();

        mRootView = view.findViewById(R.id.cj_pay_sms_code_root_view);
        // Kept hidden until initData calls inOrOutWithAnimation to show it.
        mRootView.setVisibility(View.GONE);

        mLoadingLayout = view.findViewById(R.id.cj_pay_loading_layout);
        new CJPayNewLoadingWrapper(mLoadingLayout);

        mBackView = mRootView.findViewById(R.id.cj_pay_back_view);

        // On the first bind mCannotReceiveSmsCodeView is still null here, so hideLoading skips it;
        // that is why the icon's visibility is set explicitly once the view is found below.
        hideLoading();

        mReacquireSmsCodeView = view.findViewById(R.id.cj_pay_acquire_sms_code);
        mCannotReceiveSmsCodeView = view.findViewById(R.id.cj_pay_right_view);

        mCannotReceiveSmsCodeView.setImageResource(R.drawable.cj_pay_icon_question_bold);
        mCannotReceiveSmsCodeView.setVisibility(mIsShowSmsReceivedExceptionBtn ? View.VISIBLE : View.GONE);

        mSmsCodeSentTipView = view.findViewById(R.id.cj_pay_sms_code_sent_tip);
        mSmsCodeInputErrorTipView = view.findViewById(R.id.cj_pay_sms_code_input_error_tip);

        mPwdKeyboardView = view.findViewById(R.id.cj_pay_keyboard_view);
        mMiddleTitleView = view.findViewById(R.id.cj_pay_middle_title);
        mMiddleTitleView.setText(getActivity().getResources().getString(R.string.cj_pay_ss_sms_verify_fragment_title));

        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_bold);

        // 初始化一次，清除上次输入的验证码
        mInputStr = CJ_PAY_EMPTY_SYMBOL + CJ_PAY_EMPTY_SYMBOL + CJ_PAY_EMPTY_SYMBOL +
                CJ_PAY_EMPTY_SYMBOL + CJ_PAY_EMPTY_SYMBOL + CJ_PAY_EMPTY_SYMBOL;

        mInputVerifyCodeDone = false;
        // Assigned through the class name, so this is a static setting for the cursor colour of
        // the code edit view class, not only this instance.
        CJPayVerificationCodeEditText.CJPayVerificationCodeEditTextCusorDefaultColor = "#FE2C55";
        mSmsCodeEditView = view.findViewById(R.id.cj_pay_sms_code_edit_view);

        // The handler has to exist before startTimeCountDown, because the worker loop ends at once
        // if mTimerHandler is null.
        mTimerHandler = new TimerHandler(this);
        updateCodeSentTipViewStatus(true);
        // The label shows 60 immediately; the worker then posts 60, 59 … 1, one second apart, and
        // finally the finish message.
        updateReacquireSmsCodeStatus(false, 60);

        startTimeCountDown(60);

        updateErrorTipViewStatus(false, null);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Uses the flag computed in bindViews; the presenter is created after the views are bound,
        // and the request methods check it for null.
        inOrOutWithAnimation(mIsShowWithAnimation, true);
        mPresenter = new CJPaySSPresenter();
    }

    @Override
    public void onDestroyView() {
        // Passing true nulls the handler, so a worker that is still sleeping cannot post to the
        // torn-down views; the pending request is cancelled and any open dialog is dismissed
        // before the views go away.
        stopTimeCountDown(true);
        if (mPresenter != null) {
            mPresenter.cancelRequest();
        }

        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    protected void initActions(View view) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // Each digit clears the inline error tip and brings back the code-sent tip before the
        // digit is stored.
        mPwdKeyboardView.setOnKeyListener(new CJPayKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String number) {
                updateErrorTipViewStatus(false, null);
                updateCodeSentTipViewStatus(true);
                executeOnInput(number);
            }

            @Override
            public void onDelete() {
                executeOnDelete();
            }
        });

        mReacquireSmsCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend is already in flight, so a second SMS request is not sent.
                if (getIsQueryConnecting()) {
                    return;
                }
                if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
                    CJPayBasicUtils.displayToastInternal(mContext, mContext.getResources().getString(R.string
                            .cj_pay_network_error), Toast.LENGTH_SHORT);
                    return;
                }
                reacquireSmsCode();
            }
        });

        // Asks the host activity to switch to another fragment; the arguments are passed as they
        // stand, and the check means nothing happens under a different host activity.
        mCannotReceiveSmsCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || !(getActivity() instanceof CJPaySSSmsVerifyActivity)) {
                    return;
                }
                ((CJPaySSSmsVerifyActivity) getActivity()).showFragment(-1, 1, true);
            }
        });
    }

    /**
     * Overwrites the slot at the edit view's current position, read before the digit is forwarded
     * to the view. Example: "12????", position 2, digit "7" gives "12" + "7" + "???" = "127???".
     * Positions outside 0..5 leave the buffer unchanged, but the view still receives the digit.
     */
    private void executeOnInput(String number) {
        int position = mSmsCodeEditView.getCurrentPosition();
        if (position >= 0 && position < 6) {
            if (position == 0) {
                mInputStr = number + mInputStr.substring(1, 6);
            } else if (position == 5) {
                mInputStr = mInputStr.substring(0, 5) + number;
            } else {
                mInputStr = mInputStr.substring(0, position) + number + mInputStr.substring(position + 1, 6);
            }
        }
        mSmsCodeEditView.onInput(number);

        // 延迟一下，让输入的数字保持300ms的时间，然后发送请求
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

    /**
     * The view deletes first, and the buffer slot at the position the view then reports is
     * blanked. Example: "127???" with reported position 2 becomes "12????". Clearing
     * mInputVerifyCodeDone lets a newly completed code be submitted again.
     */
    private void executeOnDelete() {
        mInputVerifyCodeDone = false;
        mSmsCodeEditView.onDelete();

        int position = mSmsCodeEditView.getCurrentPosition();
        if (position >= 0 && position < 6) {
            if (position == 0) {
                mInputStr = CJ_PAY_EMPTY_SYMBOL + mInputStr.substring(1, 6);
            } else if (position == 5) {
                mInputStr = mInputStr.substring(0, 5) + CJ_PAY_EMPTY_SYMBOL;
            } else {
                mInputStr = mInputStr.substring(0, position) + CJ_PAY_EMPTY_SYMBOL + mInputStr.substring(position + 1, 6);
            }
        }
    }

    /**
     * When the fragment is shown again, the root view is made visible without animation; hiding
     * needs no action here.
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
     * The animated path is posted to the root view's queue, so the up/down animation runs on a
     * later main-thread pass. The plain path just toggles visibility.
     */
    @Override
    public void inOrOutWithAnimation(boolean withAnim, final boolean isShow) {
        if (getActivity() == null) {
            return;
        }
        if (withAnim) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, getActivity(), null);
                }
            });
        } else {
            if (isShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Disabled state: a grey label with the seconds left put into the countdown string. Enabled
     * state: the blue resend label. It is called from the handler, so it returns quietly if the
     * view is not bound.
     */
    private void updateReacquireSmsCodeStatus(boolean isButtonStatusEnable, int leftTimeSecond) {
        if (mReacquireSmsCodeView == null) {
            return;
        }

        mReacquireSmsCodeView.setEnabled(isButtonStatusEnable);
        if (isButtonStatusEnable) {
            mReacquireSmsCodeView.setText(
                    mContext.getResources().getString(R.string.cj_pay_reacquire_sms_code_enable_tip));
            mReacquireSmsCodeView.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_blue));
        } else {
            mReacquireSmsCodeView.setText(mContext.getResources().getString(R.string.cj_pay_ss_resend_sms_code_count_down, leftTimeSecond));
            mReacquireSmsCodeView.setTextColor(mContext.getResources().getColor(R.color.cj_pay_color_gray_202));
        }
    }
    /**
     * Marks the countdown as running before anything else. If the previous worker is still alive,
     * no new thread is started and that worker keeps its own count, so the leftTimeSecond passed
     * here is ignored.
     */
    private void startTimeCountDown(final int leftTimeSecond) {
        mIsRunning.set(true);
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();

                int timeSecond = leftTimeSecond;
                TimerHandler handler;

                // The loop stops when the count reaches zero, when the flag is cleared, when the
                // handler is nulled, or when this thread is no longer mThread. The handler is read
                // once per pass, so the message goes to the instance that was just checked.
                while (timeSecond > 0 && mIsRunning.get() && (handler = mTimerHandler) != null && mThread == this) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = timeSecond;
                    // Recorded for onStop/onStart so that a paused countdown can resume from the
                    // last value shown.
                    mLeftTimeSecond = msg.arg1;
                    msg.what = TimerHandler.TIME_COUNT;

                    handler.sendMessage(msg);

                    timeSecond--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The finish message is sent only if the countdown ran out naturally, not if it
                // was stopped or superseded while sleeping.
                if (mIsRunning.get() && (handler = mTimerHandler) != null && mThread == this) {
                    Message msg = handler.obtainMessage();
                    mLeftTimeSecond = 0;
                    msg.what = TimerHandler.TIME_COUNT_FINISH;

                    handler.sendMessage(msg);
                }
            }
        };
        mThread.start();
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so queued messages do not keep
     * a destroyed fragment alive. Built with the no-argument constructor in bindViews, it handles
     * messages on that thread's looper.
     */
    private static class TimerHandler extends Handler {
        public static final int TIME_COUNT = 0;
        public static final int TIME_COUNT_FINISH = 17;

        WeakReference<CJPayBaseFragment> weakFragment;

        public TimerHandler(CJPayBaseFragment fragment) {
            weakFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CJPayBaseFragment cjPayBaseFragment = weakFragment.get();
            // The fragment has been collected, or the reference is not this fragment type, so the
            // message is dropped.
            if (cjPayBaseFragment == null || !(cjPayBaseFragment instanceof CJPaySSSmsVerifyFragment)) {
                return;
            }
            switch (msg.what) {
                case TIME_COUNT:
                    ((CJPaySSSmsVerifyFragment) cjPayBaseFragment).updateReacquireSmsCodeStatus(false, msg.arg1);
                    break;
                case TIME_COUNT_FINISH:
                    CJPaySSSmsVerifyFragment fragment = (CJPaySSSmsVerifyFragment) cjPayBaseFragment;
                    // Clearing the flag and the saved time stops a later onStart from resuming a
                    // countdown that has already ended, and the resend label becomes clickable.
                    fragment.mIsRunning.set(false);
                    fragment.mCurrentTimeMillisecondWhenOnStop = 0;
                    fragment.mLeftTimeSecond = 0;
                    fragment.updateReacquireSmsCodeStatus(true, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Entry point for submitting the code, reached from executeVerify and from the retry button of
     * the network dialog. Without a network it shows the retry dialog instead of sending.
     */
    public void onNextBtnViewClick() {
        if (!CJPayBasicUtils.isNetworkAvailable(mContext)) {
            showNetworkErrorDialog();
            return;
        }
        executeSignCard();
    }

    /**
     * Restores the screen after a failed sign-card attempt. needFinish hides the loading state and
     * resets the title, and the code is always cleared. With isShowToast, an empty message becomes
     * the network-error text and is toasted, and the inline tip is hidden. Otherwise a non-empty
     * message is shown as the inline tip. Example: (true, "", false) gives no toast and no tip.
     */
    private void processViewStatus(boolean needFinish, String toastMsg, boolean isShowToast) {
        if (needFinish) {
            hideLoading();

            if (mMiddleTitleView != null && getActivity() != null) {
                mMiddleTitleView.setText(getActivity().getResources().getString(R.string
                        .cj_pay_ss_sms_verify_fragment_title));
            }
        }

        returnInitialState();

        if (getActivity() != null && isShowToast) {
            if (TextUtils.isEmpty(toastMsg)) {
                toastMsg = getActivity().getResources().getString(R.string.cj_pay_network_error);
            }

            CJPayBasicUtils.displayToastInternal(getActivity(), toastMsg, Toast.LENGTH_SHORT);
        }

        updateErrorTipViewStatus((!TextUtils.isEmpty(toastMsg) && !isShowToast),
                (TextUtils.isEmpty(toastMsg) || isShowToast) ? null : toastMsg);
    }

    /**
     * Needs both the card info and the presenter, otherwise nothing is sent. The in-flight flag is
     * raised right after the request is issued and cleared by the response handler.
     */
    private void reacquireSmsCode() {
        if (mUpdateCardInfoBean == null || mPresenter == null) {
            return;
        }

        ICJPayCallback reacquireSmsCodeCallBack = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                processReacquireSmsCodeResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                processReacquireSmsCodeResponse(jsonObject);
            }
        };
        mPresenter.sendSignSms(mUpdateCardInfoBean, reacquireSmsCodeCallBack);
        setIsQueryConnecting(true);
    }
    /**
     * Both success and failure callbacks come here. A top-level "error_code" key is treated as a
     * transport failure: a network toast is shown and the flag is cleared.
     */
    private void processReacquireSmsCodeResponse(JSONObject jsonObject) {
        if (getActivity() == null) {
            return;
        }

        if (jsonObject.has("error_code")) {
            CJPayBasicUtils.displayToastInternal(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error), Toast.LENGTH_SHORT);
            setIsQueryConnecting(false);
            return;
        }
        CJPaySSSendSignSmsBean resp = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(jsonObject), CJPaySSSendSignSmsBean.class);
        // The new SMS token replaces the one from the params, so the next sign-card request
        // carries the token for this SMS; the 60-second countdown starts again.
        if (resp.isResponseOK()) {
            updateReacquireSmsCodeStatus(false, 60);

            startTimeCountDown(60);
            mSmsToken = resp.sms_token;

        } else if (resp.button_info.isGoCustomerServiceDialog()) {
            ErrorDialogUtil.getErrorDialogBuilder().setButtonInfo(resp.button_info).setErrorInfo(resp.code, resp.msg).setHostInfo(new CJPayHostInfo()).setContext(getActivity()).enableActionJumpToCustomerService().show();
        } else {
            if (!TextUtils.isEmpty(resp.msg)) {
                CJPayBasicUtils.displayToastInternal(getActivity(), resp.msg, Toast.LENGTH_SHORT);
            }
            // On other failures any server message is toasted, and the code-sent tip is shown
            // again in place of an error tip.
            updateCodeSentTipViewStatus(true);
        }
        setIsQueryConnecting(false);
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }

    /**
     * A running countdown is stopped but keeps its handler, and the stop time is stamped for
     * onStart. A countdown that is not running is fully reset, so there is nothing to resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mIsRunning.get()) {
            stopTimeCountDown(false);
            mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
        } else {
            mCurrentTimeMillisecondWhenOnStop = 0;
            mLeftTimeSecond = 0;
        }
    }

    /**
     * Resumes a countdown paused by onStop. Example: 45 s left, back after 20 500 ms gives 45 − 20
     * = 25 and the count restarts at 25. Back after 50 s gives −5, so the resend label is enabled
     * instead. On the first start the saved time is 0 and nothing happens.
     */
    @Override
    public void onStart() {
        super.onStart();
        long currentTimeMillisecond = System.currentTimeMillis();
        long deltaMillisecond = currentTimeMillisecond - mCurrentTimeMillisecondWhenOnStop;

        if (mCurrentTimeMillisecondWhenOnStop > 0 && !mIsRunning.get()) {
            long deltaSecond = mLeftTimeSecond - (deltaMillisecond / 1000);
            if (deltaSecond <= 0) {
                mIsRunning.set(false);
                mCurrentTimeMillisecondWhenOnStop = 0;
                mLeftTimeSecond = 0;
                updateReacquireSmsCodeStatus(true, 0);
            } else {
                int leftTimeSecond = (int) (deltaSecond);

                updateReacquireSmsCodeStatus(false, leftTimeSecond);
                startTimeCountDown(leftTimeSecond);
            }
        }
    }

    /**
     * Clears the run flag, drops any queued tick or finish messages, and nulls mThread. A worker
     * that is still sleeping then exits at its next check even if a new countdown has set the flag
     * back to true.
     */
    private void stopTimeCountDown(boolean shouldRemoveHandler) {
        mIsRunning.set(false);

        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            if (shouldRemoveHandler) {
                mTimerHandler = null;
            }
        }
        mThread = null;
    }

    /**
     * Three outcomes: the customer-service dialog, an inline tip for button type "4", or a generic
     * error dialog built from the button info. Nothing happens without button info or an activity.
     */
    private void processButtonInfo(CJPayButtonInfo buttonInfo, String errorCode, String msg) {
        if (buttonInfo == null || getActivity() == null) {
            return;
        }

        if (buttonInfo.isGoCustomerServiceDialog()) {
            ErrorDialogUtil.getErrorDialogBuilder().setButtonInfo(buttonInfo).setErrorInfo(errorCode, msg)
                    .setHostInfo(new CJPayHostInfo()).setContext(getActivity()).enableActionJumpToCustomerService().show();
        } else if ("4".equals(buttonInfo.button_type)) { // 为4则在页面显示文案即可
            if (!TextUtils.isEmpty(buttonInfo.page_desc)) {
                updateErrorTipViewStatus(true, buttonInfo.page_desc);
            }
        } else {
            showErrorDialog(buttonInfo);
        }
    }

    /**
     * The error tip and the code-sent tip share one place: showing the error tip hides the sent
     * tip with INVISIBLE, so the layout keeps its space. The width is the screen width less 39 dp,
     * with two lines and an ellipsis. An empty message keeps whatever text the tip already had.
     */
    private void updateErrorTipViewStatus(boolean visibility, String errorMsg) {
        if (mSmsCodeInputErrorTipView == null || mSmsCodeSentTipView == null || getActivity() == null) {
            return;
        }
        if (visibility) {
            mSmsCodeInputErrorTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) -
                    CJPayBasicUtils.dipToPX(getActivity(), 39));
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

    /**
     * Shows the code-sent tip on a single ellipsized line and hides the error tip. With a phone
     * number of at least 11 characters the tip masks the middle: "12345678901" becomes "123" +
     * "****" + "8901". Otherwise the generic sent text is used.
     */
    private void updateCodeSentTipViewStatus(boolean visibility) {
        if (mSmsCodeSentTipView == null || getActivity() == null) {
            return;
        }
        if (visibility) {
            mSmsCodeSentTipView.setMaxWidth(CJPayBasicUtils.getScreenWidth(getActivity()) -
                    CJPayBasicUtils.dipToPX(getActivity(), 39));
            mSmsCodeSentTipView.setEllipsize(TextUtils.TruncateAt.END);
            mSmsCodeSentTipView.setSingleLine();

            if (mUpdateCardInfoBean != null && !TextUtils.isEmpty(mUpdateCardInfoBean.bank_mobile_no) &&mUpdateCardInfoBean.bank_mobile_no.length() >= 11){
                mSmsCodeSentTipView.setText(getStringRes(getContext(), R.string.cj_pay_ss_sms_code_sent_already,
                        mUpdateCardInfoBean.bank_mobile_no.substring(0,3) + "****" + mUpdateCardInfoBean.bank_mobile_no.substring(7)));
            } else {
                mSmsCodeSentTipView.setText(getActivity().getResources().getString(R.string.cj_pay_sms_code_sent_tip));
            }

            if (mSmsCodeInputErrorTipView != null && mSmsCodeInputErrorTipView.getVisibility() == View.VISIBLE) {
                mSmsCodeInputErrorTipView.setVisibility(View.INVISIBLE);
            }

            mSmsCodeSentTipView.setVisibility(View.VISIBLE);
            if (!mIsSMSCodeSentSucceed) {
                mIsSMSCodeSentSucceed = true;
            }
        } else {
            mSmsCodeSentTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Casts to CJPaySSSmsVerifyActivity, so this fragment expects that host; with no activity it
     * returns false.
     */
    private boolean isShowWithAnimation() {
        if (getActivity() == null) {
            return false;
        }
        int totalFragmentCount = ((CJPaySSSmsVerifyActivity) getActivity()).getFragmentCount();
        return (totalFragmentCount == 1 ? true : false);
    }

    /**
     * Ends the loading state: the loading layout is hidden, the back button comes back, and the
     * question icon returns only if the params asked for it.
     */
    public void hideLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mBackView != null) {
            mBackView.setVisibility(View.VISIBLE);
        }
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(mIsShowSmsReceivedExceptionBtn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts the loading state: the back button and the question icon are hidden so they cannot be
     * used during the request.
     */
    public void showLoading() {
        if (mBackView != null) {
            mBackView.setVisibility(View.GONE);
        }
        if (mCannotReceiveSmsCodeView != null) {
            mCannotReceiveSmsCodeView.setVisibility(View.GONE);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the param keys set by whoever opened the fragment. The card info may be null, and
     * reacquireSmsCode and the sent tip handle that case.
     */
    private void getParams() {
        mIsShowSmsReceivedExceptionBtn = getBooleanParam("ss_param_is_show_sms_receive_exception_btn", false);
        mUpdateCardInfoBean = (CJPaySSUpdateCardInfoBean) getSerializableParamOrNull("ss_param_update_card_info_data");
        mSmsToken = getStringParam("ss_param_sms_token_data");
    }

    /**
     * Sends the six-digit code with the card info and the current SMS token. The in-flight flag
     * and the loading state are set once the request has been issued.
     */
    private void executeSignCard() {
        if (mPresenter == null || TextUtils.isEmpty(mInputStr)) {
            return;
        }
        ICJPayCallback signCardCallBack = new ICJPayCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                processSignCardResponse(jsonObject);
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                processSignCardResponse(jsonObject);
            }
        };
        mPresenter.signCard(mUpdateCardInfoBean, mInputStr, mSmsToken, signCardCallBack);
        setIsQueryConnecting(true);
        showLoading();
    }

    /**
     * Handles both callbacks. A top-level "error_code" means a transport failure: a network toast
     * is shown and the screen is reset without an inline tip.
     */
    private void processSignCardResponse(JSONObject jsonObject) {
        if (getActivity() == null) {
            return;
        }

        if (jsonObject.has("error_code")) {
            CJPayBasicUtils.displayToastInternal(getActivity(), getActivity().getResources().getString(R.string.cj_pay_network_error), Toast.LENGTH_SHORT);
            processViewStatus(true, "", false);
            setIsQueryConnecting(false);
            return;
        }
        CJPaySSSignCardBean resp = CJPayJsonParser.fromJson(CJPayResponseUtils.getResponse(jsonObject), CJPaySSSignCardBean.class);

        // On success the card info is reported to the activity as JSON and the activity is
        // finished, which ends this flow.
        if (resp.isResponseOK()) {
            this.signCard = true;
            CJPaySSParamsBuildUtils.notifyUpdateCardInfoResult(getActivity(), resp == null ? null : resp.card_info.toJson());
            getActivity().finish();

        } else if (resp.button_info != null && "1".equals(resp.button_info.button_status)) {
            setIsQueryConnecting(false);
            processViewStatus(true, "", false);
            processButtonInfo(resp.button_info, resp.code, resp.msg);
        } else {
            // Any other failure toasts the server message, or the network-error text if it is
            // empty, and clears the code.
            processViewStatus(true, resp.msg, true);
        }
        setIsQueryConnecting(false);
    }

    /**
     * Same six-"?" reset as in bindViews; clearing mInputVerifyCodeDone lets the next complete
     * code be submitted.
     */
    private void returnInitialState() {
        mInputStr = CJ_PAY_EMPTY_SYMBOL + CJ_PAY_EMPTY_SYMBOL + CJ_PAY_EMPTY_SYMBOL +
                CJ_PAY_EMPTY_SYMBOL + CJ_PAY_EMPTY_SYMBOL + CJ_PAY_EMPTY_SYMBOL;

        mInputVerifyCodeDone = false;
        if (mSmsCodeEditView != null) {
            mSmsCodeEditView.onClear();
        }
    }

    /**
     * Moves the underline focus colour to the last input position the view reports.
     */
    public void setEditFocus() {
        if (mSmsCodeEditView != null) {
            mSmsCodeEditView.setUnderlineFocusColor(mSmsCodeEditView.getLastInputPosition());
        }
    }

    /**
     * Retries a pending submit when the activity receives a result; it only sends something if the
     * code is complete and not yet submitted.
     */
    public void onActivityResultProcess() {
        if (getActivity() == null) {
            return;
        }
        executeVerify();
    }

    /**
     * Submits only when all six slots hold digits and this code has not been sent yet. The flag is
     * set before onNextBtnViewClick, so delayed runs queued by earlier keypresses become no-ops.
     */
    private void executeVerify() {
        if (!TextUtils.isEmpty(mInputStr) && mInputStr.length() >= 6 &&
                !mInputStr.contains(CJ_PAY_EMPTY_SYMBOL) && !mInputVerifyCodeDone) {
            if (mSmsCodeEditView != null) {
                mSmsCodeEditView.clearCursor(true);
            }

            mInputVerifyCodeDone = true;
            onNextBtnViewClick();
        }
    }

    /**
     * Button type "2" gives a two-button dialog. Cancel dismisses it and clears the code. Retry
     * dismisses it and calls onNextBtnViewClick 400 ms later, which shows this dialog again if the
     * network is still down. Any exception while showing the dialog is swallowed.
     */
    private void showNetworkErrorDialog() {
        CJPayButtonInfo buttonInfo = new CJPayButtonInfo();
        buttonInfo.left_button_desc = getStringRes(getContext(), R.string.cj_pay_common_dialog_cancel);
        buttonInfo.right_button_desc = getStringRes(getContext(), R.string.cj_pay_ss_reacquire_sms_code);
        buttonInfo.page_desc = getStringRes(getContext(), R.string.cj_pay_network_error);
        buttonInfo.button_type = "2";

        try {
            showErrorDialog(buttonInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                    processViewStatus(true, "", false);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }

                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // 点击确认按钮后再调绑卡接口。
                            onNextBtnViewClick();
                        }
                    }, 400);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mErrorDialog != null) {
                        mErrorDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            // 忽略展示对话框时的异常
        }
    }

    /**
     * Type "2" shows left and right buttons and blanks the single button text; any other type
     * blanks the left and right texts and shows one button. mErrorDialog is replaced on every
     * call, and it is shown only while the activity is not finishing.
     */
    private void showErrorDialog(CJPayButtonInfo btnInfo, final View.OnClickListener leftListener,
                                 final View.OnClickListener rightListener, final View.OnClickListener singleListener) {
        if (btnInfo == null || getActivity() == null) {
            return;
        }
        String leftTextString = btnInfo.left_button_desc;
        String rightTextString = btnInfo.right_button_desc;
        String singleButtonString = btnInfo.button_desc;

        String buttonType = btnInfo.button_type;
        // 类型为2时显示左右两个按钮，其余显示单个按钮
        switch (buttonType) {
            case "2":
                singleButtonString = "";
                break;
            default:
                leftTextString = "";
                rightTextString = "";
                break;
        }

        mErrorDialog = new CJPayCommonDialog.DialogBuilder(getActivity(), R.style.CJ_Pay_Dialog_With_Layer)
                .setTitle(btnInfo.page_desc)
                .setLeftText(leftTextString)
                .setLeftListener(leftListener)
                .setRightListener(rightListener)
                .setRightText(rightTextString)
                .setSingleText(singleButtonString)
                .setSingleListener(singleListener)
                .build();
        if (!getActivity().isFinishing()) {
            mErrorDialog.show();
        }
    }

    /**
     * Maps the left, right and single button actions to click listeners through
     * CJPaySSParamsBuildUtils. The callback reads mErrorDialog when clicked, so it dismisses the
     * dialog built by this call.
     */
    private void showErrorDialog(final CJPayButtonInfo btnInfo) {
        if (btnInfo == null || getActivity() == null) {
            return;
        }

        CJPaySSParamsBuildUtils.OnErrorDialogBtnClick listener = new CJPaySSParamsBuildUtils.OnErrorDialogBtnClick() {
            @Override
            public void onClickBtn() {
                if (mErrorDialog != null) {
                    mErrorDialog.dismiss();
                }
            }
        };

        showErrorDialog(btnInfo, CJPaySSParamsBuildUtils.getErrorDialogClickListener(btnInfo.left_button_action, mErrorDialog, getActivity(), listener),
                CJPaySSParamsBuildUtils.getErrorDialogClickListener(btnInfo.right_button_action, mErrorDialog, getActivity(), listener),
                CJPaySSParamsBuildUtils.getErrorDialogClickListener(btnInfo.action, mErrorDialog, getActivity(), listener));
    }
}
