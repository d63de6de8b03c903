/*
 * Builds the settings screen's row list and publishes it through main-thread LiveData.
 * buildSettingList assembles the sections in a fixed order, posts the list, then starts an
 * asynchronous cache-size read that swaps in a new CleanCache row. The list is rebuilt when the
 * audio-quality listener fires, when the user id stream emits, or when the page calls
 * refreshSettings. clearCache, deregister and logout report back through loadingState,
 * toastMessage, deregisterHint or caller callbacks. Rx subscriptions are tied to the view model
 * with addTo, and onCleared removes the audio-quality listener that observeAudioQuality added.
 */
package com.talrabex.biz.me.setting

import com.talrabex.biz.debug.DebugServiceProvider
import com.talrabex.biz.me.R
import com.talrabex.biz.me.account.me.AccountRepository
import com.talrabex.biz.me.setting.cache.CacheCleaner
import com.talrabex.biz.me.setting.item.ArrowSettingItem
import com.talrabex.biz.me.setting.item.BlockTitleItem
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.biz.me.setting.item.SettingItemID
import com.talrabex.biz.me.setting.item.SettingItemUIType
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.LogoutCallback
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.config.CachedConfig
import com.talrabex.common.util.FileSizeFormatter
import com.talrabex.common.util.ext.getString
import com.talrabex.common.util.ext.getStringWithArgs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingViewModel : BaseViewModel() {
    /**
     * The list observers see. Once it is posted, later edits go to a fresh copy in settingList, so
     * a list already handed out is never changed in place.
     */
    val settingItems = MainThreadLiveData<List<SettingItem>>()
    val loadingState = MainThreadLiveData<LoadState>()
    val toastMessage = MainThreadLiveData<String>()
    val deregisterHint = MainThreadLiveData<String>()
    /**
     * Working copy of the rows. It is replaced, not mutated, before each edit to the CleanCache
     * row.
     */
    private var settingList = arrayListOf<SettingItem>()
    /**
     * Last known cache size, as returned by CacheCleaner. It stays zero until loadCacheSize
     * finishes, and clearCache treats zero as nothing to clear.
     */
    private var cacheSize: Long = 0
    /**
     * Created only on the first getCacheHelper call.
     */
    private val cacheHelperLazy: Lazy<SettingPage> = lazy {
        SettingPage()
    }

    private fun getCacheHelper() = cacheHelperLazy.value

    /**
     * Builds the list first so the page has rows at once. It then registers the listener so each
     * quality change rebuilds everything; with no playing service, no listener is added.
     */
    fun observeAudioQuality() {
        buildSettingList()
        getAudioQualityProvider()?.addListener(audioQualityListener)
    }

    fun refreshSettings() {
        buildSettingList()
    }

    /**
     * Asks the server what deregistering the account means (GET /luna/me/cancel) and hands its
     * message to deregisterHint; an empty hint means the request failed.
     */
    fun deregister() {
        // The result is delivered on the main thread and disposed with the view model through
        // addTo.
        val disposable = AccountRepository().fetchCancelMessage()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ deregisterHint.postValue(it) }, { deregisterHint.postValue("") })
        disposable.addTo(this)
    }

    fun clearCache() {
        // A zero size, whether nothing was measured yet or the cache was just cleared, shows the
        // already-cleared toast and starts no work.
        if (cacheSize == 0L) {
            toastMessage.postValue(getString(R.string.me_setting_already_clear_cache))
            return
        }
        // loading is posted before the clear; loaded is posted from the success handler.
        loadingState.postValue(LoadState.loading())
        val disposable = CacheCleaner.clearCacheAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { cacheSize ->
                loadingState.postValue(LoadState.loaded())
                toastMessage.postValue(getString(R.string.me_setting_clear_cache_success))
                // Copy before editing so the list already posted to settingItems stays unchanged.
                this.settingList =
                    ArrayList(settingList) // 先复制一份新列表再修改
                // buildUseSection always adds a CleanCache row, so the lookup finds it while
                // settingList came from buildSettingList. isBottom is set again because the new
                // row replaces the last row of its section.
                settingList[settingList.indexOfFirst { it.itemId == SettingItemID.CleanCache }] =
                    ArrowSettingItem(getString(R.string.me_setting_about_use_clear_cache),
                        SettingItemID.CleanCache,
                        FileSizeFormatter.formatSize(cacheSize)).apply {
                        isBottom = true
                    }
                // Keep the size that clearCacheAsync emitted, so a second clearCache with nothing
                // left returns early.
                this.cacheSize = cacheSize
                settingItems.postValue(settingList)
            }
        disposable.addTo(this)
    }

    private fun buildSettingList() {
        // This local shadows the settingItems LiveData, which is why the field is reached through
        // this below.
        val settingItems = arrayListOf<SettingItem>()
        settingItems += buildPlayAndDownloadSection()
        settingItems += buildAccountSection()
        settingItems += buildUseSection()
        settingItems += buildAboutSection()
        settingItems += buildLogoutSection()
        // A row with an empty title and the AppInfo UI type always closes the list.
        settingItems += buildBlockTitleItem()
        this.settingList = settingItems
        this.settingItems.postValue(settingList)
        // The list is posted first with the "0 KB" placeholder, and the real size replaces it when
        // the read finishes.
        loadCacheSize()
    }

    private fun loadCacheSize() {
        // Runs on the io scheduler. It stores the raw size in cacheSize from that thread and emits
        // only the formatted text.
        val disposable = Observable.fromCallable {
            val cacheSize = CacheCleaner.getCacheSize()
            this.cacheSize = cacheSize
            FileSizeFormatter.formatSize(cacheSize)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { cacheSize ->
                this.settingList =
                    ArrayList(settingList) // 先复制一份新列表再修改
                settingList[settingList.indexOfFirst { it.itemId == SettingItemID.CleanCache }] =
                    ArrowSettingItem(getString(R.string.me_setting_about_use_clear_cache),
                        SettingItemID.CleanCache,
                        cacheSize).apply {
                        isBottom = true
                    }
                settingItems.postValue(settingList)
            }
        disposable.addTo(this)
    }

    private fun buildPlayAndDownloadSection(): List<SettingItem> {
        return buildSection(getString(R.string.me_setting_play_and_download),
            listOfNotNull(
                buildAudioQualityItem()
            ))
    }

    /**
     * 在线音质
     */
    private fun buildAudioQualityItem(): ArrowSettingItem {
        // Null when there is no playing service. Null or any unlisted value falls to the else
        // branch and shows an empty value text.
        val audioQuality = getAudioQualityProvider()?.resolveValue()
        val audioQualityText = when (audioQuality) {
            AudioQuality.AUTO -> getString(R.string.me_setting_online_audio_quality_auto)
            AudioQuality.REGULAR -> getString(R.string.me_setting_online_audio_quality_regular)
            AudioQuality.GOOD -> getString(R.string.me_setting_online_audio_quality_good)
            AudioQuality.EXCELLENT -> getString(R.string.me_setting_online_audio_quality_excellent)
            else -> ""
        }
        return ArrowSettingItem(getString(R.string.me_setting_online_audio_quality),
            SettingItemID.OnlinePlayQuality,
            audioQualityText)
    }

    private fun buildUseSection(): List<SettingItem> {
        // listOfNotNull drops the help row on the lite channel, leaving feedback and clear cache.
        return buildSection(getString(R.string.me_setting_about_use),
            listOfNotNull(
                buildHelpItem(),
                ArrowSettingItem(
                    getString(R.string.me_setting_about_use_feedback),
                    SettingItemID.IssueFeedback,
                ),
                ArrowSettingItem(getString(R.string.me_setting_about_use_clear_cache),
                    SettingItemID.CleanCache, "0 KB")))
    }

    private fun buildAccountSection(): List<SettingItem> {
        return buildSection(getString(R.string.me_setting_account_and_privacy),
            listOfNotNull(
                ArrowSettingItem(getString(R.string.me_setting_privacy_setting),
                    SettingItemID.PrivacySetting),
                ArrowSettingItem(getString(R.string.me_setting_deregister_account),
                    SettingItemID.Deregister),
                ArrowSettingItem(getString(R.string.me_setting_account_system_permission),
                    SettingItemID.SystemPermission)
            ))
    }

    private fun buildHelpItem(): SettingItem? {
        // Lite channels get no help row.
        return if (!AppInfoHolder.appChannel.isLite()) {
            ArrowSettingItem(getString(R.string.me_setting_about_use_help),
                SettingItemID.UseHelp)
        } else null
    }

    private fun buildAboutSection(): List<SettingItem> {
        // The lite section leaves out the app permission, third-party SDK list and debug rows.
        return if (AppInfoHolder.appChannel.isLite()) {
            buildAboutProductSectionLite()
        } else {
            buildAboutProductSection()
        }
    }

    private fun buildAboutProductSection(): List<SettingItem> {
        return buildSection(getString(R.string.me_setting_about_product),
            listOfNotNull(
                ArrowSettingItem(getStringWithArgs(R.string.me_setting_about_product_about,
                    AppInfoHolder.displayName),
                    SettingItemID.AboutProduct),
                ArrowSettingItem(getString(R.string.me_setting_about_product_membership_center),
                    SettingItemID.MembershipCenter),
                ArrowSettingItem(getString(R.string.me_setting_about_product_user_protocol),
                    SettingItemID.UserServiceProtocol),
                ArrowSettingItem(getString(R.string.me_setting_about_product_privacy_policy),
                    SettingItemID.PrivacyPolicy),
                ArrowSettingItem(getString(R.string.me_setting_about_product_app_permission),
                    SettingItemID.AppPermission),
                ArrowSettingItem(getString(R.string.me_setting_about_product_third_sdk_list),
                    SettingItemID.ThirdSDKList),
                buildDebugItem()
            ))
    }

    private fun buildAboutProductSectionLite(): List<SettingItem> {
        return buildSection(getString(R.string.me_setting_about_product),
            listOfNotNull(
                ArrowSettingItem(getStringWithArgs(R.string.me_setting_about_product_about,
                    AppInfoHolder.displayName),
                    SettingItemID.AboutProduct),
                ArrowSettingItem(getString(R.string.me_setting_about_product_membership_center),
                    SettingItemID.MembershipCenter),
                ArrowSettingItem(getString(R.string.me_setting_about_product_user_protocol),
                    SettingItemID.UserServiceProtocol),
                ArrowSettingItem(getString(R.string.me_setting_about_product_privacy_policy),
                    SettingItemID.PrivacyPolicy),
            ))
    }

    private fun buildLogoutSection(): List<SettingItem> {
        // The label reflects login state at build time only. observeDeregisterStatus rebuilds the
        // list when the user id changes.
        val text = if (AccountManager.isLoggedIn()) {
            getString(R.string.me_setting_button_login_out)
        } else {
            getString(R.string.me_setting_button_login)
        }
        // A single centered button row with no section title and no top or bottom flags.
        return listOf(
            SettingItem(text, SettingItemID.Logout, SettingItemUIType.CenterButton),
        )
    }

    private fun buildDebugItem(): SettingItem? {
        // The debug row exists only when a debug service is available. Otherwise the null is
        // dropped by listOfNotNull.
        return DebugServiceProvider.getDebugService()?.let {
            ArrowSettingItem(getString(R.string.me_setting_about_product_debug),
                SettingItemID.Debug)
        }
    }

    private fun buildBlockTitleItem(): SettingItem {
        return SettingItem("", SettingItemID.BlockTitle, SettingItemUIType.AppInfo)
    }

    /**
     * Puts a title row ahead of the items and marks the edges. With three items, index 0 gets
     * isTop and index 2 gets isBottom. A single item gets both flags, and an empty list yields
     * only the title row. The passed items themselves are mutated.
     */
    private fun buildSection(
        sectionTitle: String,
        settingItems: List<SettingItem>,
    ): List<SettingItem> {
        val section = arrayListOf<SettingItem>()
        section += BlockTitleItem(sectionTitle)
        settingItems.forEachIndexed { index, item ->
            val isFirst = index == 0
            val isLast = index == (settingItems.size - 1)
            item.isTop = isFirst
            item.isBottom = isLast
            section += item
        }
        return section
    }

    public override fun onCleared() {
        // Uses the same listener reference that observeAudioQuality added, so this removal matches
        // it.
        getCacheHelper().dispose()
        getAudioQualityProvider()?.removeListener(audioQualityListener)
    }

    fun observeDeregisterStatus() {
        // Each user-id emission rebuilds the whole list. A stream error posts an empty hint, which
        // the deregister KDoc above treats as failure.
        val disposable =
            AccountManager.observeUserId().observeOn(AndroidSchedulers.mainThread()).subscribe({
                buildSettingList()
            }, {
                deregisterHint.postValue("")
            })
        disposable.addTo(this)
    }

    fun logout(success: () -> Unit, failed: () -> Unit) {
        // loadingState returns to loaded on both outcomes before the matching caller callback
        // runs.
        loadingState.postValue(LoadState.loading())
        AccountManager.logout(object : LogoutCallback {
            override fun onSuccess() {
                loadingState.postValue(LoadState.loaded())
                success()
            }

            override fun onFailure() {
                loadingState.postValue(LoadState.loaded())
                failed()
            }
        })
    }

    /**
     * Returns null when PlayingServiceLocator has no service, and every caller handles that with a
     * safe call.
     */
    private fun getAudioQualityProvider(): CachedConfig<AudioQuality>? {
        return PlayingServiceLocator.getService()?.getAudioQuality()
    }

    /**
     * A single stored lambda, so add and remove see the same instance. It ignores the new quality
     * and rebuilds every section, rereading the value through resolveValue.
     */
    private val audioQualityListener = { _: AudioQuality -> buildSettingList() }
}
