// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the SDK's view wrappers.
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.view.View;

public class BaseWrapper {
    private final View rootView;

    public BaseWrapper(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return rootView.getContext();
    }
}
