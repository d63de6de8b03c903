/*
 * A base sync service that keeps an integer share count per item id and reports counts to the
 * share API, tagging each item with the subclass's type.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.sync.net.ShareApi
import com.talrabex.common.arch.sync.net.ShareCountRequest
import com.talrabex.common.arch.sync.net.ShareItem
import com.talrabex.common.sync.BaseSyncService

abstract class ShareCountService : BaseSyncService<Int, List<String>>() {
    /**
     * Holds the platform from the latest increaseShareCount call; one report sends this single
     * value for its whole batch.
     */
    private var source = ""

    override fun syncToServer(states: List<Pair<String, Int>>): io.reactivex.Observable<List<String>> {
        return ShareApi.getApi()
            .reportShareCount(ShareCountRequest(states.map { ShareItem(getItemType(), it.first) }, source))
            .map(ReportActionsResponseMapper)
    }

    abstract fun getItemType(): String

    fun increaseShareCount(id: String, platform: String): Int {
        this.source = platform
        // An id with no stored count starts from 0, so its first share yields 1.
        val newInt = getStateOrDefault(id, 0) + 1
        setState(id, newInt)
        return newInt
    }
}
