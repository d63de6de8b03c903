/*
 * Hosts CJPayBankCardDetailFragment as a single-card detail screen. It follows the same lifecycle
 * pattern as the card list: each override calls the matching a_2 method before the superclass, and
 * onStop goes through the Lancet hook. Adding a card is ignored here, while a successful unbind
 * closes the screen without an exit animation.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity;

import android.os.Build;
import android.os.Bundle;

import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment.CJPayBankCardDetailFragment;
import com.bytedance.helios.sdk.utils.a_2;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class CJPayBankCardDetailActivity extends CJPayMyBankCardBaseActivity {

    /**
     * Built lazily in onGetFragment and reused on every call.
     */
    private CJPayBankCardDetailFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        a_2.a(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setStatusBar(mActivityRootView);
        // Swipe-to-finish starts enabled; the override below tolerates a null swipe view.
        onUpdateSwipeEnable(true);
    }

    @Override
    public void onSetStatusBar() {
        supportMultipleTheme();
    }

    @Override
    public CJPayBaseFragment onGetFragment() {
        if (mFragment == null) {
            mFragment = new CJPayBankCardDetailFragment();
        }
        return mFragment;
    }

    @Override
    public void onAddBankCardSucceed() {

    }

    @Override
    public void onUpdateSwipeEnable(boolean enable) {
        if (mSwipeToFinishView != null) {
            mSwipeToFinishView.setEnableSwipe(enable);
        }
    }

    @Override
    public void onUntiedBankCardSucceed() {
        // The isFinishing guard stops a repeated unbind callback from calling finish twice.
        // Passing 0, 0 to overridePendingTransition removes the exit animation.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        a_2.e(this);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        a_2.c(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        a_2.b(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        a_2.a(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        a_2.d(this);
        // super.onStop runs inside the hook, which calls the twin method first.
        com_android_ttcjpaysdk_thirdparty_front_mybankcard_activity_CJPayBankCardDetailActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this);
    }

    // Original onStop body, called from the injected onStop hook
    public void CJPayBankCardDetailActivity__onStop$___twin___() {
        super.onStop();
    }

    @Insert(value = "onStop",mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity",scope = Scope.LEAF)
    public static void com_android_ttcjpaysdk_thirdparty_front_mybankcard_activity_CJPayBankCardDetailActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(CJPayBankCardDetailActivity cJPayBankCardDetailActivity){
        cJPayBankCardDetailActivity.CJPayBankCardDetailActivity__onStop$___twin___();

        // With no optimizer context, nothing runs after super.onStop.
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Failures from the forced pre-draw dispatch are caught and ignored, so onStop
                // always completes.
                cJPayBankCardDetailActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignored) {
            }
        }
    }
}
