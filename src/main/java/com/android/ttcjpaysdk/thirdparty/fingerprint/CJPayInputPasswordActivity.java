/*
 * Shows the password-input fragment in a single-fragment layout, tinting the status bar and root
 * view with a layer color. It also blocks screen capture while the screen is in the foreground.
 * onStop does not call super directly: it goes through a static hook that runs the real
 * Activity.onStop via superOnStop. When EnterTransitionCrashOptimizer has a context and the API
 * level is at least 21, the hook then dispatches pre-draw on the decor view.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class CJPayInputPasswordActivity extends CJPayBaseActivity {

    /**
     * Replaced by each addFragment call, so it only ever refers to the most recent transaction.
     */
    protected FragmentTransaction mTransaction;

    // Runs the real onStop, then forces a pre-draw dispatch on the decor view.
    @Insert(mayCreateSuper = true, value = "onStop")
    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void onStopWithEnterTransitionFix(CJPayInputPasswordActivity activity) {
        // A static method cannot use super, so the real onStop is reached through superOnStop.
        activity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity hostActivity = (Activity) activity;
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Throwable is caught so that no failure here escapes from onStop.
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public int getLayout() {
        // This layout must contain the root view and container ids that onCreate and addFragment
        // look up.
        return R.layout.cj_pay_activity_single_fragment_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.bytedance.helios.sdk.utils.a_2.a(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        RelativeLayout root = findViewById(R.id.cj_pay_single_fragment_activity_root_view);
        CJPayInputPasswordFragment fragment = new CJPayInputPasswordFragment();
        // A new fragment is added on every onCreate, whatever savedInstanceState holds, and
        // without the slide animation.
        addFragment(fragment, false);
        Window window = this.getWindow();
        // Window.setStatusBarColor exists only from API 21, so older devices get only the root
        // background color.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(getResources().getColor(R.color.cj_pay_color_layer));
        }
        root.setBackgroundColor(getResources().getColor(R.color.cj_pay_color_layer));
    }

    public void addFragment(Fragment fragment, boolean isSlideAnim) {
        // A null fragment is ignored without any error.
        if (fragment != null) {
            try {
                mTransaction = getSupportFragmentManager().beginTransaction();
                if (isSlideAnim) {
                    CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
                }
                mTransaction.add(R.id.cj_pay_single_fragment_container, fragment);
                // commitAllowingStateLoss does not throw if state was already saved, though the
                // change may then be lost on restore. Any other exception is printed and
                // swallowed.
                mTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        com.bytedance.helios.sdk.utils.a_2.b(this);
        super.onResume();
        // Screen capture stays blocked only between onResume and the matching onPause, which
        // re-allows it.
        CJPayActivityManager.disallowCaptureScreen(this);
    }

    @Override
    protected void onPause() {
        com.bytedance.helios.sdk.utils.a_2.c(this);
        super.onPause();
        CJPayActivityManager.allowCaptureScreen(this);
    }

    /**
     * Public bridge to Activity.onStop for the static hook.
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
        // Stop handling must pass through the hook so that the pre-draw dispatch runs after the
        // real onStop.
        onStopWithEnterTransitionFix(this);
    }
}
