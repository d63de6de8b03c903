/*
 * Holds the data for one playlist row, with an index label, a right icon and colors, plus a
 * payload type for partial updates.
 */
package com.talrabex.common.arch.widget.track.playlist

import com.talrabex.common.arch.widget.track.TrackData
import com.talrabex.common.arch.widget.track.TrackPayload

/*
单列track 数据model
 */
open class PlaylistTrackData(
    title: CharSequence,
    subTitle: CharSequence,
    coverUrl: String,
    contentAlpha: Float,
    val titleColor: Int,
    val subTitleColor: Int,
    val indexColor: Int,
    val rightIconResId: Int,
    val rightIconColor: Int,
    val index:String
) : TrackData(title, subTitle, coverUrl, contentAlpha) {

    /**
     * Every field is nullable. PlaylistTrackView.bindPayload applies only the non-null ones, so
     * null means "leave as shown".
     */
    open class PlaylistTrackPayload constructor(
        val title: CharSequence?,
        val subTitle: CharSequence?,
        val coverUrl: String?,
        val titleColor: Int?,
        val subTitleColor: Int?,
        val indexColor: Int?,
        val rightIconResId: Int?,
        val rightIconColor: Int?,
        val index:String?,
        contentAlpha: Float?
    ) : TrackPayload(contentAlpha)
}
