/*
 * Row model for one artist: display fields for the row plus the source Artist, which click
 * handling reads.
 */
package com.talrabex.biz.me.tab.artist.item

import com.talrabex.biz.me.tab.artist.ArtistListItem
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.widget.AvatarView
import com.talrabex.common.ui.e2v.diff.DiffItem

class ArtistItem(val avatarUrl: String,
                 val labelType: AvatarView.LabelType,
                 val title: String,
                 val subTitle: String,
                 val artist: Artist) : ArtistListItem(1) {

    override fun hasSameContent(oldData: DiffItem): Boolean {
        val other = oldData as? ArtistItem
        // Content counts as unchanged only if the old item is an ArtistItem with an equal artist;
        // a non-ArtistItem gives null, which never equals the non-null artist.
        return other?.artist == artist
    }
}
