// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the rows of the
// verification's agreement list, one title each; a tap hands the row's title and page on.
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;

import java.util.ArrayList;
import java.util.List;

public class VerifyAgreementAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position, String agreementTxt, String agreementUrl);
    }

    private final Context context;
    private final List<CJPayUserAgreement> agreements = new ArrayList<>();
    private OnItemClickListener listener;

    public VerifyAgreementAdapter(Context context, boolean isShowNextBtn) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void dataChangedNotify(List<CJPayUserAgreement> list) {
        agreements.clear();
        if (list != null) agreements.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return agreements.size();
    }

    @Override
    public Object getItem(int position) {
        return agreements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final CJPayUserAgreement agreement = agreements.get(position);
        row.setText(agreement.title);
        row.setPadding(32, 32, 32, 32);
        row.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position, agreement.title, agreement.content_url);
        });
        return row;
    }
}
