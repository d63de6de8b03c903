/*
 * Shows a list of bank activity entries in a RecyclerView, inflating one marketing item layout per
 * row and binding each entry to a CJPayMarketingViewHolder. The click listener is copied onto each
 * holder when it is created, so holders made before the listener is set keep the old value.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.marketing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.thirdparty.front.mybankcard.R
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPaySingleBankActivityInfo

class CJPayMarketingAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data = arrayListOf<CJPaySingleBankActivityInfo>()
    var onMarketItemClickListener: OnMarketItemClickListener? = null

    interface OnMarketItemClickListener {
        fun onMarketItemClick(info: CJPaySingleBankActivityInfo)
    }

    /**
     * Position doubles as the stable id, so ids stay meaningful only while the order of data does
     * not change.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cj_pay_item_bank_card_marketing_layout, parent, false)
        val marketingViewHolder = CJPayMarketingViewHolder(view)
        marketingViewHolder.onMarketItemClickListener = onMarketItemClickListener
        return marketingViewHolder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val marketingBean = data[position]
        if (holder is CJPayMarketingViewHolder) {
            holder.bindData(marketingBean)
        }
    }

    /**
     * 通知数据刷新
     */
    fun notifyDataChanged(list: ArrayList<CJPaySingleBankActivityInfo>) {
        // Clears and refills the existing list, so data keeps the same ArrayList instance and the
        // caller's list is copied, not shared.
        this.data.clear()
        this.data.addAll(list)
        notifyDataSetChanged()
    }
}
