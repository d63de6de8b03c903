/*
 * Shows the checkout confirmation screen: the amount, the product name, the selected payment
 * method, a confirm button and, when the server sends a positive time limit, a countdown in the
 * title bar. All server data comes from the static checkoutResponseBean on
 * CJPayCheckoutCounterActivity, and every navigation or verification step goes to the host through
 * OnFragmentListener. bindData fills the views, and the confirm-button label and enabled state are
 * recomputed from getMethodShowType, getGotoType and isPayConfirmEnable whenever the selection or
 * loading state changes. The countdown runs on a background thread that posts one message per
 * second to TimerHandler. onStop and onStart pause it and resume it by wall-clock time, and when
 * it ends a dialog closes the whole flow. The confirm button stays disabled unless the countdown
 * is running or the response carries no time limit.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.CJPayPageLoadTrace;
import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.counter.R;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayImageLoadUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class CJPayConfirmFragment extends CJPayBaseFragment {

    /**
     * Holds the fragment only weakly, so queued messages do not keep it reachable. what 0 is a
     * tick whose arg1 is the seconds left. what 17 means the countdown reached its end.
     */
    private static class TimerHandler extends Handler {
        WeakReference<CJPayBaseFragment> fragmentRef;

        public TimerHandler(CJPayBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CJPayBaseFragment fragment = fragmentRef.get();
            // The referent may already be cleared, and the cast targets below need this concrete
            // type.
            if (fragment != null && fragment instanceof CJPayConfirmFragment) {
                switch (msg.what) {
                    case 0:
                        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null &&
                                CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time){
                            ((CJPayConfirmFragment) fragment).mMiddleTitleView.setText(generateTime(((CJPayConfirmFragment) fragment).mContext ,msg.arg1 * 1000));
                        }
                        break;
                    // The end message never sets arg1, so obtainMessage leaves it at 0. The title
                    // then shows 00:00 and the button is disabled for good.
                    case 17:
                        ((CJPayConfirmFragment) fragment).finishTimeCountDown(msg.arg1);
                        ((CJPayConfirmFragment) fragment).mPayConfirmView.setEnabled(false);
                }
            }
        }
    }

    private TextView mMiddleTitleView; //处理后可能是“剩余时间” / 支付品牌
    private TextView mRightTitleView;
    private RelativeLayout mTotalValueLayout;
    private TextView mPayValueView;
    private TextView mPayUnitView;

    private TextView mProductNameView;
    private RelativeLayout mRootView;
    private ImageView mBackView;
    private CJPayCustomButton mPayConfirmView;
    private ProgressBar mPayConfirmLoadingView;
    private FrameLayout mLoadingLayout;
    private TextView mPaymentMethodView;
    private ImageView mPaymentMethodIcon;
    private LinearLayout mPaymentMethodLayout;
    private ProgressBar mPaymentMethodLoadingView;
    private ImageView mPaymentMethodArrowView;

    /**
     * Set true by showConfirmLoading and false by processRoutineErrorCode. It is exposed only
     * through the overridden getter and setter.
     */
    private volatile boolean mIsQueryConnecting = false;

    /**
     * Seconds the next counting thread starts from. It comes from the server's left_time on first
     * bind, or from the remaining time recomputed in onStart.
     */
    private int mTotalCountDownTime = 0;
    /**
     * Raised when a countdown starts and cleared by stop or finish. isPayConfirmEnable also reads
     * it, so the button is only enabled while time is running.
     */
    private AtomicBoolean mIsTimeRunning = new AtomicBoolean(false);
    /**
     * The counting thread currently in charge. Each loop pass checks mThread == this, so nulling
     * or replacing this field makes an older thread exit.
     */
    private volatile Thread mThread = null;
    private TimerHandler mTimerHandler;
    /**
     * Wall-clock milliseconds recorded when onStop paused a running countdown. 0 means onStart has
     * nothing to resume.
     */
    private long mCurrentTimeMillisecondWhenOnStop;
    /**
     * True when the response has no positive left_time. In that case onStop and onStart skip all
     * timer handling, and the button is not blocked by the timer.
     */
    private volatile boolean mIsIgnoreTimeValid = false;
    private FrameLayout mTitleBarFrameLayout;//另起样式需要重新设置titleBar背景
    /**
     * Label currently applied to the confirm button; it is empty while the in-button spinner is
     * showing.
     */
    private String mPayConfirmContentStr = "";

    /**
     * Seconds left as of the latest tick, written by the counting thread. -1 means no countdown
     * has started yet, which is the only state in which bindTimeAndTitle reads left_time from the
     * server.
     */
    private long mLeftTimeSecond = -1L;

    /**
     * Created lazily on first use, reused on later timeouts, and dismissed in onDestroyView.
     */
    private CJPayCommonDialog mTimeCountdownFinishDialog;

    /**
     * Implemented by the host and fetched through getFragmentListener on each use. Any lookup may
     * yield null, and most callers guard against that.
     */
    public interface OnFragmentListener extends CJPayBaseFragmentListener {
        void gotoBindCard(boolean isFromConfirm);

        void gotoMethodFragment();

        void closeAll();

        void startVerifyForPwd();

        void startVerifyForCardSign();

        void startVerifyFingerprint();

        CJPayPaymentMethodInfo initSelectedPaymentMethodInfo();

        CJPayPaymentMethodInfo getSelectedPaymentMethodInfo();

        String getSelectedPaymentMethod();

        /**
         * processRoutineErrorCode calls this with (null, false, false, true) when it is asked to
         * recreate the trade.
         */
        void notifyTradeCreate(String paymentType, boolean isToastMsg, boolean isQuery, boolean isCreateTrade);

        void showErrorDialog(CJPayButtonInfo buttonInfo);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_brief_confirm_layout;
    }

    /**
     * The root starts hidden, and inOrOutWithAnimation at the end of bindData reveals it.
     */
    @Override
    protected void bindViews(View baseView) {
        mRootView = baseView.findViewById(R.id.cj_pay_payment_confirm_root_view);
        mRootView.setVisibility(View.GONE);

        mBackView = baseView.findViewById(R.id.cj_pay_back_view);
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_bold);
        mMiddleTitleView = baseView.findViewById(R.id.cj_pay_middle_title);
        mRightTitleView = baseView.findViewById(R.id.cj_pay_right_text_view);
        mTotalValueLayout = baseView.findViewById(R.id.cj_pay_total_value_layout);
        mPayValueView = baseView.findViewById(R.id.cj_pay_total_value);
        mPayUnitView = baseView.findViewById(R.id.cj_pay_unit);
        mPayConfirmView = baseView.findViewById(R.id.cj_pay_confirm);
        mTitleBarFrameLayout = baseView.findViewById(R.id.cj_pay_titlebar_layout);

        mPayConfirmLoadingView = (ProgressBar) baseView.findViewById(R.id.cj_pay_confirm_loading);
        mPayConfirmLoadingView.setVisibility(View.GONE);

        mProductNameView = baseView.findViewById(R.id.cj_pay_product_name);

        mLoadingLayout = (FrameLayout) baseView.findViewById(R.id.cj_pay_loading_layout);
        // The wrapper is built around mLoadingLayout and not kept, so only the layout's visibility
        // is toggled afterwards.
        new CJPayNewLoadingWrapper(mLoadingLayout);

        mLoadingLayout.setVisibility(View.GONE);
        mPaymentMethodView = baseView.findViewById(R.id.cj_payment_method);
        // Caps the method label at screen width minus 199 dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 597 = 483 px.
        mPaymentMethodView.setMaxWidth(CJPayBasicUtils.getScreenWidth(CJPayHostInfo.applicationContext) - CJPayBasicUtils.dipToPX(CJPayHostInfo.applicationContext, 199));
        mPaymentMethodIcon = baseView.findViewById(R.id.cj_payment_method_icon);
        mPaymentMethodLayout = baseView.findViewById(R.id.cj_payment_method_layout);
        mPaymentMethodArrowView = baseView.findViewById(R.id.cj_pay_payment_method_arrow);
        mPaymentMethodArrowView.setVisibility(View.VISIBLE);
        mPaymentMethodLoadingView = (ProgressBar) baseView.findViewById(R.id.cj_pay_payment_method_loading);
        mPaymentMethodLoadingView.setVisibility(View.GONE);

        // The DIN face is applied to the unit only when it loads; otherwise the layout's default
        // font stays.
        Typeface typeface = CJPayFontUtils.getDinFontTypeface(CJPayHostInfo.applicationContext);
        if (typeface != null) {
            mPayUnitView.setTypeface(typeface);
        }
        // Resets all spinners and sets the button label. The label step does nothing if the
        // checkout response is not yet available.
        hideLoading();

        baseView.findViewById(R.id.cj_pay_bottom_divider_line).setVisibility(View.GONE);
    }

    @Override
    protected void initViews(View baseView, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The first bind slides the screen in with animation. Later refreshes from onHiddenChanged
        // do not animate.
        bindData(true);
    }

    @Override
    protected void initActions(View baseView) {
        // Defers to the activity's back handling, then logs the click even when no activity is
        // attached.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null ) {
                    getActivity().onBackPressed();
                }
                CheckoutReportLogUtils.walletCashierBackClick();
            }
        });

        mPayConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executePayConfirmViewOnClick();
            }
        });
        if (mPaymentMethodLayout != null) {
            mPaymentMethodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show type 3 means no usable selection or an unknown type, so tapping the row
                    // starts adding a card. Any other type opens the method list.
                    if (getMethodShowType() == 3) {
                        executeBindCard(false);
                        CheckoutReportLogUtils.walletCashierAddNewCardClick("收银台一级页");
                    } else {
                        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
                        if(listener != null) {
                            listener.gotoMethodFragment();
                        }
                        CheckoutReportLogUtils.walletCashierMoreMethodClick();
                    }
                }
            });
        }
        CheckoutReportLogUtils.walletCashierImp();
    }

    /**
     * Sends the tap down one of three paths that mirror updatePayConfirmContent: add a card,
     * activate an inactive card, or verify and pay. The network check comes first, so an offline
     * tap only shows a toast and logs nothing.
     */
    private void executePayConfirmViewOnClick() {
        if (getActivity() == null){
            return;
        }
        if (!CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
            CJPayBasicUtils.displayToastInternal(CJPayHostInfo.applicationContext, CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_network_error), Toast.LENGTH_SHORT);
            return;
        }
        int gotoVerifyPwdFragmentStatus = getGotoType();
        int methodShowType = getMethodShowType();
        String bankName = null;
        String bankCardType = null;
        if (methodShowType == 3
                || methodShowType == 4
                || gotoVerifyPwdFragmentStatus == 3) {
            // The add-card path leaves the button enabled. The other two disable it so a second
            // tap cannot start a second verification.
            mPayConfirmView.setEnabled(true);
            executeBindCard(true);
            CheckoutReportLogUtils.walletCashierAddNewCardClick("收银台一级页确认按钮");
            CheckoutReportLogUtils.walletCashierConfirmClick("添加新卡支付");
        } else if(methodShowType == 2
                || gotoVerifyPwdFragmentStatus == 2) {
            mPayConfirmView.setEnabled(false);
            executeCardSign();
            CJPayCard selectCardInfo = getSelectCardInfo();
            if (selectCardInfo != null) {
                bankName = selectCardInfo.bank_name;
                bankCardType = selectCardInfo.card_type;
            }
            CheckoutReportLogUtils.walletCashierConfirmClick("去激活", bankName, bankCardType);
        }  else {
            mPayConfirmView.setEnabled(false);
            selectVerifyMethod();
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            // Here the listener is dereferenced without a null check. If no method is selected
            // yet, one is initialised after verification has already been started.
            CJPayPaymentMethodInfo paymentMethodInfo = listener.getSelectedPaymentMethodInfo();

            if (paymentMethodInfo == null) {
                listener.initSelectedPaymentMethodInfo();
            }
            CJPayCard selectCardInfo = getSelectCardInfo();
            if (selectCardInfo != null) {
                bankName = selectCardInfo.bank_name;
                bankCardType = selectCardInfo.card_type;
            }
            CheckoutReportLogUtils.walletCashierConfirmClick("确认支付", bankName, bankCardType);
        }
        // Reached by every path that got past the network check.
        CJPayMSSDKManager.report("caijing_pay_request");
    }

    /**
     * Returns null when there is no listener or no selection, and the log calls above then receive
     * null bank fields.
     */
    private CJPayCard getSelectCardInfo() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener != null) {
            CJPayPaymentMethodInfo paymentMethodInfo = listener.getSelectedPaymentMethodInfo();
            if (paymentMethodInfo != null) {
                return paymentMethodInfo.card;
            }
        }
        return null;
    }

    /**
     * Launches password verification only when the response exists, an activity is attached and
     * CJPayBasicUtils.isClickValid() allows it. The button state is then recomputed, which can
     * re-enable it after a click handler disabled it. The right-title option also calls this.
     */
    private void paymentConfirmExecuteWithPwd() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && getActivity() != null && CJPayBasicUtils.isClickValid()) {
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            if (listener != null) {
                listener.startVerifyForPwd();
            }
            mPayConfirmView.setEnabled(isPayConfirmEnable());
        }
    }

    /**
     * Same guards and follow-up as the password variant, but it starts fingerprint verification.
     */
    private void paymentConfirmExecuteFingerprint() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && getActivity() != null && CJPayBasicUtils.isClickValid()) {
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            if (listener != null) {
                listener.startVerifyFingerprint();
            }
            mPayConfirmView.setEnabled(isPayConfirmEnable());
        }
    }

    /**
     * pwd_check_way "1" prefers fingerprint when the service exists and fingerprint is enabled
     * locally for this uid, and otherwise falls back to password. "0" always uses password. Any
     * other value starts nothing, and the button stays disabled from the click.
     */
    private void selectVerifyMethod() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return;
        }
        switch (CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way) {
            case "1":
                ICJPayFingerprintService service = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
                if (service != null && service.isLocalEnableFingerprint(CJPayHostInfo.applicationContext, CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid, true)) {
                    paymentConfirmExecuteFingerprint();
                } else {
                    paymentConfirmExecuteWithPwd();
                }
                break;
            case "0":
                paymentConfirmExecuteWithPwd();
                break;
        }
    }

    private void executeBindCard(boolean isFromConfirm) {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener == null) {
            return;
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null &&
                CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.discount_banks.size() > 0) {
            listener.gotoMethodFragment();
        } else {
            listener.gotoBindCard(isFromConfirm);
        }
    }

    /**
     * Public so the host can also trigger activation. It does nothing without a listener or when
     * isClickValid rejects the call.
     */
    public void executeCardSign() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener != null && CJPayBasicUtils.isClickValid()) {
            listener.startVerifyForCardSign();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume only recomputes the enabled state and does not rebind the views.
        updateDataAndView(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // Becoming visible again rebinds all data without animation, because the selection may
            // have changed on another screen.
            updateDataAndView(true);
        }
    }

    /**
     * Order matters here. The selection is initialised before bindPaymentMethod reads it, and
     * bindTimeAndTitle sets the timer flags before isPayConfirmEnable reads them. The root is
     * shown last, once every view is filled.
     */
    private void bindData(boolean animated) {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            if (listener != null) {
                if (listener.getSelectedPaymentMethodInfo() == null) {
                    listener.initSelectedPaymentMethodInfo();
                }
            }
            bindPaymentMethod();
        }
        // A zero or negative amount hides both the value and the unit.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info != null && CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_amount > 0) {
            CJPayFakeBoldUtils.fakeBold(mPayValueView);
            mPayValueView.setText(CJPayBasicUtils.getValueStr(CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_amount));
            mPayValueView.setVisibility(View.VISIBLE);
            mPayUnitView.setVisibility(View.VISIBLE);
        } else {
            mPayValueView.setVisibility(View.GONE);
            mPayUnitView.setVisibility(View.GONE);
        }
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info != null
                && !TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_name)) {
            if (mProductNameView != null) {
                mProductNameView.setText(CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_name);
                mProductNameView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mProductNameView != null) {
                mProductNameView.setVisibility(View.GONE);
            }
        }
        // Must run before the enabled state below, because it may start the countdown or switch to
        // ignore-time mode.
        bindTimeAndTitle();

        setTitleBarBackground();
        updatePayConfirmContent(false);
        mPayConfirmView.setEnabled(isPayConfirmEnable());
        inOrOutWithAnimation(animated, true);
    }


    /**
     * 若接口返回了标题栏界面，需要加载与标题栏界面相关的UI处理
     */
    private void setTitleBarBackground() {
        // A non-empty picture URL moves the amount block down 97 dp right away. Only a successful
        // load replaces the title-bar background, with an 80 dp height and top corners rounded by
        // 8 dp. loadError does nothing, so a failed load keeps the margin without the picture.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null &&
                CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info != null &&
                !CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.home_page_picture_url.isEmpty()){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTotalValueLayout.getLayoutParams();
            lp.setMargins(0, CJPayBasicUtils.dipToPX(mContext, 97), 0 , 0);
            ImageLoader.Companion.getInstance().loadImage(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.home_page_picture_url,
                    new ImageLoader.OnImageLoaderStatusListener() {
                        @Override
                        public void loadSuccess(Bitmap bitmap) {
                            if (bitmap != null && CJPayHostInfo.applicationContext != null ) {
                                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams)mTitleBarFrameLayout.getLayoutParams();
                                llp.height = CJPayBasicUtils.dipToPX(CJPayHostInfo.applicationContext, 80);
                                BitmapDrawable titleBarBackground = new BitmapDrawable(CJPayHostInfo.applicationContext.getResources(),
                                        CJPayBasicUtils.getRoundCornerImage(bitmap,
                                                CJPayBasicUtils.dipToPX(CJPayHostInfo.applicationContext, 8), CJPayBasicUtils.HalfType.TOP));
                                // setBackground exists from API 16; older devices use the
                                // deprecated setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    mTitleBarFrameLayout.setBackground(titleBarBackground);
                                } else {
                                    mTitleBarFrameLayout.setBackgroundDrawable(titleBarBackground);
                                }
                            }
                        }
                        @Override
                        public void loadError(Bitmap bitmap) {
                        }
                    });
        }
    }

    @Override
    public void inOrOutWithAnimation(final boolean isAnimated, final boolean isShow) {
        if (getActivity() != null) {
            if (isAnimated) {
                // The animated case is posted to the root's queue, so it runs after the current
                // layout work. The activity is checked again at that point because it may be
                // finishing by then.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, getActivity(), null);
                        }
                    }
                });
            } else {
                // Without animation, visibility is flipped directly.
                if (isShow) {
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mRootView.setVisibility(View.GONE);
                }
            }
        }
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
    public void onDestroyView() {
        // removeAll also drops the handler, so neither a late tick nor the end message can touch
        // views after they are destroyed. The dialog is dismissed before the base class tears
        // down.
        stopTimeCountDown(true);
        if (mTimeCountdownFinishDialog != null) {
            mTimeCountdownFinishDialog.dismiss();
        }
        super.onDestroyView();
    }


    /**
     * With no selection, the row invites the user to add a card and hides the icon. Otherwise an
     * unusable card is shown in gray. The icon is cleared before the asynchronous load so a
     * previous method's icon is not shown meanwhile. The button label and enabled state follow the
     * new selection.
     */
    public void bindPaymentMethod() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener == null) {
            return;
        }
        CJPayPaymentMethodInfo info = listener.getSelectedPaymentMethodInfo();
        if (info == null) {
            if (CJPayHostInfo.applicationContext != null) {
                mPaymentMethodView.setText(CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_add_bank_card));
                mPaymentMethodView.setTextColor(CJPayHostInfo.applicationContext.getResources().getColor(R.color.cj_pay_color_black_161823));
            }
            mPaymentMethodIcon.setVisibility(View.GONE);
        } else {
            mPaymentMethodView.setText(info.title);
            if (CJPayHostInfo.applicationContext != null) {
                mPaymentMethodView.setTextColor(info.isCardAvailable() ? CJPayHostInfo.applicationContext.getResources().getColor(R.color.cj_pay_color_black_161823) :
                        CJPayHostInfo.applicationContext.getResources().getColor(R.color.cj_pay_color_gray_202));
            }
            mPaymentMethodIcon.setVisibility(View.VISIBLE);
            mPaymentMethodIcon.setImageBitmap(null);
            CJPayImageLoadUtils.loadImage(info.icon_url, mPaymentMethodIcon);
        }

        updatePayConfirmContent(false);
        mPayConfirmView.setEnabled(isPayConfirmEnable());
    }

    /**
     * 根据毫秒数生成剩余时间文案
     */
    private static String generateTime(Context context, long second) {
        String result = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String time = dateFormat.format(second);
            result = context.getResources().getString(R.string.cj_pay_remaining_time, time);
        } catch (Exception e){

        }
        return result;
    }

    /**
     * Raises the running flag before checking for a live thread, so a thread that is still alive
     * simply carries on and no second one starts.
     */
    private void startTimeCountDown() {
        mIsTimeRunning.set(true);
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();

                TimerHandler handler;
                // Each pass reads mTimerHandler into a local, so the message goes to the handler
                // that was checked even if the field is nulled meanwhile. Starting from 3, it
                // posts 3, 2 and 1 about a second apart, then the end message roughly 3 s in.
                for (int remainTime = mTotalCountDownTime; remainTime > 0 && mIsTimeRunning.get() && mThread == this && (handler = mTimerHandler) != null; remainTime--) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = remainTime;
                    msg.what = 0;
                    // Recorded before sending, so onStop pauses with the value the title is about
                    // to show.
                    mLeftTimeSecond = msg.arg1;
                    handler.sendMessage(msg);

                    try {
                        // An interrupt is only printed; the loop keeps going and relies on its own
                        // checks to stop.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The end message is skipped when the countdown was stopped or another thread has
                // taken over.
                if (mIsTimeRunning.get() && mThread == this && (handler = mTimerHandler) != null) {
                    Message msg = handler.obtainMessage();
                    mLeftTimeSecond = 0;
                    msg.what = 17;
                    handler.sendMessage(msg);
                }
            }
        };
        mThread.start();
    }

    /**
     * Stops without interrupting the thread. A sleeping thread notices within about a second that
     * mThread is no longer itself, and queued ticks are removed at once. A later pass of the old
     * thread cannot post through a nulled handler.
     */
    public void stopTimeCountDown(boolean removeAll) {
        mIsTimeRunning.set(false);
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            if (removeAll) {
                //onDestroyView时才主动清空mTimerHandler
                mTimerHandler = null;
            }
        }
        mThread = null;
    }

    /**
     * Clears every piece of countdown state, so onStart will not resume. Because mLeftTimeSecond
     * becomes 0 rather than -1, bindTimeAndTitle also will not restart from the server value. The
     * button then stays disabled, since neither the running flag nor ignore-time is set.
     */
    private void finishTimeCountDown(int arg1) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A negative value is clamped so the title cannot show a negative time.
        if (arg1 < 0) arg1 = 0;
        mIsTimeRunning.set(false);
        mCurrentTimeMillisecondWhenOnStop = 0;
        mLeftTimeSecond = 0;
        mTotalCountDownTime = 0;
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null &&
                CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
            mMiddleTitleView.setText(generateTime(CJPayHostInfo.applicationContext, arg1 * 1000));
        }
        // The timeout dialog is skipped only when a pay result already exists with code 0.
        if (CJPayCallBackCenter.getInstance().getPayResult() == null || CJPayCallBackCenter.getInstance().getPayResult().getCode() != 0) {
            showTimeCountDownFinishDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nothing is recorded in ignore-time mode, since no countdown exists.
        if(!mIsIgnoreTimeValid) {
            if (mIsTimeRunning.get()) {
                // The countdown is paused with mLeftTimeSecond kept, and the stop time is stamped
                // for onStart.
                this.stopTimeCountDown(false);
                mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
            } else {
                // Nothing was running, so everything is zeroed. Like finishTimeCountDown, this
                // keeps bindTimeAndTitle from restarting from the server value.
                mCurrentTimeMillisecondWhenOnStop = 0;
                mLeftTimeSecond = 0;
                mTotalCountDownTime = 0;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Computed before the check. It is only meaningful when a pause stamp exists, since a zero
        // stamp would give the whole epoch.
        long totalMilliseconds = System.currentTimeMillis() - mCurrentTimeMillisecondWhenOnStop;
        if(!mIsIgnoreTimeValid && mCurrentTimeMillisecondWhenOnStop > 0 && !mIsTimeRunning.get()) {
            // Whole seconds away are subtracted. For example, 120 s left and 45,500 ms away gives
            // 45 s, so the countdown restarts at 75. If the time away is 120 s or more, the
            // countdown finishes at once.
            if (mLeftTimeSecond - totalMilliseconds/1000 > 0) {
                mTotalCountDownTime = (int) (mLeftTimeSecond - totalMilliseconds/1000);
                if (mTimerHandler == null) {
                    // The handler is recreated here, because stopping with removeAll may have
                    // dropped it.
                    mTimerHandler = new TimerHandler(this);
                }
                if (CJPayCheckoutCounterActivity.checkoutResponseBean != null &&
                        CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
                    mMiddleTitleView.setText(generateTime(mContext,mTotalCountDownTime * 1000));
                }
                this.startTimeCountDown();
            } else {
                finishTimeCountDown(0);
            }
        }
    }

    //显示倒计时结束Dialog
    private void showTimeCountDownFinishDialog() {
        if (getActivity() == null) {
            return;
        }
        if (mTimeCountdownFinishDialog == null) {
            mTimeCountdownFinishDialog = CJPayDialogUtils.initDialog(
                        CJPayDialogUtils.getDefaultBuilder(getActivity())
                                .setTitle(getActivity().getResources().getString(R.string.cj_pay_time_countdown_finish_dialog_title))
                                .setSingleBtnStr(getActivity() != null ? getActivity().getString(R.string.cj_pay_i_know) : "")
                                .setSingleBtnListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mTimeCountdownFinishDialog != null) {
                                            mTimeCountdownFinishDialog.dismiss();
                                        }
                                        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
                                        if (listener != null) {
                                            listener.closeAll();
                                        }
                                    }
                                })
                                .setWidth(270)
                                .setHeight(107));
        }
        mTimeCountdownFinishDialog.show();
    }

    /**
     * The countdown is shown only when the server both sets the flag and sends cashdesk_show_conf.
     * Otherwise the plain title is used.
     */
    private void updateTimeView() {
        if(CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf != null
                && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
            showTimeView();
        }else{
            showTitle();
        }
    }

    /**
     * Switches the middle title to countdown style: gray, 14 sp, left-aligned.
     */
    private void showTimeView(){
        if(mMiddleTitleView == null) {
            return;
        }
        if(CJPayHostInfo.applicationContext != null) {
            mMiddleTitleView.setTextColor(CJPayHostInfo.applicationContext.getResources().getColor(R.color.cj_pay_color_gray_153));
        }
        mMiddleTitleView.setTextSize(14);
        // The width is measured after the size change, so it matches the text as drawn.
        float generateTimeValueWidth = 0;
        //根据剩余时间，计算最大偏移距离
        String content = generateTime(mContext, mLeftTimeSecond * 1000);
        if(!TextUtils.isEmpty(content)) {
            generateTimeValueWidth = mMiddleTitleView.getPaint().measureText(content);
        }
        // The left margin centers the text by hand. For example, a 1080 px screen with 200 px of
        // text gives a margin of 440.
        int maxWidth  = (int) (CJPayBasicUtils.getScreenWidth(mContext) - generateTimeValueWidth) / 2;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mMiddleTitleView.getLayoutParams();
        lp.setMargins(maxWidth, 0, 0, 0);
        lp.gravity = Gravity.LEFT| Gravity.CENTER_VERTICAL;
        mMiddleTitleView.setText(generateTime(mContext, mLeftTimeSecond * 1000));
    }

    /**
     * Undoes the countdown layout with zero margins, centered gravity, black text and 17 sp. The
     * text is replaced by the pay brand only when one is sent, and then the amount block moves
     * down 97 dp. Otherwise the title keeps its previous text.
     */
    private void showTitle(){
        if(mMiddleTitleView == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mMiddleTitleView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        lp.gravity = Gravity.CENTER;
        if(CJPayHostInfo.applicationContext!= null) {
            mMiddleTitleView.setTextColor(CJPayHostInfo.applicationContext.getResources().getColor(R.color.cj_pay_color_black_34));
        }
        mMiddleTitleView.setTextSize(17);
        if(CJPayCheckoutCounterActivity.checkoutResponseBean != null &&
                CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info != null &&
                !CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.pay_brand.isEmpty()){
            mMiddleTitleView.setText(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.pay_brand);
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)mTotalValueLayout.getLayoutParams();
            lp1.setMargins(0, CJPayBasicUtils.dipToPX(mContext, 97), 0 , 0);
        }
    }

    /**
     * isShowProcess empties the label so the in-button spinner stands alone. Otherwise it uses the
     * same show-type and goto-type rules as the click handler: an add-card label when a new card
     * is needed, else the server's confirm_btn_desc, falling back to the default confirm text. The
     * activation branch and the final branch currently produce the same text.
     */
    private void updatePayConfirmContent(boolean isShowProcess) {
        if (CJPayHostInfo.applicationContext == null || mPayConfirmView == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return;
        }
        int showType = getMethodShowType();
        int gotoType = getGotoType();
        if (isShowProcess) {
            mPayConfirmContentStr = "";
        } else if (showType == 3
                || gotoType == 3
                || showType == 4) {
            mPayConfirmContentStr = CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_add_bank_card);
        } else if (showType == 2
                || gotoType == 2) {
            if (TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc)) {
                mPayConfirmContentStr = CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_confirm);
            } else {
                mPayConfirmContentStr = CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc;
            }
        } else {
            if (TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc)) {
                mPayConfirmContentStr = CJPayHostInfo.applicationContext.getResources().getString(R.string.cj_pay_confirm);
            } else {
                mPayConfirmContentStr = CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc;
            }
        }
        mPayConfirmView.setText(mPayConfirmContentStr);
    }

    /**
     * Returns 1 for normal payment, 2 for an inactive quick-pay card and 3 when a new card is
     * needed. It also returns 1 when the activity, the response or the listener is missing.
     */
    private int getGotoType() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (getActivity() == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null || listener == null) {
            return 1;
        }

        String method = listener.getSelectedPaymentMethod();
        CJPayPaymentMethodInfo info = listener.getSelectedPaymentMethodInfo();

        switch (method) {
            // Balance needs a new card unless its status is exactly "1".
            case "addcard":
                return 3;
            case "balance":
                if (!"1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.status)) {
                    return 3;
                } else {
                    return 1;
                }
            case "quickpay":
                // A quick-pay selection with no cards in the response always needs a new card.
                if (CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.cards.size() == 0) {
                    return 3;
                } else if (info == null || info.isCardAvailable() || info.isCardInactive()) {
                    // With no selection info this yields 1. For example, quick pay with cards but
                    // nothing selected still counts as a normal payment.
                    return info != null && info.isCardInactive() ? 2 : 1;
                } else {
                    return 3;
                }
            default:
                return 1;

        }
    }

    /**
     * Returns 1 for a usable selection, 2 for an inactive quick-pay card, 3 when nothing usable is
     * selected or the type is unknown, and 4 for a known type whose card is unavailable. Inactive
     * is checked before available.
     */
    private int getMethodShowType() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (getActivity() == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null || listener == null) {
            return 3;
        }
        CJPayPaymentMethodInfo paymentMethodInfo = listener.getSelectedPaymentMethodInfo();
        if (paymentMethodInfo == null || TextUtils.isEmpty(paymentMethodInfo.paymentType)) {
            return 3;
        }
        switch (paymentMethodInfo.paymentType) {
            case "quickpay":
                if (paymentMethodInfo.isCardInactive()) {
                    return 2;
                } else if (paymentMethodInfo.isCardAvailable()) {
                    return 1;
                } else {
                    return 4;
                }
            case "balance":
                if (paymentMethodInfo.isCardAvailable()) {
                    return 1;
                } else {
                    return 4;
                }
            default:
                return 3;
        }

    }

    /**
     * For quick pay or balance, the button is enabled by a usable or inactive selection. It can
     * also be enabled when quick pay is an offered channel and enable_bind_card is "1", because a
     * confirm tap then leads to binding a card. "addcard" is always enabled, and empty or other
     * methods are not. Every result is finally gated by the timer state.
     */
    private boolean isPayConfirmEnable() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (getActivity() == null || listener == null) {
            return false;
        }
        String method = listener.getSelectedPaymentMethod();
        CJPayPaymentMethodInfo info = listener.getSelectedPaymentMethodInfo();

        boolean flag = false;
        if (!TextUtils.isEmpty(method)) {
            switch (method) {
                case "quickpay":
                case "balance":
                    flag = info != null && (info.isCardAvailable() || info.isCardInactive());
                    // 卡不可用时，支持绑卡也可确认
                    flag = flag || (info == null || info != null && (!info.isCardAvailable() && !info.isCardInactive()))
                            && CJPayCheckoutCounterActivity.checkoutResponseBean != null
                            && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.pay_channels.size() > 0
                            && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.pay_channels.contains("quickpay")
                            && "1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.enable_bind_card);
                    break;
                case "addcard":
                    flag = true;
                    break;
            }
        }
        // After a countdown finishes, both terms are false, so the button stays disabled whatever
        // is selected.
        return flag && (mIsTimeRunning.get() || mIsIgnoreTimeValid);
    }

    /**
     * When isRefresh is false, only the enabled state is recomputed.
     */
    public void updateDataAndView(boolean isRefresh) {
        if (isRefresh) {
            bindData(false);
        }
        mPayConfirmView.setEnabled(isPayConfirmEnable());
    }


    /**
     * Type 1 puts a spinner in the confirm button and clears its label. Type 2 puts a spinner in
     * place of the method arrow. Type 3 shows the full loading overlay. Other values do nothing.
     */
    public void showLoading(int type) {
        switch (type) {
            case 1:
                if (mPayConfirmLoadingView != null) {
                    mPayConfirmLoadingView.setVisibility(View.VISIBLE);
                    updatePayConfirmContent(true);
                }
                break;
            case 2:
                if (mPaymentMethodLoadingView != null && mPaymentMethodArrowView != null) {
                    mPaymentMethodLoadingView.setVisibility(View.VISIBLE);
                    mPaymentMethodArrowView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (mLoadingLayout != null) {
                    mLoadingLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Undoes every kind of loading at once and restores the button label.
     */
    public void hideLoading() {
        if (mPayConfirmLoadingView != null) {
            mPayConfirmLoadingView.setVisibility(View.GONE);
        }
        if (mPaymentMethodLoadingView != null) {
            mPaymentMethodLoadingView.setVisibility(View.GONE);
        }
        if (mPaymentMethodArrowView != null) {
            mPaymentMethodArrowView.setVisibility(View.VISIBLE);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        updatePayConfirmContent(false);
    }

    /**
     * Marks a query in progress and covers the screen. The plain title replaces the countdown
     * styling, and the back and right-title views are hidden so the user cannot leave or switch to
     * password mid-query.
     */
    public void showConfirmLoading() {
        setIsQueryConnecting(true);
        showLoading(3);
        showTitle();
        if (mBackView != null) {
            mBackView.setVisibility(View.GONE);
        }
        if (mRightTitleView != null) {
            mRightTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the screen after a failed query: spinners are hidden, the countdown or title comes
     * back, the label and enabled state are recomputed and the back and right-title views
     * reappear. An error message is shown as a toast only when it is non-empty. The query flag is
     * cleared before the optional request to create the trade again.
     */
    public void processRoutineErrorCode(String msg, boolean shouldCreate) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        bindTimeAndTitle();
        updatePayConfirmContent(false);
        mPayConfirmView.setEnabled(isPayConfirmEnable());
        if (mBackView != null) {
            mBackView.setVisibility(View.VISIBLE);
        }
        if (mRightTitleView != null) {
            mRightTitleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg)) {
            CJPayBasicUtils.displayToastInternal(getActivity(), msg, Toast.LENGTH_SHORT);
        }
        setIsQueryConnecting(false);
        if (shouldCreate) {
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            if (listener != null) {
                listener.notifyTradeCreate(null, false, false, true);
            }
        }
    }

    /**
     * A null buttonInfo or a detached fragment is ignored. Otherwise the dialog itself is left to
     * the host.
     */
    public void processButtonInfo(CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null || getActivity() == null) {
            return;
        }
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener != null) {
            listener.showErrorDialog(buttonInfo);
        }
    }

    /**
     * A positive left_time turns countdown mode on. Any other value, or missing data, switches to
     * ignore-time mode with the plain title. The right-title option is set up in either case.
     */
    private void bindTimeAndTitle() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null &&
                CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf != null &&
                CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.left_time > 0) {
            mIsIgnoreTimeValid = false;
            // Once a countdown has run or been paused, mLeftTimeSecond is no longer -1, so later
            // rebinds only refresh the display.
            if (!mIsTimeRunning.get() && mLeftTimeSecond == -1) {//第一次进入走接口返回数值，之后用mLeftTimeSecond值
                // left_time is narrowed to int seconds.
                mTotalCountDownTime = (int)CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.left_time;
                if (mTimerHandler == null) {
                    mTimerHandler = new TimerHandler(this);
                }
                startTimeCountDown();
                updateTimeView();
            } else {
                updateTimeView();
            }
        } else {
            mIsIgnoreTimeValid = true;
            showTitle();
        }
        initRightTitle();
    }

    /**
     * The right-title option is shown only when pwd_check_way is not "0" and fingerprint is
     * enabled locally for this uid. In all other cases its visibility is left as it was. Tapping
     * it skips fingerprint and goes straight to password verification.
     */
    private void initRightTitle() {
        ICJPayFingerprintService service = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.user_info != null) {
            if (!"0".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way) &&
                    service != null && service.isLocalEnableFingerprint(CJPayHostInfo.applicationContext, CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid, true)) {
                mRightTitleView.setVisibility(View.VISIBLE);
                mRightTitleView.setText(R.string.cj_pay_pay_with_password);
                mRightTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paymentConfirmExecuteWithPwd();
                    }
                });
            }
        }
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        super.onVisibilityChange(visible);
        // The end of the page-load trace is reported each time the fragment becomes visible.
        if (visible) {
            CJPayPageLoadTrace.getInstance().report(CJPayPageLoadTrace.Page.BD_COUNTER, CJPayPageLoadTrace.Section.END);
        }
    }
}
