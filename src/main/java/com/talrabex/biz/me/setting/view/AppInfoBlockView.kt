/*
 * A settings cell that shows the app name and version. Clicking the version line shows the device
 * ID and user ID labels and fills them in. A click or long press anywhere else on the cell copies
 * the text of both labels to the clipboard and shows a toast. It draws no position-based
 * background and uses no top padding.
 */
package com.talrabex.biz.me.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.util.ClipboardUtil
import com.talrabex.common.util.click.DebouncedClickListener
import com.talrabex.common.util.ext.view.show

class AppInfoBlockView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSettingCellView(context, attrs, defStyle) {
    private var appVersionView: TextView? = null
    private var didView: TextView? = null
    private var uidView: TextView? = null

    /**
     * Left empty so the base class's top/bottom background is not applied to this block.
     */
    override fun bindBackground(data: SettingItem) {
    }


    override fun setViewPadding(data: SettingItem) {
        // Zero top padding; the side and bottom padding are shared with the other cells.
        setPadding(sidePadding, 0, sidePadding, bottomPadding)
    }

    override val layoutResId: Int
        get() = R.layout.me_setting_item_app_info_block

    override fun onLayoutInflated() {
        appVersionView = findViewById<TextView>(R.id.me_tv_app_version)
        didView = findViewById<TextView>(R.id.me_tv_did)
        uidView = findViewById<TextView>(R.id.me_tv_uid)
        appVersionView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                didView?.show()
                uidView?.show()
                // The IDs are read at click time, so they show the current device and user values.
                val did = "DID:" + DeviceManager.deviceId
                val uid = "UID:" + AccountManager.userId
                didView?.text = did
                uidView?.text = uid
            }
        })
        appVersionView?.text = AppInfoHolder.displayName + " version " + AppInfo.getVersionName()
        // The copy takes whatever the labels hold at that moment, even before the version line has
        // been clicked.
        setOnClickListener{ copyIdsToClipboard() }
        setOnLongClickListener {
            copyIdsToClipboard()
            // Returning true consumes the long press, so the cell's click listener does not also
            // run.
            true
        }
    }

    private fun copyIdsToClipboard() {
        // If a label view is missing, its part becomes the literal text "null", because a nullable
        // String is joined with +.
        val ids = uidView?.text?.toString() + "\n" + didView?.text?.toString()
        ClipboardUtil.copyToClipboard(context, ids)
        ToastHelper.showToast(R.string.me_setting_uid_did_copy_success)
    }
}
