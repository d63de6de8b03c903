/*
 * Runs the settings screen for a host fragment. In onViewCreated it gets a SettingViewModel scoped
 * to the host, attaches an adapter and spacing decoration to the settings list, and observes the
 * view model's item, load-state, toast and deregistration-hint streams. Item taps come back
 * through the adapter listener and are routed by item id to dialogs, hybrid or fragment
 * navigation, view-model actions, or a "developing" toast. An account listener is added in
 * onCreate and removed in onDestroy, and it refreshes the settings when login state changes.
 * viewModel is null until onViewCreated, so every use of it goes through a null-checked call.
 */
package com.talrabex.biz.me.setting.delegate

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.debug.DebugServiceProvider
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toLynxUri
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.SettingAdapter
import com.talrabex.biz.me.setting.SettingViewModel
import com.talrabex.biz.me.setting.b.SettingHybridNavigator
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.biz.me.setting.item.SettingItemID
import com.talrabex.biz.me.setting.item.SettingItemUIType
import com.talrabex.biz.me.setting.item.SettingToggleItem
import com.talrabex.biz.me.setting.permission.SystemPermissionFragment
import com.talrabex.biz.me.setting.privacy.PrivacySettingFragment
import com.talrabex.biz.me.setting.a.QualityMenuPanel
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.page.lifecycle.restart
import com.talrabex.common.arch.tea.event.PopConfirmEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.ContentType
import com.talrabex.common.tea.FromAction
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.util.ext.dip2px
import java.util.UUID

/**
 * Fills in the FragmentComponent callbacks for the given host, which provides the navigator,
 * activity, context, event context and the lifecycle owner for every observer.
 */
class SettingDelegate(private val mHostFragment: BaseFragment) : FragmentComponent {
    /**
     * Assigned only in initViewModel. An account-state change or any action before onViewCreated
     * is skipped without notice.
     */
    private var viewModel: SettingViewModel? = null

    /**
     * Lazy because property initializers run in declaration order. Building the adapter eagerly
     * here would read adapterListener before its initializer below has run, so the adapter would
     * get null. It is read through the settingsAdapter getter.
     */
    private val settingsAdapterLazy = lazy { SettingAdapter(adapterListener) }
    private val accountListener = object : AccountListener {
        override fun onAccountChanged(account: Account) {
        }

        // Asks the view model to rebuild the settings. The new list reaches the adapter through
        // the settingItems observer set up in observeViewModel.
        override fun onStateChanged(state: AccountState) {
            viewModel?.refreshSettings()
        }
    }
    private val itemDecoration = ItemSpacingDecoration()
    /**
     * Receives taps from SettingAdapter and routes each one on the item's itemId.
     */
    private val adapterListener = object : SettingAdapter.SettingListener {

        override fun onItemClick(settingItem: SettingItem) {
            when (settingItem.itemId) {
                SettingItemID.OnlinePlayQuality -> {
                    showAudioQualityMenu()
                }

                SettingItemID.CleanCache -> {
                    showClearCacheDialog()
                }

                SettingItemID.IssueFeedback -> {
                    openFeedback()
                }

                SettingItemID.MembershipCenter -> {
                    // With no navigator, this returns from onItemClick, so nothing opens and no
                    // pop-confirm event is logged.
                    val hybridNavigator = mHostFragment.getNavigator() ?: return
                    // Builds the "vip" Lynx URI, turns it into a "my_vip" deep link and adds
                    // show_nav_bar=0 before opening it as a hybrid fragment.
                    HybridServiceLocator.getHybridServices()?.openHybridFragment(
                        hybridNavigator,
                        "vip".toLynxUri().toDeepLinkUri("my_vip").buildUpon()
                            .appendQueryParameter("show_nav_bar", "0").build()
                    )
                    sendPopConfirmEvent()
                }

                // All of these ids share one route: SettingHybridNavigator chooses the destination
                // from the item id.
                SettingItemID.UserServiceProtocol,
                SettingItemID.PrivacyPolicy,
                SettingItemID.CommunityGuideline,
                SettingItemID.AboutProduct,
                SettingItemID.ThirdSDKList,
                SettingItemID.AppPermission,
                SettingItemID.PrivacySettingsPersonalInfo,
                SettingItemID.PrivacySettingsPersonalRecommend,
                SettingItemID.UseHelp -> {
                    navigateToSettingItem(settingItem.itemId)
                }

                SettingItemID.PrivacySetting -> {
                    mHostFragment.getNavigator()?.let { PrivacySettingFragment.navigateToPrivacySettings(it) }
                }

                SettingItemID.Logout -> {
                    showLogoutDialog()
                }

                SettingItemID.Deregister -> {
                    startDeregister()
                }

                SettingItemID.Debug -> {
                    // Does nothing if the host has no activity or no debug service is available.
                    mHostFragment.activity?.let { activity ->
                        DebugServiceProvider.getDebugService()?.watchActivity(activity)
                    }
                }

                SettingItemID.SystemPermission -> {
                    openSystemPermission()
                }

                else -> {
                    // Any id not matched above, including ones added later, shows the "developing"
                    // toast.
                    ToastHelper.instance.showToast(R.string.load_hint_developing)
                }
            }
        }

        // Toggle changes are received but not acted on here.
        override fun onSwitchChanged(toggleItem: SettingToggleItem) {

        }
    }

    /**
     * These overrides only forward to the FragmentComponent defaults. The work happens in
     * onCreate, onViewCreated and onDestroy below.
     */
    override fun onStart() = super.onStart()

    override fun onStop() = super.onStop()

    override fun onBackPressed() = super.onBackPressed()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = super.onCreateView(
        inflater,
        container,
        savedInstanceState
    )

    override fun onViewStateRestored(savedInstanceState: Bundle?) =
        super.onViewStateRestored(savedInstanceState)

    override fun onArgumentsSet(args: Bundle) =
        super.onArgumentsSet(args)

    override fun onDetach() = super.onDetach()

    override fun onSaveInstanceState(outState: Bundle) =
        super.onSaveInstanceState(outState)

    override fun onResume() = super.onResume()

    override fun onActivityCreated(savedInstanceState: Bundle?) =
        super.onActivityCreated(savedInstanceState)

    override fun onPause() = super.onPause()

    override fun onDestroyView() = super.onDestroyView()

    /**
     * Logs a PopConfirmEvent with a null argument through the host's event-context logger. Nothing
     * is logged if there is no event context or logger.
     */
    private fun sendPopConfirmEvent() {
        mHostFragment.getEventContext()?.getLogger()?.log(PopConfirmEvent(null))
    }

    /**
     * Every navigation helper below does nothing when the host has no navigator.
     */
    private fun navigateToSettingItem(itemId: SettingItemID) {
        mHostFragment.getNavigator()?.let {
            SettingHybridNavigator.openSettingItem(it, itemId)
        }
    }

    private fun openFeedback() {
        mHostFragment.getNavigator()?.let {
            SettingHybridNavigator.openFeedback(it)
        }
    }

    private fun openSystemPermission() {
        mHostFragment.getNavigator()?.let {
            SystemPermissionFragment.navigateToSystemPermission(it)
        }
    }

    /**
     * Needs an attached activity to build the dialog, and returns without showing anything
     * otherwise.
     */
    private fun showClearCacheDialog() {
        val context = mHostFragment.activity ?: return
        CommonDialog.Builder(context)
            .setTitle2(R.string.me_setting_confirm_clear_cache)
            .setMessage(R.string.me_setting_cache_clear_desc)
            .setPositiveButton(
                R.string.me_setting_confirm_clear_cache_yes,
                DialogInterface.OnClickListener { dialog, which ->
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The cache is cleared only for the positive button, and both branches
                        // dismiss the dialog.
                        viewModel?.clearCache()
                    }
                    dialog.dismiss()
                })
            .setNegativeButton(R.string.me_setting__confirm_clear_cache_no,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
            .show()
    }

    private fun startDeregister() {
        // The result comes back asynchronously through the deregisterHint observer, not through a
        // return value.
        viewModel?.deregister()
    }

    private fun showLogoutDialog() {
        // A logged-out user gets the login flow instead of a confirmation dialog, and the
        // "me_tab"/"click_me_tab" values are passed as the login source.
        if (!AccountManager.isLoggedIn()) {
            AccountManager.login("me_tab", "click_me_tab")
            return
        }
        val context = mHostFragment.activity ?: return
        CommonDialog.Builder(context)
            .setTitle2(R.string.me_setting_button_logout_confirm)
            .setPositiveButton(
                R.string.me_setting_confirm_clear_cache_yes,
                ConfirmLogoutListener()
            )
            .setNegativeButton(
                R.string.me_setting__confirm_clear_cache_no,
                DismissListener
            )
            .show()
    }

    private fun showAudioQualityMenu() {
        // Returns without a menu if there is no playing service or audio-quality config.
        val qualityConfig = PlayingServiceLocator.getService()?.getAudioQuality() ?: return
        val qualityOptions = qualityConfig.getOptions()
        // Marks an option as selected when its value equals resolveValue(). For example, options
        // with values a, b, c and a resolved value of b give flags false, true, false.
        val items = qualityOptions.map { it ->
            QualityMenuPanel.QualityMenuItem(
                it,
                it.value == qualityConfig.resolveValue()
            )
        }
        mHostFragment.context?.let { context ->
            QualityMenuPanel(
                context,
                items
            ) { menuItem ->
                qualityConfig.updateValue(menuItem.getOption().value)
            }.buildAndShow()
        }
    }

    /**
     * The order matters: the view model must exist before observeViewModel, and the list must have
     * its adapter before the first settingItems emission.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupRecyclerView(view)
        observeViewModel()
    }

    private fun initViewModel() {
        // Scoped to the host fragment, so the same instance is returned for that fragment across
        // configuration changes.
        val settingViewModel = ViewModelProviders.of(mHostFragment)[SettingViewModel::class.java]
        // Audio-quality observation starts before the field is assigned, so it is running before
        // any observer is attached.
        settingViewModel.observeAudioQuality()
        viewModel = settingViewModel
    }

    private fun setupRecyclerView(rootView: View) {
        val recyclerView: RecyclerView = rootView.findViewById(R.id.me_rv_settings)
        recyclerView.layoutManager = LinearLayoutManager(mHostFragment.context)
        recyclerView.adapter = settingsAdapter
        recyclerView.addItemDecoration(itemDecoration)
    }

    private fun observeViewModel() {
        viewModel?.run {
            // Every observer uses the host fragment as lifecycle owner and ignores null values.
            settingItems.observeNotNull(mHostFragment) {
                settingsAdapter.setItems(it)
            }
            loadingState.observeNotNull(mHostFragment) {
                mHostFragment.setFragmentLoadState(it)
            }
            toastMessage.observeNotNull(mHostFragment) {
                ToastHelper.instance.showToast(it)
            }
            deregisterHint.observeNotNull(mHostFragment) { hint ->
                if (hint.isEmpty()) {
                    ToastHelper.instance.showToast(R.string.load_hint_no_network)
                } else {
                    mHostFragment.activity?.let { activity ->
                        CommonDialog.Builder(activity)
                            .setTitle2(R.string.me_setting_dialog_title_about_deregister_account)
                            .setMessage(hint)
                            .setPositiveButton(R.string.action_got_it, null)
                            .show()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration here is paired with removal in onDestroy. Without the removal,
        // AccountManager would keep a reference to this delegate and its host.
        AccountManager.addListener(accountListener)
        mHostFragment.getEventContext()?.apply {
            // Each creation gets a fresh random purchaseId, plus the settings-entry fromAction and
            // the "setting" content type, for events logged from this screen.
            this.purchaseId = UUID.randomUUID().toString()
            this.fromAction = FromAction.getClickSettingsEnter()
            this.contentType = ContentType.fromValue("setting")
        }
    }

    override fun onDestroy() {
        AccountManager.removeListener(accountListener)
    }

    /**
     * Reading this creates the adapter on first access.
     */
    private val settingsAdapter: SettingAdapter
        get() = settingsAdapterLazy.value

    /**
     * Declared inner so it can reach viewModel and the host. It dismisses first, then logs out: on
     * success the host activity restarts, and on failure a server-error toast appears.
     */
    private inner class ConfirmLogoutListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            viewModel?.logout({
                mHostFragment.activity?.restart()
            }, {
                ToastHelper.instance
                    .showToast(R.string.load_hint_server_error)
            })
        }
    }

    /**
     * Gives every row 10dp of left and right inset. BlockTitle rows also get 24dp above and 12dp
     * below, CenterButton rows get 40dp above, and all other rows get no vertical gap.
     */
    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        private val horizontalSpacing = 10.dip2px()
        private val blockTitleTopSpacing = 24.dip2px()
        private val blockTitleBottomSpacing = 12.dip2px()
        private val centerButtonTopSpacing = 40.dip2px()

        override fun getItemOffsets(
            outRect: Rect,
            itemPosition: Int,
            parent: RecyclerView) {
            outRect.right = horizontalSpacing
            outRect.left = horizontalSpacing
            // Assumes the adapter's view type equals the SettingItemUIType ordinal. With no
            // adapter the type is -1, which matches no ordinal, so only the horizontal inset
            // applies.
            val type = parent.adapter?.getItemViewType(itemPosition) ?: -1
            outRect.top = when (type) {
                SettingItemUIType.BlockTitle.ordinal -> blockTitleTopSpacing
                SettingItemUIType.CenterButton.ordinal -> centerButtonTopSpacing
                else -> 0
            }
            outRect.bottom = when (type) {
                SettingItemUIType.BlockTitle.ordinal -> blockTitleBottomSpacing
                else -> 0
            }
        }
    }

    /**
     * Holds no state, so one object is shared by every dialog that only needs to close itself.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
