/*
 * Holds the invitation entrance state, read once from InvitationCodeConfig at construction, and
 * exposes it read-only as LiveData for InvitationSharePresenter.
 */
package com.talrabex.biz.me.tab.invitation

import androidx.lifecycle.LiveData
import com.talrabex.common.arch.config.InvitationCodeConfig
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData

/**
 * Exposes whether the invitation entrance is shown and the entrance image url.
 */
class InvitationViewModel : BaseViewModel() {
    /**
     * The true and empty-string defaults are replaced in init, so observers see the config values
     * from their first delivery.
     */
    private val shareVisibleData = MainThreadLiveData<Boolean>(true)
    private val inviteCodeData = MainThreadLiveData<String>("")

    init {
        shareVisibleData.value = InvitationCodeConfig.isEntranceShown
        inviteCodeData.value = InvitationCodeConfig.entranceUrl
    }

    val shareVisible: LiveData<Boolean>
        get() = shareVisibleData

    val inviteCode: LiveData<String>
        get() = inviteCodeData

}
