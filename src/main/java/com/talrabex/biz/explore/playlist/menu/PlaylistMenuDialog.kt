/*
 * Shows an action-sheet menu for one playlist and turns each tapped item into navigation, a report
 * flow or a confirmation dialog. The companion show method stores the host fragment, playlist and
 * tracks on the instance and adds the dialog to the host's child fragment manager. onViewCreated
 * then binds a view model held by the host fragment, builds the header and list, and observes the
 * view model's data. Owner-only actions must first pass canOperatePlaylist. Confirmed privacy or
 * delete actions go to the view model, and any non-null privacy update makes the host fragment
 * exit.
 */
package com.talrabex.biz.explore.playlist.menu

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.holder.MenuAdapter
import com.talrabex.biz.explore.playlist.add_track.AddTrackFragment
import com.talrabex.biz.explore.playlist.edit.PlaylistEditFragment
import com.talrabex.biz.explore.playlist.manage.PlaylistManageFragment
import com.talrabex.biz.report.ReportServiceLocator
import com.talrabex.biz.report.info.ReportInfo
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.util.ViewModelIdGenerator
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.playlist.isPlaylistOwner
import com.talrabex.common.arch.widget.setPlaceHolderForPlaylist
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.actionsheet.EmptyActionSheetDialog
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.ui.overlap.OverlapViewType

class PlaylistMenuDialog : BaseDialogFragment() {
    /**
     * Returns a new type object keyed by the same fixed string on every call.
     */
    override fun getOverlapViewType(): OverlapViewType {
        return OverlapViewType("playlist_menu_dialog")
    }

    /**
     * Set only by show; while it is null, bindViewModel, observeData and every navigation branch
     * do nothing.
     */
    private var fragment: BaseFragment? = null
    private var viewModel: PlaylistMenuViewModel? = null
    private var playlist: Playlist? = null
    /**
     * Only the ids of these tracks reach the add-track page, and null becomes an empty list.
     */
    private var tracks: List<Track>? = null

    private var headerView: PlaylistHeaderView? = null

    companion object {
        /**
         * The fields are assigned before show, so they are already set when onViewCreated runs;
         * the dialog is added with no tag.
         */
        fun show(fragment: BaseFragment, playlist: Playlist, tracks: List<Track>) {
            val dialog = PlaylistMenuDialog()
            dialog.fragment = fragment
            dialog.playlist = playlist
            dialog.tracks = tracks
            val manager = fragment.childFragmentManager
            dialog.show(manager, null)
        }
    }

    /**
     * The clicked position is ignored; the item alone decides the action in addListener.
     */
    private val menuItemListener = object : MenuAdapter.MenuClickListener {
        override fun onItemClick(position: Int, holderData: MenuItem) {
            addListener(holderData)
        }
    }
    private val menuAdapter = MenuAdapter(
        menuItemListener
    )

    /**
     * Order matters: bindViewModel sets viewModel before observeData reads it, and initViews
     * creates the header and attaches the adapter before the observers deliver data to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        initViews(view)
        observeData()
    }

    private fun bindViewModel() {
        fragment?.run {
            // The key is the class name plus a global counter, for example PlaylistMenuViewModel7
            // then PlaylistMenuViewModel8, so each dialog gets a fresh view model instead of
            // reusing one stored under the same key in the host fragment.
            val factory = PlaylistMenuViewModel::class.qualifiedName + ViewModelIdGenerator.getCounter().getAndIncrement()
                .toString()
            val viewModel =
                ViewModelProviders.of(this).get(factory, PlaylistMenuViewModel::class.java)
            viewModel.bindPlaylist(playlist)
            this@PlaylistMenuDialog.viewModel = viewModel
        }
    }

    private fun initViews(rootView: View) {
        initHeader(rootView)
        initRecyclerView(rootView)
    }

    private fun initRecyclerView(rootView: View) {
        val rv = rootView.findViewById<RecyclerView>(R.id.explore_rv_playlist_menu)
        rv.adapter = menuAdapter
        // The default LinearLayoutManager stacks the menu items in one vertical column.
        rv.layoutManager = LinearLayoutManager(context)
    }

    private fun initHeader(view: View) {
        headerView = view.findViewById(R.id.explore_header_track_view)
        // The cover shows the playlist placeholder until headerState supplies data.
        headerView?.findViewById<AsyncImageView>(R.id.arch_aiv_track_cover)?.apply {
            setPlaceHolderForPlaylist()
        }
    }

    private fun observeData() {
        viewModel?.run {
            // The observers use the host fragment as lifecycle owner, so updates from calls made
            // after this menu is dismissed, such as those from the confirmation dialogs, can still
            // be received.
            fragment?.run {
                menuItems.observeNotNull(this) {
                    menuAdapter.setItems(it)
                }
                headerState.observeNotNull(this) {
                    headerView?.bindData(it)
                }
                // The emitted value is ignored; any non-null privacy update triggers exit().
                privacyState.observeNotNull(this) {
                    fragment?.exit()
                }
                loadState.observeNotNull(this) {
                    // Load state is applied to this dialog, not to the host fragment.
                    setFragmentLoadState(this@PlaylistMenuDialog, it)
                }
            }
        }
    }

    private fun buildReportInfo(playlist: Playlist): ReportInfo {
        // The third field is left null and the type string is fixed to playlist.
        return ReportInfo(playlist.id, playlist.ownerId, null, "playlist")
    }

    /**
     * Items are matched by equality with the MenuItem constants. Because let is inline, each
     * return inside the let lambdas leaves addListener itself, and the menu stays open.
     */
    private fun addListener(item: MenuItem) {
        when (item) {
            MenuItem.addTrackItem -> {
                // Nothing happens when there is no host fragment, no navigator or no playlist.
                fragment?.getNavigator()?.let { navigator ->
                    playlist?.let { playlist ->
                        if (!canOperatePlaylist()) {
                            return
                        }
                        dismissThen { dialog ->
                            AddTrackFragment.openAddTrackPage(navigator,
                                playlist,
                                tracks?.map { it.id } ?: emptyList())
                        }
                    }
                }

            }
            MenuItem.editPlaylistInfoItem -> {
                fragment?.getNavigator()?.let { navigator ->
                    playlist?.let { playlist ->
                        if (!canOperatePlaylist()) {
                            return
                        }
                        dismissThen { dialog ->
                            PlaylistEditFragment.navigate(navigator, playlist)
                        }
                    }
                }

            }
            // Batch management makes no owner check before navigating.
            MenuItem.batchManageItem -> {
                fragment?.getNavigator()?.let { navigator ->
                    playlist?.let { playlist ->
                        dismissThen { dialog ->
                            PlaylistManageFragment.navigateToPlaylistManage(navigator, playlist)
                        }
                    }
                }
            }
            MenuItem.reportPlaylistItem -> {
                // This is read before dismiss because the login callback may run after the dialog
                // has left its fragment manager, and at that point the property would throw.
                val manager = parentFragmentManager
                playlist?.let { playlist ->
                    dismiss()
                    // Opening the report dialog is passed as a callback to doAfterLogin with these
                    // two keys; if the report service is null, nothing is shown.
                    AccountManager.doAfterLogin(
                        "playlist", "report_playlist"
                    ) {
                        ReportServiceLocator.getService()?.showReportDialog(manager, buildReportInfo(playlist))
                    }
                }
            }
            MenuItem.setPrivateItem -> {
                // Privacy and delete entries require ownership, so a tap by a non-owner leaves the
                // menu open and does nothing.
                if (!canOperatePlaylist()) {
                    return
                }
                dismissThen {
                    showSetPrivateDialog()
                }
            }
            MenuItem.setPublicItem -> {
                if (!canOperatePlaylist()) {
                    return
                }
                dismissThen {
                    showSetPublicDialog()
                }
            }
            MenuItem.deletePlaylistItem -> {
                if (!canOperatePlaylist()) {
                    return
                }
                dismissThen {
                    showDeleteDialog()
                }
            }
            else -> {
                // shouldn't be here
                com.bytedance.services.apm.api.a_2.a(
                    IllegalStateException("no support menu item")
                )
            }
        }
    }

    /**
     * True only when a playlist is set and isPlaylistOwner returns true, so a null playlist counts
     * as not owned.
     */
    private fun canOperatePlaylist(): Boolean = playlist?.isPlaylistOwner() == true

    private fun showSetPrivateDialog() {
        // The dialog is built on the activity, so nothing is shown when there is no activity.
        activity?.let { activity ->
            CommonDialog.Builder(activity)
                .setTitle2(R.string.explore_set_as_private_playlist)
                .setMessage(R.string.explore_set_as_private_playlist_hint)
                .setPositiveButton(
                    R.string.action_confirm,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // The request is skipped when the playlist or its id is null; true marks
                        // the playlist private.
                        playlist?.run {
                            id?.let { id ->
                                // 是否要loading ？
                                viewModel?.setPlaylistPrivacy(id, true)
                            }
                        }
                    })
                .setNegativeButton(
                    R.string.action_cancel,
                    CancelPrivateListener
                )
                .show()
        }
    }

    private fun showSetPublicDialog() {
        activity?.let { activity ->
            CommonDialog.Builder(activity)
                .setTitle2(R.string.explore_set_as_public_playlist)
                .setMessage(R.string.explore_set_as_public_playlist_hint)
                .setPositiveButton(
                    R.string.explore_set_as_public_playlist_confirm_btn,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // Passing false marks the playlist public, with the same null checks as
                        // the private path.
                        playlist?.run {
                            id?.let { id ->
                                viewModel?.setPlaylistPrivacy(id, false)
                            }
                        }

                    })
                .setNegativeButton(
                    R.string.action_cancel,
                    CancelPublicListener
                )
                .show()
        }
    }

    private fun showDeleteDialog() {
        activity?.let { activity ->
            CommonDialog.Builder(activity)
                .setTitle2(R.string.explore_delete_playlist)
                .setMessage(R.string.explore_delete_playlist_hint)
                .setPositiveButton(R.string.action_confirm,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // Deletion reaches the view model only after this second confirmation, and
                        // a null playlist or id skips it.
                        playlist?.run {
                            id?.let { id ->
                                viewModel?.deletePlaylist(id)
                            }
                        }
                    })
                .setNegativeButton(
                    R.string.action_cancel,
                    CancelDeleteListener
                )
                .show()
        }
    }

    override fun getLayoutId(): Int = R.layout.explore_fragment_playlist_menu

    /**
     * The window is an empty action-sheet dialog, and its content comes from getLayoutId.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        EmptyActionSheetDialog(requireContext())

}
