// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a row of the integrated cashier's list.
package com.android.ttcjpaysdk.integrated.counter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public CJPayConfirmAdapter.OnDyPayConfirmAdapterListener onDyPayConfirmAdapterListener;
    public CJPayConfirmAdapter.OnConfirmBannerAdapterListener onConfirmBannerAdapterListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(PaymentMethodInfo info) {
    }
}
