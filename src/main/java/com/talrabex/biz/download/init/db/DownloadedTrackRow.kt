/*
 * Stores one track download in downloaded_track: the track, its event context, optional video info
 * and chosen quality, keyed by id. Object fields go through the database's Converters.
 * TrackDaoDataSource writes these rows from a DownloadableTrack and rebuilds one from them.
 */
package com.talrabex.biz.download.init.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Grouped
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.ss.ttvideoengine.model.VideoInfo

@Entity(tableName = "downloaded_track", indices = [Index(value = ["id"])])
class DownloadedTrackRow : Grouped {
    @PrimaryKey
    var id: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1210).isSupported) return
            field = value
        }

    var track: Track? = null

    var eventContext: EventContext? = null

    var videoInfo: VideoInfo? = null

    /**
     * Defaults to HIGHER; the column is NOT NULL.
     */
    var quality: Quality = Quality.HIGHER
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1211).isSupported) return
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
