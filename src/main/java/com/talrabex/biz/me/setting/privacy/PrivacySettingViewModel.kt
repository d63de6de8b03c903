/*
 * Builds the rows of the privacy settings screen and publishes them through settingItems. refresh
 * first publishes rows built without privacy data, then subscribes to AccountManager's privacy
 * setting stream and rebuilds the whole list on the main thread for each emitted value. Each
 * rebuild joins three groups: the account rows, a personal-info row and a recommendation row. Each
 * group goes through decorateItems, which flags its first and last rows for the cell backgrounds;
 * the last two groups also get a block title item in front.
 */
package com.talrabex.biz.me.setting.privacy

import androidx.lifecycle.MutableLiveData
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.item.ArrowSettingItem
import com.talrabex.biz.me.setting.item.BlockTitleItem
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.biz.me.setting.item.SettingItemID
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.PrivacySetting
import com.talrabex.common.arch.db.entity.UserAccount
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.rxjava.logOnError
import io.reactivex.android.schedulers.AndroidSchedulers
import com.talrabex.common.util.ext.getString4

class PrivacySettingViewModel : BaseViewModel() {
    val settingItems = MutableLiveData<List<SettingItem>>()

    private var items = arrayListOf<SettingItem>()

    /**
     * Resolved once when the view model is built, then reused by every rebuild.
     */
    private val privateText = getString4(R.string.me_privacy_setting_private)
    private val publicText = getString4(R.string.me_privacy_setting_public)
    private val openText = getString4(R.string.me_privacy_setting_open)
    private val closeText = getString4(R.string.me_privacy_setting_close)

    // 刷新设置页面4个选项的状态
    fun refresh(){
        // With null, the follow/fans status is "" (the arrow cell then hides it) and the
        // playlist/album status falls back to private.
        updateItems(null)

        // 订阅事件，一旦拉取到最新的账号信息则刷新选中状态
        subscribeAccount()
    }

    private fun subscribeAccount() {
        // The result is delivered on the main thread because updateItems writes LiveData.value,
        // which must be set on the main thread. Errors go to logOnError, and the last published
        // list stays as it is.
        AccountManager.getPrivacySetting()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateItems(it) }, logOnError)
            .addTo(this)
    }

    private fun updateItems(account: PrivacySetting?) {
        // Built as a new list each time, so a list that observers already hold is never changed.
        val items = arrayListOf<SettingItem>()
        items.addAll(buildAccountItems(account))
        items.addAll(buildPersonalInfoItems())
        items.addAll(buildRecommendItems())
        settingItems.value = items
        this.items = items
    }

    private fun buildAccountItems(account: PrivacySetting?): List<SettingItem> {
        val currentAccount = AccountManager.account
        // This status comes from the cached AccountManager.account, not from the emitted
        // PrivacySetting. Only a UserAccount whose user.secret is true shows openText; any other
        // account shows closeText.
        val isPrivate = currentAccount is UserAccount && currentAccount.user.secret

        val privateAccount = if (isPrivate) openText else closeText

        // 0：公开，1：私密
        val followFansListPrivacy = when (account?.followInfoVisibility) {
            0 -> {
                publicText
            }

            1 -> {
                privateText
            }
            else -> ""
        }
        // 2：公开，其余为私密
        val collectPlaylistAndAlbumPrivacy = when (account?.playlistAlbumVisibility) {
            2 -> {
                publicText
            }
            else -> {
                privateText
            }
        }

        val list = listOfNotNull(
            ArrowSettingItem(getString4(R.string.me_privacy_setting_private_account), SettingItemID.PrivacyAccount, privateAccount),
            ArrowSettingItem(getString4(R.string.me_privacy_setting_follow_fans), SettingItemID.FollowAndFansList, followFansListPrivacy),
            ArrowSettingItem(
                getString4(R.string.me_privacy_setting_collect_playlist_and_album),
                SettingItemID.CollectPlaylistAndAlbum,
                collectPlaylistAndAlbumPrivacy
            ),
            ArrowSettingItem(getString4(R.string.me_privacy_setting_blocklist), SettingItemID.BlockList)
        )
        // Without a block, no title item is added, so this group starts directly with its four
        // rows. The first row is flagged top and the blocklist row bottom.
        return decorateItems(list)
    }

    private fun buildPersonalInfoItems(): List<SettingItem> {
        val list = listOf(
            ArrowSettingItem(
                getString4(R.string.me_privacy_settings_fragment_personal_info),
                SettingItemID.PrivacySettingsPersonalInfo
            )
        )
        // The single row is both top and bottom, so it gets the single-item background, and an
        // empty-titled block item comes before it.
        return decorateItems(list, true)
    }

    private fun buildRecommendItems(): List<SettingItem> {
        val list = listOf(
            ArrowSettingItem(
                getString4(R.string.me_privacy_settings_fragment_personal_recommend),
                SettingItemID.PrivacySettingsPersonalRecommend
            )
        )
        return decorateItems(list, true)
    }

    /**
     * Sets isTop and isBottom on the passed items in place. For an empty list it returns only the
     * title item, if useBlock is set.
     */
    private fun decorateItems(items: List<SettingItem>, useBlock: Boolean = false, title: String = ""): List<SettingItem> {
        val list = mutableListOf<SettingItem>()
        if (useBlock) {
            list.add(BlockTitleItem(title))
        }
        items.forEachIndexed { index, settingItem ->
            settingItem.isTop = index == 0
            settingItem.isBottom = index == items.size - 1
            list.add(settingItem)
        }
        return list
    }
}
