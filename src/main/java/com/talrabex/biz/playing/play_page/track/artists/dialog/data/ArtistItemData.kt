/*
 * Wraps one artist and its display values as a row that a diffing adapter can compare. isSameItem
 * matches rows by type and artist id, hasSameContent checks whether any visible field differs, and
 * payloadFrom packs only the changed fields into an ArtistItemPayload so an already bound row can
 * update just those parts.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.data

import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.ui.e2v.diff.DiffItem

class ArtistItemData(
    artistType: ArtistType,
    val artistViewData: ArtistViewData,
    val artist: Artist
) : ArtistTypeItem(artistType) {

    /**
     * Two rows are the same item only when both are ArtistItemData with equal artistType and
     * artistId, whatever they display; the same artist with new button text is the same item with
     * different content.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return if (oldData !is ArtistItemData) {
            false
        } else {
            this.artistType == oldData.artistType &&
                    this.artistViewData.artistId == oldData.artistViewData.artistId
        }
    }

    /**
     * Contents match only when button text, avatar URL, title, button color and button visibility
     * are all equal.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean {
        return if (oldData !is ArtistItemData) {
            false
        } else {
            this.artistViewData.collectBtnText == oldData.artistViewData.collectBtnText &&
                    this.artistViewData.avatarUrl == oldData.artistViewData.avatarUrl &&
                    this.artistViewData.title == oldData.artistViewData.title &&
                    this.artistViewData.collectBtnTextColor == oldData.artistViewData.collectBtnTextColor &&
                    this.artistViewData.collectBtnVisibility == oldData.artistViewData.collectBtnVisibility
        }
    }

    /**
     * Each payload field holds the new value when it differs from the old item and null otherwise,
     * so null means unchanged; if only the button text changed from the collect text to the
     * collected text, only newCollectBtnText is non-null.
     */
    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        return if (oldData !is ArtistItemData) {
            false
        } else {
            val titleChanged = if (oldData.artistViewData.title != this.artistViewData.title) {
                this.artistViewData.title
            } else {
                null
            }
            val avatarChanged = if (oldData.artistViewData.avatarUrl != this.artistViewData.avatarUrl) {
                this.artistViewData.avatarUrl
            } else {
                null
            }
            val collectStatusChanged = if (oldData.artistViewData.collectBtnText != this.artistViewData.collectBtnText) {
                this.artistViewData.collectBtnText
            } else {
                null
            }
            val collectTextColor = if (oldData.artistViewData.collectBtnTextColor != this.artistViewData.collectBtnTextColor) {
                this.artistViewData.collectBtnTextColor
            } else {
                null
            }
            val collectVisibility = if (oldData.artistViewData.collectBtnVisibility != this.artistViewData.collectBtnVisibility) {
                this.artistViewData.collectBtnVisibility
            } else {
                null
            }
            // Arguments are positional, and the text color comes before the button text to match
            // the ArtistItemPayload constructor order.
            ArtistItemPayload(
                titleChanged,
                avatarChanged,
                collectTextColor,
                collectStatusChanged,
                collectVisibility
            )
        }
    }

    /**
     * Carries the new value of each changed field for a partial rebind; a null field did not
     * change and should be left as it is.
     */
    class ArtistItemPayload(
        val newTitle: String?,
        val newAvatarUrl: String?,
        val newCollectBtnTextColor: Int?,
        val newCollectBtnText: String?,
        val newCollectBtnVisibility: Int?
    )
}
