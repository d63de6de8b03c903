/*
 * A settings row with a centred red title on the common background that reports row taps to a
 * click listener. It is wired like the plain button row, with the title view and click handler set
 * up once at inflation. Its look is applied on every bind.
 */
package com.talrabex.biz.me.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.SettingAdapter
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.common.util.ext.getColor2

internal class SettingCenterButtonView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSettingCellView(context, attrs, defStyle) {

    private var titleView: TextView? = null
    private var listener: SettingAdapter.ItemClickListener? = null

    override fun onLayoutInflated() {
        titleView = findViewById(R.id.me_tv_setting_title)

        // Taps are ignored while mData or the listener is still null.
        setOnClickListener {
            mData?.also {
                listener?.onItemClick(it)
            }
        }
    }

    fun setListener(listener: SettingAdapter.ItemClickListener) {
        this.listener = listener
    }

    override val layoutResId get() = R.layout.me_setting_item_center_button

    override fun bind(data: SettingItem) {
        super.bind(data)
        // This runs after super.bind, so it replaces any background that super.bind has just set.
        setBackgroundResource(R.color.common_bg)
        titleView?.apply {
            text = data.title
            gravity = Gravity.CENTER
            setTextColor(getColor2(R.color.common_red))
        }
    }
}
