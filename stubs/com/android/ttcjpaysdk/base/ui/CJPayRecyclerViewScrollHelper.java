// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): scrolls a list to a row.
package com.android.ttcjpaysdk.base.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class CJPayRecyclerViewScrollHelper {
    private CJPayRecyclerViewScrollHelper() {
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
    }
}
