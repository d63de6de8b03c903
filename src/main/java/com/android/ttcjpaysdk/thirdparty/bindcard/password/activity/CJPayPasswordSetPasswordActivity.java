/*
 * Hosts the set-password fragment inside the card-binding flow and decides how the user may leave
 * it. onCreate turns swipe-to-finish off and reads the independent-bind-card flag from the intent.
 * On back press, isEnableSwipe reads the execute type: the default 7 opens a confirm dialog, and
 * any other value tears the flow down at once. Both exits broadcast finish and close events and
 * report result code 4102 when binding is independent. Screen capture is blocked between onResume
 * and onPause, and onStop goes through a static helper that calls back into superOnStop.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayCloseFrontCounterActivityEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllBindCardPageEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent;
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.R;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayQuickBindCardUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.fragment.CJPayPasswordSetPasswordFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class CJPayPasswordSetPasswordActivity extends CJPayPasswordBaseActivity {

    public static final String PARAM_SIGN_SMS_TOKEN = "param_sign_sms_token";

    /**
     * Created lazily by onGetFragment, so repeated calls hand back the same fragment instance.
     */
    private CJPayPasswordSetPasswordFragment mFragment;
    private CJPayCommonDialog mConfirmDialog;
    /**
     * Boxed Boolean, initialised to false and overwritten in onCreate; it is auto-unboxed in the
     * if checks in onBackPressed and backToEntrance.
     */
    private Boolean mFromIndependentBindCard = false;

    // Runs the real onStop, then dispatches a pre-draw pass to avoid enter transition crashes.
    @Insert(mayCreateSuper = true, value = "onStop")
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void onStopWithPreDrawDispatch(CJPayPasswordSetPasswordActivity activity) {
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
            mFragment = new CJPayPasswordSetPasswordFragment();
        }
        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.bytedance.helios.sdk.utils.a_2.a(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        mSwipeToFinishView.setEnableSwipe(false);
        // A missing extra leaves the flag false, so no 4102 result is reported on exit.
        mFromIndependentBindCard = getBooleanParam("param_is_independent_bind_card", false);
    }

    @Override
    public void onBackPressed() {
        // isEnableSwipe also refreshes mFromType. With no execute-type extra the value is 7, so
        // the dialog is shown and nothing is finished yet.
        if(!isEnableSwipe()) {
            showConfirmDialog();
        } else {
            // Only biz types other than Pay, MyBindCardTwo and MyBindCard also close every
            // single-fragment activity. For those three sources, the other single-fragment pages
            // stay open.
            if (CJPayBindCardLogUtils.getBindCardBizType() != ICJPayBindCardService.SourceType.Pay.mType
                    && CJPayBindCardLogUtils.getBindCardBizType() != ICJPayBindCardService.SourceType.MyBindCardTwo.mType
                    && CJPayBindCardLogUtils.getBindCardBizType() != ICJPayBindCardService.SourceType.MyBindCard.mType ) {
                EventManager.INSTANCE.notify(new CJPayFinishAllSingleFragmentActivityEvent());
            }
            // The close event carries the token from CJPayQuickBindCardUtils, so it targets the
            // front-counter activity that token names.
            EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(CJPayQuickBindCardUtils.getCloseFrontCounterActivityToken()));
            if(mFromIndependentBindCard) {
                CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
            }
            // Unlike backToEntrance, this path does not send CJPayFinishAllBindCardPageEvent and
            // leaves through the default back handling, with no custom exit animation.
            super.onBackPressed();
        }
    }

    /**
     * The left button confirms leaving via backToEntrance, and the right button only dismisses the
     * dialog so the user stays on the page. Each listener dismisses the dialog first, so it is
     * gone before any finish event goes out.
     */
    private void showConfirmDialog() {
        showCommonDialog(CJPayDialogUtils.getDefaultBuilder(this)
                .setTitle(getString(R.string.cj_pay_set_password_exit_dialog_confirm_desc))
                .setLeftBtnStr(getString(R.string.cj_pay_set_password_exit_dialog_confirm_yes))
                .setRightBtnStr(getString(R.string.cj_pay_set_password_exit_dialog_confirm_no))
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCommonDialog();
                        backToEntrance();
                    }
                }).setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCommonDialog();
                    }
                }));
    }

    public void backToEntrance() {
        // Closes all bind-card pages before the biz-type check below, so it is sent for every
        // source type, including Pay and MyBindCard.
        EventManager.INSTANCE.notify(new CJPayFinishAllBindCardPageEvent());
        if (CJPayBindCardLogUtils.getBindCardBizType() != ICJPayBindCardService.SourceType.Pay.mType
                && CJPayBindCardLogUtils.getBindCardBizType() != ICJPayBindCardService.SourceType.MyBindCardTwo.mType
                && CJPayBindCardLogUtils.getBindCardBizType() != ICJPayBindCardService.SourceType.MyBindCard.mType) {
            EventManager.INSTANCE.notify(new CJPayFinishAllSingleFragmentActivityEvent());
        }
        EventManager.INSTANCE.notifyNow(new CJPayCloseFrontCounterActivityEvent(CJPayQuickBindCardUtils.getCloseFrontCounterActivityToken()));
        if (mFromIndependentBindCard) {
            CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
        }
        // The activity finishes first, and then CJPayActivityUtils applies its exit animation to
        // this activity.
        finish();
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    /**
     * Has a side effect: it overwrites the inherited mFromType on every call. It returns false
     * only when the resolved value is exactly 7.
     */
    private boolean isEnableSwipe() {
        mFromType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 7);
        return mFromType != 7;
    }

    /**
     * Looks in intent extras first, then in the URI query of the intent data, then falls back to
     * defaultValue. A null intent also gives defaultValue.
     */
    protected int getIntParam(String paramName, int defaultValue) {
        if (getIntent() == null) {
            return defaultValue;
        }
        // An extra that is present but holds a non-int value is resolved by getIntExtra, which
        // returns defaultValue.
        if (getIntent().hasExtra(paramName)) {
            return getIntent().getIntExtra(paramName, defaultValue);
        } else {
            if (getIntent().getData() != null) {
                String value = getIntent().getData().getQueryParameter(paramName);
                try {
                    // A missing parameter makes value null, and a text such as "abc" cannot be
                    // parsed. Either way Integer.valueOf throws, the exception is swallowed, and
                    // defaultValue is returned.
                    return Integer.valueOf(value);
                } catch (Exception e) {
                }
            }
            return defaultValue;
        }
    }

    /**
     * Writes under the same keys that isEnableSwipe and onCreate read back. The sign bean goes
     * under PARAM_SIGN_SMS_TOKEN.
     */
    public static Intent getIntent(Context context, int payPasswordActivityFromBindCard, boolean fromIndependentBindCard, CJPaySmsSignBean mSingBean) {
        return new Intent(context, CJPayPasswordSetPasswordActivity.class)
                .putExtra("TTCJPayKeyPasswordExecuteTypeParams", payPasswordActivityFromBindCard)
                .putExtra("param_is_independent_bind_card", fromIndependentBindCard)
                .putExtra(PARAM_SIGN_SMS_TOKEN, mSingBean);
    }

    @Override
    protected void onResume() {
        com.bytedance.helios.sdk.utils.a_2.b(this);
        super.onResume();
        CJPayActivityManager.disallowCaptureScreen(this);
    }

    @Override
    protected void onPause() {
        com.bytedance.helios.sdk.utils.a_2.c(this);
        super.onPause();
        // Re-allows capture once the page is no longer in the foreground, pairing with the block
        // set in onResume.
        CJPayActivityManager.allowCaptureScreen(this);
    }

    /**
     * Exposes super.onStop so the static onStopWithPreDrawDispatch, which has no super access of
     * its own, can run the inherited stop logic.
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
        // super.onStop is not called directly here; it runs inside the helper through superOnStop,
        // before the pre-draw dispatch.
        onStopWithPreDrawDispatch(this);
    }

}
