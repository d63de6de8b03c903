// Stand-in for the CJPay SDK's card-sign host page (a billing service, not rebuilt): it shows the SMS code page with
// the extras it was opened with (index 0) and, over it, the verification's "no code received" help page (index 1) for
// the card's number; back leaves the help page first.
package com.android.ttcjpaysdk.thirdparty.supplementarysign.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.android.ttcjpaysdk.thirdparty.supplementarysign.R;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSSmsVerifyFragment;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsHelpFragment;

import java.io.Serializable;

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
        if (showIndex != 1) return;
        Serializable card = getIntent().getSerializableExtra("ss_param_update_card_info_data");
        String mobile = card instanceof CJPaySSUpdateCardInfoBean ? ((CJPaySSUpdateCardInfoBean) card).bank_mobile_no : "";
        VerifySmsHelpFragment help = new VerifySmsHelpFragment();
        help.setParams(new VerifySmsHelpFragment.GetParams() {
            @Override
            public String getMobileMask() {
                return mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
            }

            @Override
            public String getBankName() {
                return "";
            }

            @Override
            public String getCardNoMask() {
                return "";
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.cj_pay_fragment_container, help).addToBackStack(null).commit();
    }
}
