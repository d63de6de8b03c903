// Stand-in for the CJPay SDK's card-sign host page (a billing service, not rebuilt): it shows the SMS code page with
// the extras it was opened with. The "can't receive the code" help page (index 1) is not in this build.
package com.android.ttcjpaysdk.thirdparty.supplementarysign.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.R;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSSmsVerifyFragment;

public class CJPaySSSmsVerifyActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.cj_pay_fragment_container);
        setContentView(root);
        getSupportFragmentManager().beginTransaction().add(R.id.cj_pay_fragment_container, new CJPaySSSmsVerifyFragment()).commitNow();
    }

    public int getFragmentCount() {
        return getSupportFragmentManager().getFragments().size();
    }

    public void showFragment(int hideIndex, int showIndex, boolean animated) {
        CJPayBasicUtils.displayToast(this, R.string.cj_pay_unavailable);
    }
}
