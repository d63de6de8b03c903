/*
 * Supplies an artist's track pages to the track management screens by passing fetchTracks on to an
 * ArtistRepo plugin. It uses the artist id that the owning fragment sets before any load.
 */
package com.talrabex.biz.explore.artist.manage.track

import com.talrabex.biz.explore.artist.ArtistRepo
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.arch.user_plugin.UserPluginStore
import io.reactivex.Observable

class ArtistTrackViewModel: TrackManageViewModel() {

    private var artistId: String? = null
    fun setArtistId(artistId: String?) {
        this.artistId = artistId
    }

    /**
     * A missing repo or artist id is reported as an error emission rather than a thrown exception.
     * The count is passed to the repo unchanged.
     */
    override fun fetchTracks(count: String?): Observable<PageData<Track>> {
        return if (null != repo) {
            // The field is copied to a local so the null check still holds if the mutable field
            // changes afterwards.
            val artistId = this.artistId
            if (null != artistId) {
                repo!!.fetchArtistTracks(artistId, count)
            } else {
                Observable.error(IllegalStateException("mArtistId is null"))
            }
        } else {
            Observable.error(IllegalStateException("mRepo is null"))
        }
    }

    /**
     * The plugin is resolved on first access and kept for the view model's lifetime, even if the
     * result is null.
     */
    private val repo by lazy {
        UserPluginStore.getPlugin(ArtistRepo::class.java)
    }

}
