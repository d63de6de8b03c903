// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the rows of the bank-card lists, one card
// each (bank and card type); a tap hands the card on.
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;

import java.util.ArrayList;
import java.util.List;

public class CJPayBankCardRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface BankCardItemClickListener {
        void cardItemClick(CJPayCard card);
    }

    private final Context context;
    private final List<CJPayCard> cards = new ArrayList<>();
    private BankCardItemClickListener listener;
    private String pageScenes = "";

    public CJPayBankCardRVAdapter(Context context) {
        this.context = context;
    }

    public void setPageScenes(String scenes) {
        this.pageScenes = scenes;
    }

    public void setBankCardItemClickListener(BankCardItemClickListener listener) {
        this.listener = listener;
    }

    public void dataChangedNotify(List<CJPayCard> list) {
        cards.clear();
        if (list != null) cards.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setPadding(48, 40, 48, 40);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CJPayCard card = cards.get(position);
        ((TextView) holder.itemView).setText(card.bank_name + " " + card.card_type_name);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.cardItemClick(card);
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
