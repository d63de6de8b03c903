/*
 * Binds settings items into their cell views, both on a full bind and on a partial bind with
 * payloads, after the base holder's own handling. Views that are not BaseSettingCellView are left
 * unbound.
 */
package com.talrabex.biz.me.setting

import android.view.View
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.biz.me.setting.view.BaseSettingCellView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

class SettingViewHolder(itemView: View) : ItemViewHolder(itemView) {
    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        // A local val lets the is-check below smart-cast it.
        val itemView = itemView
        if (itemView is BaseSettingCellView) {
            if (holderData is SettingItem) {
                itemView.bind(holderData)
            }
        }
    }

    override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
        super.bindItemWithPayloads(position, holderData, payloads)
        val itemView = itemView
        if (itemView is BaseSettingCellView) {
            // Payloads that are not SettingItem are dropped; each SettingItem rebinds in order, so
            // the last one wins, and an empty list binds nothing here.
            payloads
                .mapNotNull { it as? SettingItem }
                .forEach {
                    itemView.bind(it)
                }
        }
    }

}
