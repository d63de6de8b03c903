/*
 * Turns a TrackListEntity into numbered TrackItem rows whose right icon and icon color show
 * whether each track is selected. A track counts as selected if trackCheckedMap holds true for its
 * id or mOriginTrackIdList contains it. setTrackSelected only records the choice, so rows change
 * only when convert is subscribed to again. onStop forgets the recorded choices.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs

import com.talrabex.biz.explore.common.entity.TrackListEntity
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.widget.track.getContentAlpha
import com.talrabex.common.arch.widget.track.getCoverUrl
import com.talrabex.common.arch.widget.track.getIndexTextColor
import com.talrabex.common.arch.widget.track.getSubTitleColor
import com.talrabex.common.arch.widget.track.getSubTitleWithIcon
import com.talrabex.common.arch.widget.track.getTitle
import com.talrabex.common.arch.widget.track.getTitleColor
import com.talrabex.common.arch.widget.track.isDownloaded
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.arch.widget.track.isVipOnly
import com.talrabex.common.arch.widget.track.playlist.PlaylistTrackData
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.util.ext.getColor2
import io.reactivex.Observable

/**
 * 将 TrackListEntity 转化为列表项, 根据 mOriginTrackIdList 的存在及用户操作标记到 map 中的状态, 设置选中状态, 有助于UI的刷新效果
 */
internal class AddTrackListProvider(private val mOriginTrackIdList: List<String>) :
    EntityConverter<TrackListEntity, List<TrackItem>>() {
    /**
     * Keyed by track id and filled only by setTrackSelected. A false entry cannot unselect a track
     * that is in mOriginTrackIdList, because every check ORs the two sources.
     */
    private val trackCheckedMap = HashMap<String, Boolean>()

    /**
     * fromCallable defers the mapping until subscription, so each subscription reads the map as it
     * stands at that moment.
     */
    override fun convert(entity: TrackListEntity): Observable<List<TrackItem>> = Observable.fromCallable {
        // index is zero-based and shown plus one, so the third track is labelled "3". Status 30 is
        // written only to checked tracks; the other tracks keep their existing status.
        entity.tracks.mapIndexed { index, config ->
            if (config.isChecked()) {
                // 标记为选中状态
                config.status = 30
            }

            // Title, subtitle and index colors are always built with false. Only contentAlpha
            // reflects unplayability, and only the right icon and its color reflect selection.
            val trackData = PlaylistTrackData(
                title = config.getTitle(),
                subTitle = config.getSubTitleWithIcon(
                    config.isVipOnly(),
                    config.isDownloaded()
                ),
                coverUrl = config.getCoverUrl(),

                contentAlpha = config.getContentAlpha(config.isUnPlayable()),
                titleColor = config.getTitleColor(false),
                subTitleColor = config.getSubTitleColor(false),
                indexColor = config.getIndexTextColor(false),

                rightIconResId = config.getIconRes(),
                rightIconColor = config.getTextColor(),

                index = "${index + 1}" // 设置 position 为 index
            )
            TrackItem(trackData, config)
        }
    }

    fun setTrackSelected(trackId: String, selected: Boolean) {
        trackCheckedMap[trackId] = selected
    }

    /**
     * Applies the same rule as isChecked, but by id. An id in mOriginTrackIdList returns true even
     * after setTrackSelected(id, false).
     */
    fun isTrackSelected(trackId: String) = trackCheckedMap[trackId] == true || mOriginTrackIdList.contains(trackId)

    /**
     * 不可播放时优先使用对应颜色, 其次根据是否选中决定颜色
     */
    private fun Track.getTextColor(): Int {
        // The order matters: an unplayable track gets base6 even when it is checked.
        return when {
            isUnPlayable() -> getColor2(ArchResIds.color.common_base6)
            isChecked() -> getColor2(ArchResIds.color.common_base5)
            else -> getColor2(ArchResIds.color.common_base2)
        }
    }

    private fun Track.getIconRes(): Int {
        // Returns a string resource id for an icon-font glyph: the followed glyph when checked,
        // the add glyph otherwise.
        return if (this.isChecked()) {
            ArchResIds.string.iconfont_metab_followed
        } else {
            ArchResIds.string.iconfont_playlist_add
        }
    }

    private fun Track.isChecked() = trackCheckedMap[id] == true || mOriginTrackIdList.contains(id)

    /**
     * Only user choices are dropped, so tracks in mOriginTrackIdList still show as selected after
     * a restart.
     */
    override fun onStop() {
        trackCheckedMap.clear()
        super.onStop()
    }
}
