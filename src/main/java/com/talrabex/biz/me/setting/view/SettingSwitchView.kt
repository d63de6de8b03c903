/*
 * A settings row that pairs a title with a Switch and reports user toggles to a SwitchListener.
 * bind pushes a toggle item's checked state into the switch. The change handler writes the new
 * state back into the item's data before notifying the listener. The isBinding flag, which is
 * shared by both paths, keeps bind from being reported as a user toggle.
 */
package com.talrabex.biz.me.setting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.biz.me.setting.item.SettingToggleItem

class SettingSwitchView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSettingCellView(context, attrs, defStyle) {

    private var titleView: TextView? = null
    private var switchView: Switch? = null
    private var listener: SwitchListener? = null
    /**
     * True only while bind sets the switch state, so that state change is not treated as a user
     * toggle.
     */
    private var isBinding = false

    override val layoutResId get() = R.layout.me_setting_item_switch

    override fun onLayoutInflated() {
        titleView = findViewById(R.id.me_tv_setting_title)
        switchView = findViewById(R.id.me_setting_switch)
        switchView?.setOnCheckedChangeListener { _, isChecked ->
            if (isBinding) return@setOnCheckedChangeListener
            (mData as? SettingToggleItem)?.also {
                // The item's data is updated first, so the listener already sees the new value.
                it.getData().value = isChecked
                listener?.onSwitchChanged(it)
            }
        }
    }

    override fun bind(data: SettingItem) {
        super.bind(data)
        // For a non-toggle item, the title and switch keep whatever they showed before.
        if (data !is SettingToggleItem) return
        mData = data

        titleView?.text = data.title
        switchView?.also {
            // Setting isChecked fires the change handler at once. For example, if an unchecked
            // switch is bound to an item with checked = true, the handler runs with isBinding
            // still true and returns without writing anything.
            isBinding = true
            it.isChecked = data.checked
            isBinding = false
        }
    }

    fun setListener(listener: SwitchListener) {
        this.listener = listener
    }

    interface SwitchListener {
        fun onSwitchChanged(item: SettingToggleItem)
    }
}
