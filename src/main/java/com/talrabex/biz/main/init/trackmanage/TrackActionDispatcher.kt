/*
 * Backs the track manager with three deleteTracks overloads. Only the one taking a delete action
 * asks for confirmation: its dialog's confirm button dismisses the dialog and then runs the action
 * on the same track list, while cancel only dismisses. The other two hand the tracks either to the
 * explore service's track list dialog or to the download service, and do nothing when that service
 * is absent.
 */
package com.talrabex.biz.main.init.trackmanage

import android.content.DialogInterface
import com.talrabex.biz.download.getDownloadService
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.common.arch.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.track_manage.ITrackManager
import com.talrabex.common.ui.alert.CommonDialog

class TrackActionDispatcher : ITrackManager {
    override fun deleteTracks(
        fragment: BaseFragment,
        tracks: List<Track>,
        message: String,
        deleteAction: (List<Track>) -> Unit
    ) {
        // If the fragment has no activity, no dialog is shown and deleteAction never runs.
        fragment.activity?.let { activity ->
            CommonDialog.Builder(activity)
                .setTitle(R.string.arch_delete_track)
                .setMessage(message)
                .setPositiveButton(R.string.action_confirm, DeleteConfirmClickListener(deleteAction, tracks))
                .setNegativeButton(R.string.action_cancel, CancelClickListener)
                .show()
        }
    }

    override fun deleteTracks(fragment: BaseFragment, tracks: List<Track>, message: String?) {
        ExploreServiceHolder.getExploreService()?.openTrackListDialog(fragment, tracks, message)
    }

    override fun deleteTracks(fragment: BaseFragment, tracks: List<Track>) {
        getDownloadService()?.download(fragment, tracks)
    }

    class DeleteConfirmClickListener(
        private val deleteAction: (List<Track>) -> Unit,
        private val tracks: List<Track>
    ) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
            deleteAction(tracks)
        }
    }

    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
