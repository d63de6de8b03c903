/*
 * Drives the track list of a playlist shown in PlaylistFragment. It reads the playlist id from the
 * fragment arguments, starts loading through PlaylistDetailViewModel, and keeps that view model
 * only when the id is present. The kept view model feeds observers that toggle the add-track
 * button and the empty view, show toasts, set the fragment load state and may raise a review
 * dialog. Track menus drop the delete entry for non-owners, and choosing delete opens a
 * confirmation dialog that calls deleteTrack. Resume and pause are passed on to the view model.
 */
package com.talrabex.biz.explore.playlist

import android.os.Bundle
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.common.BaseTrackListDelegate
import com.talrabex.biz.explore.common.TrackListViewModel
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.TrackMenuListener
import com.talrabex.biz.explore.playlist.add_track.AddTrackFragment
import com.talrabex.biz.explore.playlist.edit.PlaylistEditFragment
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.playlist.isPlaylistOwner
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.util.ext.toArrayList
import com.talrabex.common.util.ext.view.visible

// 管理当前 TrackList 对应的 Playlist 信息
class PlaylistContentDelegate(private val mHostFragment: PlaylistFragment) : BaseTrackListDelegate<Playlist>(mHostFragment) {

    /**
     * Stays null when the playlist id is missing, so observation, deletion, the review dialog and
     * lifecycle forwarding all do nothing.
     */
    private var viewModel: PlaylistDetailViewModel? = null

    private var playlistId: String? = null

    private var emptyView: View? = null

    private val trackMenuListener = object : TrackMenuListener {
        override fun onTrackSelected(track: Track?) {
            // A null track is ignored, and any other track goes straight to the delete
            // confirmation.
            showDeleteTrackDialog(track ?: return)
        }
    }

    override val menuListener: TrackMenuListener get() {
        return trackMenuListener
    }

    override val source = "playlist"

    override fun createViewModel(): TrackListViewModel<Playlist> {
        val vm = ViewModelProviders.of(mHostFragment).get(PlaylistDetailViewModel::class.java)
        playlistId = mHostFragment.arguments?.getString("playlist_id")
        // Both null and empty ids take this branch, so no load starts and viewModel stays unset.
        // The view model is still returned to the caller.
        if (playlistId.isNullOrEmpty()) {
            com.bytedance.services.apm.api.a_2.a(NullPointerException("PlaylistContentDelegate playlist_id get null"))
        } else {
            vm.loadTrackList(playlistId!!, mHostFragment.eventContext)
            this.viewModel = vm
        }
        return vm
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindEmptyView(view)
    }

    private fun bindEmptyView(view: View) {
        emptyView = view.findViewById<View>(R.id.explore_track_list_empty)
    }

    override fun createMenuItems(track: Track): List<MenuItem> {
        // Copied into a mutable ArrayList so the delete entry can be removed without changing the
        // list that buildTrackMenu returns.
        val items = ArrayList(MenuItem.buildTrackMenu(track))
        // Ownership counts as false while the view model or its playlist is unavailable, so the
        // delete entry stays hidden until the playlist is known.
        val owner = viewModel?.getPlaylist()?.isPlaylistOwner() ?: false
        if (!owner)
            items.remove(MenuItem.deleteItem)

        return items
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Uses the stored view model, so nothing is observed when createViewModel did not store
        // one.
        val viewModel = this.viewModel ?: return
        viewModel.trackListData.observeNotNull(mHostFragment) {
            updateAddTrackButton(it)
            // Each emitted playlist also triggers a review-dialog check for its id.
            viewModel.checkReviewDialog(it.id)
        }
        viewModel.toastMessage.observeNotNull(mHostFragment) {
            ToastHelper.showToast(it)
        }
        viewModel.loadSuccess.observeNotNull(mHostFragment) {
            viewModel.getPlaylist()?.run {
                showReviewDialog(this)
            }
        }
        viewModel.loadState2.observeNotNull(mHostFragment) {
            mHostFragment.setFragmentLoadState(it)
        }
    }

    private fun updateAddTrackButton(playlist: Playlist) {
        // Counts the tracks held by the view model and uses 0 when there is no view model or no
        // track list.
        val trackSize = viewModel?.tracks?.size ?: 0

        mHostFragment.view?.run {
            val addTrackView = findViewById<TextView>(R.id.explore_tv_add_track)
            if (null != addTrackView) {
                // Shows only for an owner with no tracks. An owner with 0 tracks sees it, while an
                // owner with 3 tracks or any non-owner does not.
                addTrackView.visible(trackSize <= 0 && playlist.isPlaylistOwner())
                addTrackView.setOnClickListener {
                    mHostFragment.getNavigator()?.run {
                        AddTrackFragment.openAddTrackPage(this, playlist)
                    }
                }
            }
        }

        // Shows only when there are no tracks and the viewer is not the owner. An owner with 0
        // tracks gets the add button here instead of the empty view.
        emptyView?.visible(!(trackSize > 0 || playlist.isPlaylistOwner()))
    }

    private fun showReviewDialog(playlist: Playlist) {
        // Only a review status of exactly "Reset" leads to the dialog, and every other status
        // returns early.
        if (playlist.reviewStatus != "Reset") {
            return
        }
        val ctx = mHostFragment.activity ?: return

        // Playlist info change is signalled before the dialog is built, and only once an activity
        // is known to exist.
        viewModel?.notifyPlaylistInfoChanged()

        CommonDialog.Builder(ctx)
            .setTitle(R.string.explore_review_not_passed)
            .setMessage(R.string.explore_review_not_passed_hint)
            .setNegativeButton(R.string.action_got_it, object : DialogInterface.OnClickListener{
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                }
            })
            .setPositiveButton(R.string.action_to_modify, object : DialogInterface.OnClickListener{
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    mHostFragment.getNavigator()?.run {
                        PlaylistEditFragment.navigate(this, playlist)
                    }
                }
            })
            .build()
            .show()

        // After the dialog is shown, the review state for this playlist id is reset, whichever
        // button is pressed later.
        viewModel?.resetReviewDialog(playlist.id)
    }

    private fun showDeleteTrackDialog(track: Track) {
        val ctx = mHostFragment.activity ?: return
        CommonDialog.Builder(ctx)
            .setTitle(R.string.explore_delete_track)
            .setMessage(R.string.explore_delete_track_hint)
            .setNegativeButton(R.string.action_cancel, object : DialogInterface.OnClickListener{
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                }
            })
            .setPositiveButton(R.string.action_confirm, object : DialogInterface.OnClickListener{
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    // Deletion runs only from the confirm button, and only if a view model was
                    // stored.
                    viewModel?.deleteTrack(track)
                }
            })
            .build()
            .show()
    }

    override fun onResume() {
        super.onResume()
        viewModel?.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel?.onPause()
    }

    /**
     * Returns the id read in createViewModel. It is null before that call or when the argument was
     * absent.
     */
    fun getPlaylistId(): String? {
        return playlistId
    }
}
