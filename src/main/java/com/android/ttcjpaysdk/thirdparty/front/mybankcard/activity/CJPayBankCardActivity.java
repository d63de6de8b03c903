/*
 * Hosts CJPayBankCardFragment as the bank-card management screen. On create it tags the bind-card
 * service with the source "wallet_bcard_manage", and after destroy it releases that service. Every
 * lifecycle override calls the matching a_2 method before the superclass. onStop runs through a
 * Lancet @Insert hook: it performs super.onStop via the twin method, then on API 21+ dispatches a
 * pre-draw pass when EnterTransitionCrashOptimizer has a context.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment.CJPayBankCardFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.bytedance.helios.sdk.utils.a_2;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class CJPayBankCardActivity extends CJPayMyBankCardBaseActivity {

    /**
     * Created lazily in onGetFragment and reused, so the refresh after adding a card targets the
     * displayed fragment.
     */
    private CJPayBankCardFragment mFragment;
    public static final String SOURCE = "wallet_bcard_manage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        a_2.a(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setStatusBar(mActivityRootView);
        // Swipe-to-finish is enabled at startup; the null check in onUpdateSwipeEnable covers a
        // missing swipe view.
        onUpdateSwipeEnable(true);
        ICJPayBindCardService iCJPayBindCardService = CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class);
        if (iCJPayBindCardService != null) {
            // The service lookup may return null, in which case no source is recorded.
            iCJPayBindCardService.setSourceForMyCards(SOURCE);
        }
    }

    @Override
    public void onSetStatusBar() {
        supportMultipleTheme();
    }

    @Override
    public CJPayBaseFragment onGetFragment() {
        // Returns the same instance on every call instead of building a new fragment each time.
        if (mFragment == null) {
            mFragment = new CJPayBankCardFragment();
        }
        return mFragment;
    }

    @Override
    public void onAddBankCardSucceed() {
        if (mFragment != null) {
            // Reloads the card list with bindData(false, false) after a card is added; nothing
            // happens if the fragment was never created.
            mFragment.bindData(false, false);
        }
    }

    @Override
    public void onUpdateSwipeEnable(boolean enable) {
        if (mSwipeToFinishView != null) {
            mSwipeToFinishView.setEnableSwipe(enable);
        }
    }

    @Override
    public void onUntiedBankCardSucceed() {

    }

    @Override
    protected void onDestroy() {
        a_2.e(this);
        super.onDestroy();

        // The bind-card service is released only after super.onDestroy has run.
        ICJPayBindCardService iCJPayBindCardService = CJPayServiceManager.getInstance().getIService(ICJPayBindCardService.class);
        if (iCJPayBindCardService != null) {
            iCJPayBindCardService.release();
        }
    }

    public static void startBankCardActivityProcess(final Activity activity, CJPayMyBankCardResponseBean cjPayMyBankCardResponseBean) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CJPayBankCardActivity.class);
        // The response bean travels to the new screen under the "bank_card_params" extra.
        intent.putExtra("bank_card_params", cjPayMyBankCardResponseBean);
        activity.startActivity(intent);
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }

    public static void startBankCardActivity(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CJPayBankCardActivity.class);
        context.startActivity(intent);
        // The transition animation is applied by treating context as an Activity.
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation((Activity) context);
    }


    @Override
    protected void onStop() {
        a_2.d(this);
        // super.onStop is not called directly here; it runs inside the hook through the twin
        // method.
        com_android_ttcjpaysdk_thirdparty_front_mybankcard_activity_CJPayBankCardActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this);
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

    // Original onStop body, called from the injected onStop hook
    public void CJPayBankCardActivity__onStop$___twin___() {
        super.onStop();
    }

    @Insert(value = "onStop",mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity",scope = Scope.LEAF)
    public static void com_android_ttcjpaysdk_thirdparty_front_mybankcard_activity_CJPayBankCardActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(CJPayBankCardActivity cJPayBankCardActivity){
        // The superclass onStop runs first, so the pre-draw step below always happens on a stopped
        // activity.
        cJPayBankCardActivity.CJPayBankCardActivity__onStop$___twin___();

        // Without an optimizer context, the hook ends right after super.onStop.
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Any Throwable from forcing pre-draw listeners is swallowed, so this step can
                // never make onStop fail.
                cJPayBankCardActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignored) {
            }
        }
    }


}
