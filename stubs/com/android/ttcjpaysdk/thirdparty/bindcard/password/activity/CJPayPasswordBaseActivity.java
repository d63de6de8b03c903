// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the host of the bind-card password pages:
// a frame that holds the page the subclass gives, the page's parameters and its one dialog.
package com.android.ttcjpaysdk.thirdparty.bindcard.password.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.R;

public abstract class CJPayPasswordBaseActivity extends CJPayBaseActivity {
    /** Which password step the page serves (TTCJPayKeyPasswordExecuteTypeParams). */
    protected int mFromType;
    protected View mRootView;
    private CJPayCommonDialog commonDialog;

    public abstract CJPayBaseFragment onGetFragment();

    @Override
    public int getLayout() {
        return R.layout.cj_pay_activity_single_fragment_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = findViewById(R.id.cj_pay_single_fragment_activity_root_view);
        if (mSwipeToFinishView == null) mSwipeToFinishView = new SwipeToFinishView(this);
        if (mSwipeToFinishView.getParent() == null) ((ViewGroup) mRootView).addView(mSwipeToFinishView, 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cj_pay_single_fragment_container, onGetFragment()).commitAllowingStateLoss();
        }
    }

    /** Whether a swipe may close the page: not while a password is being set. */
    public boolean onUpdateSwipeEnable() {
        return mFromType != 7;
    }

    protected boolean getBooleanParam(String key, boolean defaultValue) {
        return getIntent() == null ? defaultValue : getIntent().getBooleanExtra(key, defaultValue);
    }

    public void showCommonDialog(CJPayDialogUtils.Builder builder) {
        dismissCommonDialog();
        commonDialog = CJPayDialogUtils.initDialog(builder);
        commonDialog.show();
    }

    public void dismissCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) commonDialog.dismiss();
        commonDialog = null;
    }

    /** Called by a page when its step ends. */
    public void onFinish() {
        finish();
    }
}
