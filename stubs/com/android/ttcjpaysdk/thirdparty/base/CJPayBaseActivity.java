// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the SDK's pages that are
// activities: it shows the page's layout.
package com.android.ttcjpaysdk.thirdparty.base;

import android.content.Context;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.ui.SwipeToFinishView;

import androidx.fragment.app.FragmentActivity;

public abstract class CJPayBaseActivity extends FragmentActivity {
    protected SwipeToFinishView mSwipeToFinishView;

    public abstract int getLayout();

    /** The page's colours follow the theme; this build has one theme. */
    public void supportMultipleTheme() {
    }

    public String getStringRes(Context context, int res) {
        return context == null ? getString(res) : context.getString(res);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
    }
}
