/*
 * Turns a list of Artist entities into adapter rows, one ArtistItemData per artist in input order,
 * and emits the whole list once as a single Observable value. For each artist it picks the button
 * text color from whether the artist is collected, takes the button text from its collect status,
 * and hides the button when the artist's user info is marked secret. An empty input yields an
 * Observable of an empty list.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.presenter

import android.view.View
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistItemData
import com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistType
import com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistTypeItem
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.getCollectStatus
import com.talrabex.common.arch.db.entity.isCollect
import com.talrabex.common.arch.db.entity.toBtnContent
import com.talrabex.common.arch.widget.artist.getAvatarUrl
import com.talrabex.common.arch.widget.artist.getTitle
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.util.ext.getColor2
import io.reactivex.Observable

class ArtistDataLoader : EntityConverter<List<Artist>, List<ArtistTypeItem>>() {

    override fun convert(entity: List<Artist>): Observable<List<ArtistTypeItem>> {
        // Sized to the input count because exactly one row is added per artist.
        val holderDataList = ArrayList<ArtistTypeItem>(entity.size)
        for (artist in entity) {
            val isCollect = artist.isCollect()
            val collectBtnTextRes = if (isCollect) {
                PlayingResources.string.playing_artists_dialog_collected
            } else {
                PlayingResources.string.playing_artists_dialog_collect
            }
            // Arguments in order: id, button text color, button text, button visibility, avatar
            // URL, title. A null userInfo does not count as secret, so the button stays VISIBLE.
            val viewData = com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistViewData(
                    artist.id,
                    if (isCollect) {
                        // Collected artists get common_base5 for the button text, all others get
                        // common_base2.
                        getColor2(PlayingResources.color.common_base5)
                    } else {
                        getColor2(PlayingResources.color.common_base2)
                    },
                    artist.getCollectStatus().toBtnContent(),
                    if (artist.userInfo?.secret == true) View.GONE else View.VISIBLE,
                    artist.getAvatarUrl(),
                    artist.getTitle()
            )
            holderDataList.add(
                    ArtistItemData(
                            ArtistType.ARTIST,
                            viewData,
                            artist
                    )
            )
        }
        // The list is built synchronously here and emitted as one item.
        return Observable.just(holderDataList)
    }
}
