/*
 * Search variant of the add-track view model; logging reports its add events under the search
 * page.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import io.reactivex.Observable

class SearchAddTrackViewModel : AddTrackViewModel() {
    override fun loadTrackList(): Observable<PageData<Track>> {
        return Observable.error(NullPointerException("SearchViewModel get null"))
    }
}
