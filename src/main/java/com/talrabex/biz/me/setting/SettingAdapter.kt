/*
 * Creates the settings list's cells: onCreateViewHolder matches the view type against
 * SettingItemUIType ordinals, builds the matching cell view and wraps it in a SettingViewHolder,
 * which then binds items into it. The four interactive cell kinds (switch, button, arrow, center
 * button) each receive the one listener passed to the constructor, so every row's clicks and
 * toggles reach the same object. Title and app-info cells get no listener.
 */
package com.talrabex.biz.me.setting

import android.view.View
import android.view.ViewGroup
import com.bytedance.services.apm.api.EnsureManager
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.biz.me.setting.item.SettingItemUIType
import com.talrabex.biz.me.setting.view.AppInfoBlockView
import com.talrabex.biz.me.setting.view.SettingArrowView
import com.talrabex.biz.me.setting.view.SettingButtonView
import com.talrabex.biz.me.setting.view.SettingCenterButtonView
import com.talrabex.biz.me.setting.view.SettingSwitchView
import com.talrabex.biz.me.setting.view.SettingTitleView
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

class SettingAdapter(private val mListener: SettingListener) : ItemListAdapter<SettingItem, SettingViewHolder>() {
    interface ItemClickListener {
        fun onItemClick(item: SettingItem)
    }

    /**
     * One object meets both the item-click and the switch callback, so the same listener fits
     * every interactive cell's setListener.
     */
    interface SettingListener : ItemClickListener, SettingSwitchView.SwitchListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        // viewType is compared with enum ordinals, so reordering SettingItemUIType entries changes
        // which number selects which cell; a value that matches no entry falls through to the last
        // branch.
        val view: View = if (viewType == SettingItemUIType.Switch.ordinal) {
            SettingSwitchView(parent.context).apply {
                setListener(this@SettingAdapter.mListener)
            }
        } else if (viewType == SettingItemUIType.Button.ordinal) {
            SettingButtonView(parent.context).apply {
                setListener(this@SettingAdapter.mListener)
            }
        } else if (viewType == SettingItemUIType.Arrow.ordinal) {
            SettingArrowView(parent.context).apply {
                setListener(this@SettingAdapter.mListener)
            }
        } else if (viewType == SettingItemUIType.CenterButton.ordinal) {
            SettingCenterButtonView(parent.context).apply {
                setListener(this@SettingAdapter.mListener)
            }
        } else if (viewType == SettingItemUIType.BlockTitle.ordinal) {
            SettingTitleView(parent.context)
        } else if (viewType == SettingItemUIType.AppInfo.ordinal) {
            AppInfoBlockView(parent.context)
        } else {
            // Unknown view type: report it and fall back to an empty view
            EnsureManager.ensureNotReachHere("can't resolve this type to create view")
            // A plain View is not a BaseSettingCellView, so SettingViewHolder skips binding for
            // it.
            View(parent.context)
        }
        return SettingViewHolder(view)
    }
}
