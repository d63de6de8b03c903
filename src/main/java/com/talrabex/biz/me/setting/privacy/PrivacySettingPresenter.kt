/*
 * Drives the privacy settings list. When the view is created, it gets the host fragment's
 * PrivacySettingViewModel, attaches a lazily built SettingAdapter and a spacing decoration to the
 * RecyclerView, asks for a refresh, and pushes each non-null item list into the adapter. Taps are
 * routed by item id to a hybrid settings page, a toast or the block list screen. An account
 * listener is added in onCreate and removed in onDestroy, and it refreshes the view model on each
 * state change. Because viewModel stays null until onViewCreated, state changes that arrive
 * earlier do not trigger a refresh.
 */
package com.talrabex.biz.me.setting.privacy

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.block.list.UserBlockListFragment
import com.talrabex.biz.me.setting.SettingAdapter
import com.talrabex.biz.me.setting.b.SettingHybridNavigator
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.biz.me.setting.item.SettingItemID
import com.talrabex.biz.me.setting.item.SettingItemUIType
import com.talrabex.biz.me.setting.item.SettingToggleItem
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.util.ext.dip2px

class PrivacySettingPresenter(private val mHostFragment: BaseFragment) : FragmentComponent {

    /**
     * This is null until onViewCreated, which is why the account listener and observeSettingItems
     * reach it only through safe calls.
     */
    private var viewModel: PrivacySettingViewModel? = null

    private val accountListener = object : AccountListener {
        override fun onStateChanged(state: AccountState) {
            if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 5806).isSupported) {
                return
            }
            viewModel?.refresh()
        }

        // Account switches are ignored; only state changes cause a refresh.
        override fun onAccountChanged(account: Account) {
            if (PatchProxy.proxy(arrayOf(account), this, changeQuickRedirect, false, 5805).isSupported) {
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 5814).isSupported) {
            return
        }
        // The matching removal in onDestroy keeps AccountManager from holding this presenter after
        // the fragment is gone.
        AccountManager.addListener(accountListener)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5830).isSupported) {
            return
        }
        AccountManager.removeListener(accountListener)
    }

    private val itemDecoration = SettingItemSpacingDecoration()

    private val settingItemListener = object : SettingAdapter.SettingListener {
        override fun onItemClick(data: SettingItem) {
            if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 5808).isSupported) {
                return
            }
            // Only the two personal items open a page; the rest show a toast, apart from
            // BlockList.
            when (data.itemId) {
                SettingItemID.PrivacySettingsPersonalInfo,
                SettingItemID.PrivacySettingsPersonalRecommend -> {
                    openSettingItem(data.itemId)
                }
                SettingItemID.PrivacyAccount,
                SettingItemID.FollowAndFansList,
                SettingItemID.CollectPlaylistAndAlbum -> {
                    ToastHelper.showToast(R.string.me_edit_tips_go_to_dy)
                }
                SettingItemID.BlockList -> {
                    // If no navigator is found, the tap does nothing.
                    getNavigator(mHostFragment)?.let { UserBlockListFragment.navigate(it) }
                }
                else -> {
                    // Any id not listed above shows the "developing" hint.
                    ToastHelper.showToast(R.string.load_hint_developing)
                }
            }
        }

        // Toggle changes are ignored on this page.
        override fun onSwitchChanged(data: SettingToggleItem) {
            if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 5807).isSupported) {
                return
            }
        }
    }

    /**
     * The adapter is built on first use, and that same instance then serves both the RecyclerView
     * and every later item update.
     */
    private val settingAdapterLazy = lazy { SettingAdapter(settingItemListener) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 5818).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Because the view model is scoped to the host fragment, the same instance comes back if
        // the view is recreated while the fragment lives.
        viewModel = ViewModelProviders.of(mHostFragment).get(PrivacySettingViewModel::class.java)
        // The list is wired before observing, so the first item list lands in an adapter that is
        // already attached.
        setupRecyclerView(view)
        observeSettingItems()
    }

    private fun observeSettingItems() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5813).isSupported) {
            return
        }
        // The refresh is requested before subscribing; the observer skips null values and is tied
        // to the host fragment's lifecycle.
        viewModel?.refresh()
        viewModel?.settingItems?.observeNotNull(mHostFragment) {
            getSettingAdapter().setItems(it)
        }
    }

    private fun setupRecyclerView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 5828).isSupported) {
            return
        }
        val settingList: RecyclerView = view.findViewById(R.id.me_rv_settings)
        settingList.layoutManager = LinearLayoutManager(mHostFragment.context)
        settingList.adapter = getSettingAdapter()
        settingList.addItemDecoration(itemDecoration)
    }

    private fun getSettingAdapter(): SettingAdapter {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5827)
        // When the call is patched, the redirected result is returned instead of the lazy adapter.
        return if (result.isSupported) result.result as SettingAdapter else settingAdapterLazy.value
    }

    private fun openSettingItem(id: SettingItemID) {
        if (PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 5822).isSupported) {
            return
        }
        getNavigator(mHostFragment)?.let { nav -> SettingHybridNavigator.openSettingItem(nav, id) }
    }

    /**
     * Every row gets 16dp on the left and right. Only position 0 gets a 24dp top gap, and only
     * rows whose view type equals the BlockTitle ordinal get a 10dp bottom gap. For example, a
     * BlockTitle at position 0 gets 24dp above and 10dp below, while an ordinary row at position 3
     * gets 0 above and 0 below.
     */
    class SettingItemSpacingDecoration : RecyclerView.ItemDecoration() {
        /**
         * These pixel sizes are computed once, when the decoration is built.
         */
        private val horizontalSpacing = 16.dip2px()
        private val topSpacing = 24.dip2px()
        private val bottomSpacing = 10.dip2px()

        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            if (PatchProxy.proxy(arrayOf(outRect, itemPosition, parent), this, changeQuickRedirect, false, 5810).isSupported) {
                return
            }
            outRect.right = horizontalSpacing
            outRect.left = horizontalSpacing
            // With no adapter the type is -1, which matches no ordinal, so the bottom gap is 0.
            val viewType = parent.adapter?.getItemViewType(itemPosition) ?: -1
            outRect.top = if (itemPosition != 0) 0 else topSpacing
            outRect.bottom = if (viewType != SettingItemUIType.BlockTitle.ordinal) 0 else bottomSpacing
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
