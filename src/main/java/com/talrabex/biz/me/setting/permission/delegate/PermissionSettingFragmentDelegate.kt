/*
 * Drives the permission settings list inside a host fragment and fills it from
 * SystemPermissionViewModel. onViewCreated attaches the layout manager, adapter and decoration to
 * the RecyclerView and then loads the items. onResume reloads them, so the list is rebuilt each
 * time the fragment comes back, including after the user returns from the app settings page opened
 * here. A click on a system permission arrow item either opens app settings directly or, when the
 * item is marked granted, first shows a confirm dialog whose confirm button opens them.
 */
package com.talrabex.biz.me.setting.permission.delegate

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.SettingAdapter
import com.talrabex.biz.me.setting.item.ArrowSettingItem
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.biz.me.setting.item.SettingItemID
import com.talrabex.biz.me.setting.item.SettingToggleItem
import com.talrabex.biz.me.setting.permission.SystemPermissionIds
import com.talrabex.biz.me.setting.permission.SystemPermissionViewModel
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.toast.ToastUtil
import com.talrabex.common.arch.util.SystemSettingsUtils
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.util.ext.getString

class PermissionSettingFragmentDelegate(private val mHostFragment: BaseFragment) : FragmentComponent {

    private val listener = object : SettingAdapter.SettingListener {
        override fun onItemClick(data: SettingItem) {
            // Only system permission items are handled; the rest are not available yet
            when (data.itemId) {
                in SystemPermissionIds.getSystemPermissionIds() -> {
                    handleItemClick(data)
                }

                else -> {
                    ToastUtil.showToast(R.string.load_hint_developing)
                }
            }
        }

        override fun onSwitchChanged(data: SettingToggleItem) {}
    }

    /**
     * Created on first access in bindRecyclerView; its click callbacks go to the listener above.
     */
    private val settingsAdapter by lazy { SettingAdapter(listener) }
    private val itemDecoration = PermissionItemDecoration()
    /**
     * Lazy, so the lookup waits until the view exists and the fragment is attached; the ViewModel
     * is scoped to the host fragment, so every refresh reuses the same instance.
     */
    private val permissionViewModel by lazy {
        ViewModelProviders.of(mHostFragment).get(SystemPermissionViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindRecyclerView(view)
        refreshItems()
    }

    override fun onResume() {
        super.onResume()
        refreshItems()
    }

    private fun bindRecyclerView(view: View) {
        val recyclerView =
            view.findViewById<RecyclerView>(R.id.me_rv_permission_settings)
        recyclerView.layoutManager = LinearLayoutManager(mHostFragment.context)
        recyclerView.adapter = settingsAdapter
        recyclerView.addItemDecoration(itemDecoration)
    }

    private fun refreshItems() {
        // load is called before getItems so that the adapter receives items read after the reload
        // request.
        permissionViewModel.load()
        settingsAdapter.setItems(permissionViewModel.getItems())
    }

    private fun handleItemClick(item: SettingItem) {
        // If the fragment is no longer attached to an activity, the click is dropped.
        val activity = mHostFragment.activity ?: return
        // Only arrow items react; a status of false or null opens settings directly.
        if (item is ArrowSettingItem) {
            // A granted permission can only be revoked from the system settings, so explain that first
            if (item.status == true) {
                showCloseTipsDialog(activity, item.itemId)
            } else {
                SystemSettingsUtils.AppSettingsNavigator.openAppSettings(activity)
            }
        }
    }

    private fun showCloseTipsDialog(activity: Activity, itemID: SettingItemID) {
        // When there is no tip text for the id, no dialog is shown and the click has no effect.
        getCloseTipsText(itemID)?.let {
            CommonDialog.Builder(activity)
                .setMessage(it)
                .setPositiveButton(
                    R.string.action_confirm,
                    OpenSettingsClickListener(activity)
                )
                .setNegativeButton(
                    R.string.action_cancel,
                    DismissClickListener.getInstance()
                )
                .show()
        }
    }

    /**
     * Returns the explanation shown before revoking; only the storage, account, phone state and
     * camera ids have one, and any other id yields null.
     */
    private fun getCloseTipsText(itemID: SettingItemID): String? {
        return when (itemID) {
            SettingItemID.SystemPermissionStorage ->
                getString(R.string.me_system_permission_storage_close_tips)

            SettingItemID.SystemPermissionGetAccount ->
                getString(R.string.me_system_permission_get_account_close_tips)

            SettingItemID.SystemPermissionPhoneState ->
                getString(R.string.me_system_permission_phone_state_close_tips)

            SettingItemID.SystemPermissionCamera ->
                getString(R.string.me_system_permission_camera_close_tips)

            else -> null
        }
    }
}
