/*
 * Hosts the password-verification fragment inside the card-binding flow. onCreate reads the
 * execute type (default 3), a token and the independent-bind-card flag from the intent before the
 * base setup runs, then enables swipe-to-finish. On back press it sends a close-front-counter
 * event keyed by that token unless the type is 13, and reports result code 4102 for independent
 * binding. finishAfterAnimation slides the fragment out, fades the root background, and finishes
 * after 300 ms. Each getIntent overload writes the same core extras, and some add extra beans or
 * strings.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayPageLoadTrace;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayCloseFrontCounterActivityEvent;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardMonitorManager;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment.CJPayPasswordVerPasswordFragment;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class CJPayPasswordVerPasswordActivity extends CJPayPasswordBaseActivity {

    /**
     * Holds the toString of the Context that built the launch intent. onBackPressed sends it in
     * the close event so listeners can match it.
     */
    private String token;
    private CJPayPasswordVerPasswordFragment mFragment;
    private Boolean mFromIndependentBindCard = false;

    // Runs the real onStop, then dispatches a pre-draw pass to avoid enter transition crashes.
    @Insert(mayCreateSuper = true, value = "onStop")
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void onStopWithPreDrawDispatch(CJPayPasswordVerPasswordActivity activity) {
        activity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity hostActivity = (Activity) activity;
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {}
            }
        }
    }

    @Override
    public CJPayBaseFragment onGetFragment() {
        if (mFragment == null) {
            mFragment = new CJPayPasswordVerPasswordFragment();
        }
        return mFragment;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.bytedance.helios.sdk.utils.a_2.a(this, savedInstanceState);
        // mFromType and token are assigned before super.onCreate, so anything the base class does
        // with them during creation sees the intent values. Without the extra, mFromType falls
        // back to 3.
        if (getIntent() != null && getIntent().hasExtra("TTCJPayKeyPasswordExecuteTypeParams")) {
            mFromType = getIntent().getIntExtra("TTCJPayKeyPasswordExecuteTypeParams", 3);
        } else {
            mFromType = 3;
        }
        if (getIntent() != null) {
            token = getIntent().getStringExtra("token");
        }

        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
        super.onCreate(savedInstanceState);
        // Unlike the set-password page, swipe-to-finish is enabled here, after the base onCreate
        // has run.
        mSwipeToFinishView.setEnableSwipe(true);
    }

    /**
     * Builds a transparent SwipeToFinishView and applies the swipe setting from
     * onUpdateSwipeEnable(), which returns false, so a view built here starts with swipe off.
     */
    private void onSetStatusBar() {
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this);
        mSwipeToFinishView = new SwipeToFinishView(this);
        mSwipeToFinishView.setBackgroundColor("#00000000");
        onUpdateSwipeEnable(onUpdateSwipeEnable());
        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this, mRootView);
    }

    private void viewBgColorAnimation(final View view, int start, int end) {
        if (view == null) {
            return;
        }
        // ObjectAnimator drives the view's backgroundColor property by name. A null view returns
        // early above, so no animator is created.
        ValueAnimator backgroundColor = ObjectAnimator.ofInt(view, "backgroundColor", new int[]{start, end});
        backgroundColor.setDuration(300);
        // ArgbEvaluator blends each colour channel separately. Without it, the two colours would
        // be interpolated as plain integers and pass through unrelated colours.
        backgroundColor.setEvaluator(new ArgbEvaluator());
        backgroundColor.start();
    }

    /**
     * A null swipe view is ignored, so this is safe to call before the view exists.
     */
    public void onUpdateSwipeEnable(boolean enable) {
        if (mSwipeToFinishView != null) {
            mSwipeToFinishView.setEnableSwipe(enable);
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, and the events below are sent afterwards.
        super.onBackPressed();
        // Only execute type 13 skips the close event. Every other value, including the default 3,
        // sends it.
        if (mFromType != 13) {
            EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(this.token));
        }
        if (mFromIndependentBindCard) {
            CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
        }
    }

    /**
     * The fragment-out animation and the background fade run only when a fragment is given. The
     * delayed finish is scheduled either way.
     */
    public void finishAfterAnimation(CJPayBaseFragment fragment) {
        if (fragment != null) {
            fragment.inOrOutWithAnimation(true, false);
            // The background alpha goes from 0x4D (77) down to 0x01 over 300 ms, while the RGB
            // stays black.
            viewBgColorAnimation(mRootView, 0x4D000000, 0x01000000);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // The 300 ms delay matches the fade duration, so finish comes as the fade ends. The
        // isFinishing check avoids a second finish if the activity was already closing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CJPayPasswordVerPasswordActivity.this != null && !CJPayPasswordVerPasswordActivity.this.isFinishing()) {
                    finish();
                }
            }
        }, 300);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * Base overload: it stores the execute type, the card-add bean, the caller's toString as
     * token, and the independent flag.
     */
    public static Intent getIntent(Context context, int verifyPwdForNotBindCard, boolean fromIndependentBindCard, CJPayCardAddBean mBean) {
        return new Intent(context, CJPayPasswordVerPasswordActivity.class)
                .putExtra("TTCJPayKeyPasswordExecuteTypeParams", verifyPwdForNotBindCard)
                .putExtra("tt_cj_pay_key_password_set_pwd_for_bind_card", mBean)
                .putExtra("token", context.toString())
                .putExtra("param_is_independent_bind_card", fromIndependentBindCard);
    }

    /**
     * Same extras as the base overload, plus the quick-bind-card bean for one-key binding.
     */
    public static Intent getIntent(Context context, int verifyPwdForNotBindCard, boolean fromIndependentBindCard, CJPayCardAddBean mBean, QuickBindCardAdapterBean quickBindCardBean) {
        return new Intent(context, CJPayPasswordVerPasswordActivity.class)
                .putExtra("TTCJPayKeyPasswordExecuteTypeParams", verifyPwdForNotBindCard)
                .putExtra("tt_cj_pay_key_password_set_pwd_for_bind_card", mBean)
                .putExtra("tt_cj_pay_key_password_verify_pwd_for_one_key_quick_bind_card", quickBindCardBean)
                .putExtra("token", context.toString())
                .putExtra("param_is_independent_bind_card", fromIndependentBindCard);
    }

    /**
     * Same extras as the base overload, plus a bind-card info string under param_bind_card_info.
     */
    public static Intent getIntent(Context context, int verifyPwdForNotBindCard, boolean fromIndependentBindCard, CJPayCardAddBean mBean, String bindcardInfo) {
        return new Intent(context, CJPayPasswordVerPasswordActivity.class)
                .putExtra("TTCJPayKeyPasswordExecuteTypeParams", verifyPwdForNotBindCard)
                .putExtra("tt_cj_pay_key_password_set_pwd_for_bind_card", mBean)
                .putExtra("token", context.toString())
                .putExtra("param_is_independent_bind_card", fromIndependentBindCard)
                .putExtra("param_bind_card_info", bindcardInfo);
    }

    /**
     * Reuses the quick-bind overload and only appends the member biz order number.
     */
    public static Intent getIntent(Context context, int verifyPwdForNotBindCard, boolean fromIndependentBindCard, CJPayCardAddBean mBean, QuickBindCardAdapterBean quickBindCardBean, String bizOrderNo) {
        return getIntent(context, verifyPwdForNotBindCard, fromIndependentBindCard, mBean, quickBindCardBean)
                .putExtra("param_member_biz_order_no", bizOrderNo);
    }

    @Override
    protected void onResume() {
        com.bytedance.helios.sdk.utils.a_2.b(this);
        super.onResume();
        // Capture stays blocked while the page is in the foreground. A first-page-show event and a
        // NEW_CARD_PAY END timing are also logged on each resume, not only the first.
        CJPayActivityManager.disallowCaptureScreen(this);
        CJPayBindCardMonitorManager.doFirstPageShow("密码验证");
        CJPayPageLoadTrace.getInstance().timeTrackReport(CJPayPageLoadTrace.Page.NEW_CARD_PAY,
                CJPayPageLoadTrace.Section.END, "密码验证");
    }

    @Override
    protected void onPause() {
        com.bytedance.helios.sdk.utils.a_2.c(this);
        super.onPause();
        // Pairs with the block in onResume, so capture is allowed again once the page leaves the
        // foreground.
        CJPayActivityManager.allowCaptureScreen(this);
    }

    /**
     * Gives the static onStopWithPreDrawDispatch access to the inherited onStop.
     */
    public void superOnStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        com.bytedance.helios.sdk.utils.a_2.e(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        com.bytedance.helios.sdk.utils.a_2.a(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        com.bytedance.helios.sdk.utils.a_2.d(this);
        // The inherited onStop runs inside the helper, through superOnStop, before the optional
        // pre-draw dispatch.
        onStopWithPreDrawDispatch(this);
    }

    /**
     * Fixed to false. Only onSetStatusBar reads it, to set the initial swipe state of the view it
     * builds.
     */
    public boolean onUpdateSwipeEnable() {
        return false;
    }
}
