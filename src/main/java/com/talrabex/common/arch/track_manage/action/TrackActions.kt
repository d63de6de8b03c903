package com.talrabex.common.arch.track_manage.action

import android.content.Intent
import com.talrabex.common.arch.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.track_manage.BaseTrackManageFragment
import com.talrabex.common.arch.track_manage.TrackManager

/**
 * One button of the batch-manage page: its label and what it does with the checked tracks. A page
 * with actions of its own (the downloading page's) extends it bare and handles them itself.
 */
open class TrackAction(val textRes: Int = 0, val perform: (BaseTrackManageFragment, List<Track>) -> Unit = { _, _ -> })

/** An action as a page's header shows it: an icon-font glyph and a label. */
class ActionItem(val iconRes: Int, val textRes: Int, val action: TrackAction)

/**
 * The batch-manage actions, each handed on to the app's track manager (confirm and delete, choose a
 * playlist, download) or, for share, to the system's share sheet.
 */
object TrackActions {
    fun addToPlaylist() = TrackAction(R.string.explore_track_menu_add_to_playlist) { fragment, tracks ->
        TrackManager.deleteTracks(fragment, tracks, null)
    }

    fun download() = TrackAction(R.string.explore_track_menu_download) { fragment, tracks ->
        TrackManager.deleteTracks(fragment, tracks)
    }

    fun delete() = TrackAction(R.string.explore_track_menu_delete) { fragment, tracks ->
        TrackManager.deleteTracks(fragment, tracks, fragment.getString(R.string.arch_track_manage_delete_hint, tracks.size)) {
            fragment.deleteTracks(it)
        }
    }

    fun share() = TrackAction(R.string.explore_track_menu_share) { fragment, tracks ->
        val text = tracks.joinToString("\n") { it.name }
        fragment.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }
}
