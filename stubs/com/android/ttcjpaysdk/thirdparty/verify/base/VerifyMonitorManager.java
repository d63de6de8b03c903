// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): tells its listener which verification page
// showed first.
package com.android.ttcjpaysdk.thirdparty.verify.base;

public class VerifyMonitorManager {
    public interface OnFirstPageShowListener {
        void onFirstPageShow(String name);
    }

    private OnFirstPageShowListener listener;
    private boolean shown;

    public void setVmContext(VerifyVMContext context) {
    }

    public void setOnFirstPageShowListener(OnFirstPageShowListener listener) {
        this.listener = listener;
    }

    public void doFirstPageShow(String name) {
        if (shown) return;
        shown = true;
        if (listener != null) listener.onFirstPageShow(name);
    }
}
