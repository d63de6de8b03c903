/*
 * Shows a user's library as one RecyclerView list fed by LibraryViewModel, inside a refresh layout
 * and the fragment's state view. onViewCreated must build the view model first, then the views,
 * then the LiveData observers, because listeners and observers read the view model, adapter and
 * refresh layout fields through safe calls and do nothing while those are null. Item clicks come
 * back through adapterListener, and album and playlist clicks open pages through the explore
 * service only when a navigator is found. Playlist clicks are first checked against review status
 * and privacy, and onResume and onPause are passed on to the view model.
 */
package com.talrabex.biz.me.tab.library.fragment

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.explore.PlaylistOperations
import com.talrabex.biz.me.R as MeR
import com.talrabex.biz.me.tab.BaseSubFragment
import com.talrabex.biz.me.tab.MeTabStateView
import com.talrabex.biz.me.tab.library.LibraryAdapter
import com.talrabex.biz.me.tab.library.LibraryViewModel
import com.talrabex.biz.me.tab.library.item.AlbumItem
import com.talrabex.biz.me.tab.library.item.ImportSongItem
import com.talrabex.biz.me.tab.library.item.PlaylistItem
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.sync.unCollect
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.tea.logger.logger
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getString4
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.c.b

/**
 * 本质是一个ItemList
 */
abstract class BaseLibraryFragment(
    currentPage: Page,
    registerScene: Scene?,
) : BaseSubFragment(currentPage, registerScene) {

    // ----- region: variables -----

    private val titleTopOffset: Int by lazy { 14.dip2px() }

    /**
     * Lazy, so dip2px runs on first access during layout, not at construction; it is the bottom
     * gap for both view type 1 and view type 5.
     */
    private val titleBottomOffset: Int by lazy { 7.dip2px() }

    private val importBottomOffset: Int by lazy { 32.dip2px() }

    /**
     * Assigned in initViewModel during onViewCreated; before that it is null, so every use here is
     * a safe call that does nothing.
     */
    private var libraryViewModel: LibraryViewModel? = null

    private var refreshLayout: SmartRefreshLayout? = null

    private var recyclerView: RecyclerView? = null

    // ----- region: outer init -----

    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        // Adds spacing only for view types 1, 4 and 5; every other type keeps the zero offsets
        // RecyclerView sets before calling this. Example: with 14 dp and 7 dp, a type 1 row gets
        // 14 dp above and 7 dp below, and a type 5 row gets only 7 dp below.
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            (view.layoutParams as? RecyclerView.LayoutParams)?.let { lp ->
                val position = lp.viewAdapterPosition
                // A view being removed or not yet bound has no adapter position, so no type can be
                // looked up and its offsets stay zero.
                if (position == RecyclerView.NO_POSITION) return@let
                val listAdapter = parent.adapter ?: return@let
                // spacing depends on the adapter's item view type
                when (listAdapter.getItemViewType(position)) {
                    1 -> {
                        outRect.top = titleTopOffset
                        outRect.bottom = titleBottomOffset
                    }
                    4 -> {
                        outRect.bottom = importBottomOffset
                    }
                    5 -> {
                        outRect.bottom = titleBottomOffset
                    }
                }
            }
        }
    }

    private val adapterListener =
        object : LibraryAdapter.LibraryListener {
            override fun onImportClick(position: Int, importSongItem: ImportSongItem) {
                ToastHelper.showToast("onImportSongClicked, position: $position")
            }

            override fun onPlaylistClick(position: Int, playlistItem: PlaylistItem) {
                handlePlaylistClick(playlistItem.playlist)
            }

            // Opens the album by id only when a navigator is found, but logs the click event in
            // every case.
            override fun onAlbumClick(position: Int, albumItem: AlbumItem) {
                getNavigator()?.let {
                    ExploreServiceHolder.exploreService?.openPlaylistPage(it, albumItem.album.id)
                }
                albumItem.album.logger()?.log(GroupClickEvent())
            }

            // Passes playlistListener to the dialog, so a created playlist opens its detail page;
            // the view model is told of the click even when the explore service is missing.
            override fun onCreatePlaylistClick() {
                ExploreServiceHolder.exploreService?.getPlaylistOperations()
                    ?.showCreatePlaylistDialog(this@BaseLibraryFragment,
                        playlistListener
                    )
                libraryViewModel?.onCreatePlaylistClick()
            }
        }

    /**
     * adapterListener refers to this only inside a method body that runs at click time, so
     * declaring it after adapterListener still leaves it initialised when used.
     */
    private val playlistListener: PlaylistOperations.PlaylistDialogListener =
        object : PlaylistOperations.PlaylistDialogListener {
            override fun onPlaylistCreated(playlist: Playlist) {
                getNavigator()?.let {
                    ExploreServiceHolder.exploreService?.getPlaylistOperations()
                        ?.showPlaylistDetail(it, playlist.id)
                }
            }
        }

    /**
     * Created in initRecyclerView; the observer on items writes to it.
     */
    private var adapter: LibraryAdapter? = null

    // ----- region: life cycle -----

    override fun getContentLayoutId(): Int = MeR.layout.me_fragment_library_overlap

    override fun onResume() {
        super.onResume()
        libraryViewModel?.onResume()
    }

    override fun onPause() {
        super.onPause()
        libraryViewModel?.onPause()
    }

    /**
     * The order matters: observers and listeners need the view model, and the observers also need
     * the adapter and the refresh layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initViews(view)
        observeLiveData()
    }

    // ----- region: click handler -----

    private fun handlePlaylistClick(playlist: Playlist) {
        // A missing view model counts as not playable, so the click falls through to the status
        // checks.
        val canPlay = libraryViewModel?.containsPlaylist(playlist) ?: false
        if (canPlay) {
            getNavigator()?.let {
                ExploreServiceHolder.exploreService?.getPlaylistOperations()
                    ?.showPlaylistDetail(it, playlist.id)
            }
        } else {
            // Blocked when the status is anything but Accept, Reviewing or Reset, or when the
            // playlist is private. Example: Reviewing and not private opens the detail page;
            // Accept but private is blocked with the private message.
            if (!(playlist.reviewStatus == "Accept"
                        || playlist.reviewStatus == "Reviewing"
                        || playlist.reviewStatus == "Reset")
                || playlist.isPrivate
            ) {
                // Delete and SelfVisible get their own messages; a private playlist and every
                // other blocked status get the private message.
                val toastText = when {
                    playlist.reviewStatus == "Delete" ->
                        getString4(MeR.string.me_playlist_delete_cannot_play)
                    playlist.reviewStatus == "SelfVisible" ->
                        getString4(MeR.string.me_playlist_invisible_cannot_play)
                    playlist.isPrivate ->
                        getString4(MeR.string.me_playlist_set_private_cannot_play)
                    else ->
                        getString4(MeR.string.me_playlist_set_private_cannot_play)
                }
                // The library owner gets a dialog offering to delete the playlist; any other
                // viewer only sees a toast.
                if (libraryViewModel?.isOwnLibrary() == true) {
                    showCannotPlayDialog(toastText, playlist)
                } else {
                    ToastHelper.showToast(toastText)
                }
                // Returning here skips the log below, so blocked clicks record no GroupClickEvent.
                return
            }
            getNavigator()?.let {
                ExploreServiceHolder.exploreService?.getPlaylistOperations()
                    ?.showPlaylistDetail(it, playlist.id)
            }
        }
        playlist.logger()?.log(GroupClickEvent())
    }

    /**
     * Needs an attached activity; when the fragment is detached, no dialog is shown.
     */
    private fun showCannotPlayDialog(toastText: String, playlist: Playlist) {
        activity?.let {
            CommonDialog.Builder(it)
                .setTitle(toastText)
                .setPositiveButton(getString4(MeR.string.me_playlist_delete_playlist), DeletePlaylistClickListener(playlist))
                .setNegativeButton(getString4(MeR.string.me_playlist_keep_playlist), DismissClickListener)
                .build().show()
        }
    }

    // ----- region: init logic -----

    private fun initViewModel() {
        // The argument may be absent, in which case null goes straight to bind.
        val userId = arguments?.getString("user_id")
        libraryViewModel = ViewModelProviders.of(this).get(LibraryViewModel::class.java).also {
            it.bind(userId, eventContext)
        }
    }

    private fun initViews(contentView: View) {
        initRefreshLayout(contentView)
        initRecyclerView(contentView)
        initStateView()
    }

    private fun initRefreshLayout(contentView: View) {
        refreshLayout = contentView.findViewById(MeR.id.me_srl_library)
        // The load-more callback calls the same reloadData as the state view's retry click.
        refreshLayout?.a(object : b {
            override fun onLoadMore(refreshLayout: j) {
                libraryViewModel?.reloadData()
            }
        })
    }

    private fun initRecyclerView(contentView: View) {
        // Each view creation builds a new adapter and adds the decoration to the new RecyclerView
        // once.
        recyclerView = contentView.findViewById<RecyclerView>(MeR.id.me_rv_library).also {
            it.layoutManager = LinearLayoutManager(contentView.context)
            adapter = LibraryAdapter(adapterListener)
            it.adapter = adapter
            it.addItemDecoration(itemDecoration)
        }
    }

    private fun initStateView() {
        // Without a fragment state view, the factory, the retry listener and the position
        // controller are all skipped.
        getFragmentStateView()?.let {
            it.setStateViewFactory(MeTabStateView())
            it.setOnStateViewClickListener(object : OnStateViewClickListener {
                override fun onStateViewClick(loadState: LoadState) {
                    libraryViewModel?.reloadData()
                }
            })
            it.createPositionController()
        }
    }

    private fun observeLiveData() {
        libraryViewModel?.let { libVM ->
            libVM.items.observeNotNull(this) { list ->
                adapter?.setItems(list)
            }

            // Drives the state view set up in initStateView, whose click on any state reloads
            // data.
            libVM.loadState.observeNotNull(this) { loadState ->
                setFragmentLoadState(loadState)
            }

            libVM.hasMoreData.observeNotNull(this) { loadMore ->
                refreshLayout?.h()
                refreshLayout?.a(loadMore)
            }

            // The value is used directly as a View visibility, so it must be one of View's
            // visibility constants.
            libVM.visibility.observeNotNull(this) { visibility ->
                refreshLayout?.visibility = visibility
            }
        }
    }

    /**
     * Positive button of the cannot-play dialog: uncollects the playlist, then closes the dialog;
     * nothing here refreshes the list.
     */
    class DeletePlaylistClickListener(private val playlist: Playlist) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            playlist.unCollect()
            dialog.dismiss()
        }
    }

    /**
     * It holds no state, so one shared object serves as the negative button of every dialog.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
