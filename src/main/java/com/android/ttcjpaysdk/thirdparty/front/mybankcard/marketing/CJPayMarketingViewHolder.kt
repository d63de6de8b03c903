/*
 * Binds one row of a bank-card marketing list from a CJPaySingleBankActivityInfo. A row with a
 * non-empty resource_no shows the card icon, name and promotion text, and sends taps to the
 * listener. Any other row shows only the "more" tip and has no click handler. The icon loads
 * asynchronously through ImageLoader. The listener field is read only when a tap happens, so
 * assigning it after bindData still takes effect.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.marketing

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.R
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.data.CJPaySingleBankActivityInfo

class CJPayMarketingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val bankCardMarketingItemLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_bank_card_marketing_item_layout)

    /**
     * Holds the icon and card name, so hiding it hides both of them together for a tip-only row.
     */
    val bankCardLayout: FrameLayout = itemView.findViewById(R.id.cj_pay_bank_card_layout)
    val bankCardIcon: ImageView = itemView.findViewById(R.id.cj_pay_bank_card_icon)
    val bankCardText: TextView = itemView.findViewById(R.id.cj_pay_bank_card_text)
    val bankCardMarketingText: TextView = itemView.findViewById(R.id.cj_pay_bank_card_marketing_text)

    val bankCardMarketingMoreTip: TextView = itemView.findViewById(R.id.cj_pay_bank_card_marketing_more_tip)

    /**
     * While this is null, taps on a bound marketing row do nothing.
     */
    var onMarketItemClickListener: CJPayMarketingAdapter.OnMarketItemClickListener? = null

    fun bindData(info: CJPaySingleBankActivityInfo) {
        // Both branches set all three visibilities because RecyclerView reuses holders. Each
        // binding must undo whatever the previous binding left visible or hidden.
        if (!TextUtils.isEmpty(info.resource_no)){
            bankCardLayout.visibility = View.VISIBLE
            bankCardMarketingText.visibility = View.VISIBLE
            bankCardMarketingMoreTip.visibility = View.GONE
            loadImage(info.icon_url, bankCardIcon)
            bankCardText.text = info.bankcard_name
            bankCardMarketingText.text = info.promotion_desc
            // Each bind installs a new debouncing listener that captures this info, replacing the
            // previous row's listener.
            itemView.setOnClickListener(object : CJPayDebouncingOnClickListener() {
                override fun doClick(view: View) {
                    onMarketItemClickListener ?. onMarketItemClick(info)
                }
            })
        } else {
            bankCardLayout.visibility = View.GONE
            bankCardMarketingText.visibility = View.GONE
            bankCardMarketingMoreTip.visibility = View.VISIBLE
            // Clearing the listener keeps a reused holder from firing a click with the info from
            // its earlier binding.
            itemView.setOnClickListener(null)
        }
    }

    /**
     * Only a successful load touches the view. A failed load leaves whatever image the view
     * already showed.
     */
    private fun loadImage(url: String, imageView: ImageView) {
        ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderListener {
            override fun loadSuccess(bitmap: Bitmap?) {
                imageView.setImageBitmap(bitmap)
            }

            override fun loadError(bitmap: Bitmap?) {
            }
        })
    }

}
