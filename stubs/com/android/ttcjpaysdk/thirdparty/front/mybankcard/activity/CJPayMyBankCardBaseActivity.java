// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the host of the my-bank-cards pages: a
// frame that holds the page the subclass gives.
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.R;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPayMyBankCardResponseBean;

public abstract class CJPayMyBankCardBaseActivity extends CJPayBaseActivity {
    /** The user's cards as the pay server last gave them (null until it answers). */
    public static CJPayMyBankCardResponseBean mMyBankCardResponseBean;
    protected View mActivityRootView;

    public abstract void onSetStatusBar();

    public abstract CJPayBaseFragment onGetFragment();

    public abstract void onAddBankCardSucceed();

    public abstract void onUpdateSwipeEnable(boolean enable);

    public abstract void onUntiedBankCardSucceed();

    @Override
    public int getLayout() {
        return R.layout.cj_pay_activity_single_fragment_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityRootView = findViewById(R.id.cj_pay_single_fragment_activity_root_view);
        mSwipeToFinishView = new SwipeToFinishView(this);
        ((ViewGroup) mActivityRootView).addView(mSwipeToFinishView, 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cj_pay_single_fragment_container, onGetFragment()).commitAllowingStateLoss();
        }
    }

    public void setStatusBar(View rootView) {
        onSetStatusBar();
    }
}
