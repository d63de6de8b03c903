/*
 * A row that shows a title and an optional status text. A click passes the currently bound item to
 * a listener set through setListener.
 */
package com.talrabex.biz.me.setting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.SettingAdapter
import com.talrabex.biz.me.setting.item.ArrowSettingItem
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.common.util.ext.view.setVisible

/**
 * 设置项
 * */
class SettingArrowView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSettingCellView(context, attrs, defStyle) {
    private var titleView: TextView? = null
    private var statusView: TextView? = null
    private var arrowView: TextView? = null

    /**
     * Null until setListener is called; clicks before that do nothing.
     */
    private var listener: SettingAdapter.ItemClickListener? = null

    override val layoutResId: Int
        get() = R.layout.me_setting_item_arrow

    override fun onLayoutInflated() {
        titleView = findViewById(R.id.me_tv_setting_title)
        statusView = findViewById(R.id.me_tv_setting_status)
        arrowView = findViewById(R.id.me_iv_setting_arrow)

        setOnClickListener {
            // Reads mData at click time, so a recycled view reports the item it was bound to last.
            mData?.run { listener?.onItemClick(this) }
        }
    }

    override fun bind(data: SettingItem) {
        super.bind(data)
        // Other item types still get the base padding and background, but their texts are left
        // unchanged.
        if (data !is ArrowSettingItem) return
        mData = data
        titleView?.text = data.title

        statusView?.apply {
            // An empty valueText hides the status view, as with the follow/fans row before privacy
            // data arrives.
            setVisible(data.valueText.isNotEmpty())
            text = data.valueText
        }
    }

    fun setListener(listener: SettingAdapter.ItemClickListener) {
        this.listener = listener
    }
}
