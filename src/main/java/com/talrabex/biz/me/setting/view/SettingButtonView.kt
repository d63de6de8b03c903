/*
 * A settings row that shows an item's title and reports taps on the whole row to a click listener.
 * onLayoutInflated finds the title view and installs the click handler, and bind then fills in the
 * title.
 */
package com.talrabex.biz.me.setting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.SettingAdapter
import com.talrabex.biz.me.setting.item.SettingItem

internal class SettingButtonView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSettingCellView(context, attrs, defStyle) {

    private var titleView: TextView? = null
    private var listener: SettingAdapter.ItemClickListener? = null

    override val layoutResId get() = R.layout.me_setting_item_button

    override fun onLayoutInflated() {
        titleView = findViewById(R.id.me_tv_setting_title)

        // A tap is dropped unless mData holds an item and setListener has been called, so taps
        // arriving before either step do nothing.
        setOnClickListener {
            mData?.also {
                listener?.onItemClick(it)
            }
        }
    }

    fun setListener(listener: SettingAdapter.ItemClickListener) {
        this.listener = listener
    }

    override fun bind(data: SettingItem) {
        super.bind(data)
        titleView?.text = data.title
    }
}
