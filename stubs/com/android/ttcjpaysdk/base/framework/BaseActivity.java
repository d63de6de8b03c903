// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the SDK's base-layer pages
// that are activities: it shows the page's layout.
package com.android.ttcjpaysdk.base.framework;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {
    public abstract int getLayout();

    /** Closes the common dialog a page of the SDK showed over this page; none is kept here. */
    public void dismissCommonDialog() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
    }
}
