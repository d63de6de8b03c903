/*
 * Stores one track download in the track table, with the same fields as DownloadedTrackRow: track,
 * event context, optional video info and quality, keyed by id. Object fields go through the
 * database's Converters. TrackRowDataSource converts between these rows and DownloadableTrack.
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

@Entity(tableName = "track", indices = [Index(value = ["id"])])
class TrackRow : Grouped {
    @PrimaryKey
    var id: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1242).isSupported) return
            field = value
        }

    var track: Track? = null

    var eventContext: EventContext? = null

    var videoInfo: VideoInfo? = null

    /**
     * Defaults to HIGHER when the row is built.
     */
    var quality: Quality = Quality.HIGHER
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 1243).isSupported) return
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
