// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a list whose footer views follow its
// last item.
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ExtendRecyclerView extends RecyclerView {
    private final List<View> footers = new ArrayList<>();

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View footer) {
        footers.add(footer);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null || footers.isEmpty()) {
            super.setAdapter(adapter);
            return;
        }
        super.setAdapter(new ConcatAdapter(adapter, new FooterAdapter(footers)));
    }

    private static final class FooterAdapter extends Adapter<ViewHolder> {
        private final List<View> footers;

        FooterAdapter(List<View> footers) {
            this.footers = footers;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View footer = footers.get(viewType);
            if (footer.getParent() instanceof ViewGroup) ((ViewGroup) footer.getParent()).removeView(footer);
            return new ViewHolder(footer) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return footers.size();
        }
    }
}
