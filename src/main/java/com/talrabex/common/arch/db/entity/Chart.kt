/*
 * Holds a chart's display fields and counters, which setData fills in place from a network
 * ChartInfo, and reports its id and the Chart group type through Grouped. Each String or UrlInfo
 * setter first passes the new value to PatchProxy.proxy with its own integer and stores it only
 * when the result is not supported. Fields that setData does not copy keep their earlier values
 * between calls.
 */
package com.talrabex.common.arch.db.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.ChartInfo
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType

class Chart: DataContext(), Grouped {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val EMPTY = Chart()
    }

    /**
     * Defaults to empty until setData runs, and groupId returns this value, so an unfilled Chart
     * reports an empty group id.
     */
    var id = ""
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15163).isSupported)
                field = value
        }

    var title: String = ""
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15161).isSupported)
                field = value
        }

    var briefDesc: String = ""
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15166).isSupported)
                field = value
        }

    var desc: String = ""
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15164).isSupported)
                field = value
        }

    var isCollected = false
    var countCollected = 0L
    var countComments = 0L
    var countPlayed = 0L
    var countShared = 0L
    /**
     * setData copies countTracks from ChartInfo, but it never writes tracksDownloadedCount or
     * isNew, so those keep whatever a caller last set.
     */
    var countTracks = 0
    var tracksDownloadedCount = 0

    var entranceUrl: UrlInfo = UrlInfo()
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15165).isSupported)
                field = value
        }
    var defaultBgUrl: UrlInfo = UrlInfo()
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15167).isSupported)
                field = value
        }

    var bgUrl: UrlInfo = UrlInfo()
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15159).isSupported)
                field = value
        }

    var coverUrl: UrlInfo = UrlInfo()
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15168).isSupported)
                field = value
        }
    var duration = 0L
    var releaseTime = 0L

    var period: String = ""
        set(value) {
            if (!PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15162).isSupported)
                field = value
        }
    var isNew = false
    /**
     * Null means unset; setData copies item.fromFeed as it is.
     */
    var fromFeed: Boolean? = null

    /**
     * Overwrites this instance from item and returns the same object for chaining. If the proxy
     * reports support, its result is returned cast to Chart and no field is copied.
     */
    fun setData(item: ChartInfo): Chart {
        val result = PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 15160)
        if (result.isSupported) return result.result as Chart
        this.id = item.id
        // Only line feeds become spaces, e.g. "Top\n50" becomes "Top 50"; carriage returns stay.
        title = item.title.replace("\n", " ")
        briefDesc = item.briefDesc
        desc = item.desc
        entranceUrl = item.entranceUrl
        defaultBgUrl = item.defaultBgUrl
        bgUrl = item.bgUrl
        coverUrl = item.coverUrl
        duration = item.duration
        releaseTime = item.releaseTime
        period = item.period

        // The collected flag comes from item.state and the four counters from item.stats, while
        // countTracks is read from item itself.
        isCollected = item.state.isCollected
        countCollected = item.stats.countCollected
        countComments = item.stats.countComments
        countPlayed = item.stats.countPlayed
        countShared = item.stats.countShared
        countTracks = item.countTracks
        fromFeed = item.fromFeed
        return this
    }

    override fun groupId() = id

    override fun groupType(): GroupType = GroupType.Chart
}
