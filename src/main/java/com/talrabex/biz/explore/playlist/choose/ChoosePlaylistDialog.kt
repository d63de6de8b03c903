/*
 * Shows a dialog in which the user picks a playlist for a set of tracks or starts creating a new
 * one. The companion show() waits for AccountManager.scheduleAction to run its action. That action
 * builds the dialog, gives it the host fragment, the current playlist id and the tracks, and shows
 * it in the host's child fragment manager. On view creation the dialog makes its own
 * PlaylistChooseViewModel, sets up the list and state view, and observes the view model's
 * LiveData. The adapter callback and the scroll listener send user actions to the view model, and
 * a successful add dismisses the dialog.
 */
package com.talrabex.biz.explore.playlist.choose

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.playlist.CreatePlaylistDialog
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.ViewModelIdGenerator
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.ui.overlap.OverlapViewType

class ChoosePlaylistDialog : BaseDialogFragment() {

    companion object {

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /** fragment 启动器 **/
        fun show(fragment: BaseFragment, track: List<Track>, currPlaylistId: String?) {
            if (PatchProxy.proxy(arrayOf(fragment, track, currPlaylistId), this, quickRedirect, false, 3058).isSupported) {
                return
            }
            // The dialog is built only inside the action passed to scheduleAction, tagged with the
            // host's scene name and the click_add_to_playlist key.
            AccountManager.scheduleAction(fragment.eventContext?.sceneName?.sceneName ?: "", "click_add_to_playlist") {
                if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3057).isSupported) {
                    return@scheduleAction
                }
                // These fields are set before show(), so they are in place when onViewCreated
                // reads them; only the event context goes into the arguments Bundle.
                val dialog = ChoosePlaylistDialog()
                val args = Bundle()
                args.putEventContext(fragment.eventContext)
                dialog.arguments = args
                track.withPageContext(fragment.eventContext)
                dialog.currPlaylistId = currPlaylistId
                // addAll copies the given list's elements into the dialog's own tracks list.
                dialog.tracks.addAll(track)
                dialog.hostFragment = fragment
                dialog.show(fragment.childFragmentManager, null)
            }
        }
    }

    /**
     * Set only by show(); when it is null, initEventContext makes no view model and
     * observeLiveData registers no observers.
     */
    private var hostFragment: BaseFragment? = null
    private var currPlaylistId: String? = null
    /**
     * Assigned in initEventContext and stays null without a host fragment, so every use goes
     * through a null-safe call.
     */
    private var viewModel: PlaylistChooseViewModel? = null

    // view
    private var recyclerView: RecyclerView? = null
    /**
     * The same object that onCreateDialog returns as this fragment's dialog window.
     */
    private var loadingDialog: PlaylistChooseDialog? = null
    private val tracks = arrayListOf<Track>()
    /**
     * Declared before adapter because property initializers run in order, and adapter receives
     * this callback when it is constructed.
     */
    private val callback = Callback()
    private val adapter = PlaylistChooseAdapter(callback)

    override fun getOverlapViewType(): OverlapViewType {
        val fixRet = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3075)
        if (fixRet.isSupported) {
            return fixRet.result as OverlapViewType
        }
        return OverlapViewType("choose_playlist_dialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, quickRedirect, false, 3071).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // initEventContext must run first, because observeLiveData and the click handlers read the
        // viewModel it assigns.
        initEventContext()
        setupViews(view)
        observeLiveData()
    }

    private fun setupViews(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 3074).isSupported) {
            return
        }
        initRecyclerView(view)
        initStateView()
    }

    private fun initRecyclerView(layoutView: View) {

        if (PatchProxy.proxy(arrayOf(layoutView), this, quickRedirect, false, 3076).isSupported) {
            return
        }
        recyclerView = layoutView.findViewById(ExploreResources.Id.explore_rv_choose_content)
        recyclerView?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
            // The listener holds this dialog so it can read its adapter and view model when
            // paging.
            it.addOnScrollListener(PlaylistScrollListener(it, this))
        }
    }

    private class PlaylistScrollListener(private val listView: RecyclerView,
                                         private val dialog: ChoosePlaylistDialog) : RecyclerView.OnScrollListener() {

        companion object {

            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (PatchProxy.proxy(arrayOf(recyclerView, dx, dy), this, quickRedirect, false, 3059).isSupported) {
                return
            }
            super.onScrolled(recyclerView, dx, dy)
            // Upward and zero-distance scroll events never trigger paging.
            if (dy <= 0) return //未向下滑动时

            val layoutManager: LinearLayoutManager? = listView.layoutManager as? LinearLayoutManager
            //获取最后一个可见的ItemPosition
            val lastVisibleItem: Int = layoutManager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION

            // Paging starts when at most 10 items remain after the last visible one. With 30 items
            // and last visible position 19, 30-1-19 = 10, so more are loaded; position 18 gives
            // 11, and nothing is loaded.
            val totalItemCount: Int = dialog.adapter.itemCount
            // 距离最后一个item不超过10个时加载更多
            if (lastVisibleItem != RecyclerView.NO_POSITION && (totalItemCount - 1 - lastVisibleItem) <= 10) {
                // onScrolled fires on each scroll step near the end, so this request can repeat
                // for as long as hasMore stays true.
                if (dialog.viewModel?.hasMore == true) { // 还有更多数据
                    dialog.viewModel?.loadPlaylists()
                }
            }
        }
    }

    private fun initEventContext() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3072).isSupported) {
            return
        }
        hostFragment?.let {
            // The key carries a fresh counter value, and the ViewModel lives in this dialog's
            // store, so each dialog gets its own one, released together with the dialog.
            val vm: PlaylistChooseViewModel = ViewModelProviders.of(this).get(PlaylistChooseViewModel::class.qualifiedName
                    + ViewModelIdGenerator.getCounter().getAndIncrement(), PlaylistChooseViewModel::class.java)
            // The view model receives the host's event context and the id of the playlist the user
            // is currently in.
            vm.init(it.eventContext, currPlaylistId)
            viewModel = vm
        }
    }

    private fun observeLiveData() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3068).isSupported) {
            return
        }
        // Observers are registered only when both the view model and the host fragment exist.
        viewModel?.let { vm ->
            hostFragment?.let {

                // All four observers are bound to this dialog's lifecycle.
                vm.playlistItems.observeNotNull(this) { list ->
                    if (PatchProxy.proxy(arrayOf(list), this, quickRedirect, false, 3064).isSupported) {
                        return@observeNotNull
                    }
                    // Each new list, like each new load state below, first makes sure the dialog
                    // window is selectable and showing, then updates the content.
                    showLoadingDialog()
                    adapter.setItems(list)
                }

                vm.toastMessage.observeNotNull(this) {
                    if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 3065).isSupported) {
                        return@observeNotNull
                    }
                    ToastHelper.showToast(it)
                }

                vm.loadState.observeNotNull(this) {
                    if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 3066).isSupported) {
                        return@observeNotNull
                    }
                    showLoadingDialog()
                    // Passes the load state to this fragment's state view, whose click handler set
                    // in initStateView calls loadPlaylists again.
                    setFragmentLoadState(this, it)
                }

                vm.addSuccess.observeNotNull(this) {
                    if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 3067).isSupported) {
                        return@observeNotNull
                    }
                    // A successful add closes the dialog; messages from the view model reach the
                    // user through the toast observer above.
                    dismissDialog()
                }
            }
        }
    }

    private fun showLoadingDialog() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3070).isSupported) {
            return
        }
        // setSelectable runs on every call, even when the window is already showing; show() runs
        // only when it is hidden.
        loadingDialog?.setSelectable(true)
        loadingDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    private fun initStateView() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3073).isSupported) {
            return
        }
        // getFragmentStateView may return null, and then no retry handler is set.
        getFragmentStateView(this)?.setOnStateViewClickListener(object : OnStateViewClickListener {
            override fun onStateViewClick(state: LoadState) {

                if (PatchProxy.proxy(arrayOf(state), this, quickRedirect, false, 3060).isSupported) {
                    return
                }
                viewModel?.loadPlaylists()
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fixRet = PatchProxy.proxy(arrayOf(savedInstanceState), this, quickRedirect, false, 3078)
        if (fixRet.isSupported) {
            return fixRet.result as Dialog
        }
        // Stored so that showLoadingDialog can reach the window; requireContext throws when the
        // fragment is not attached.
        loadingDialog = PlaylistChooseDialog(requireContext())
        return loadingDialog!!
    }

    /**
     * Has no proxy check and always returns the choose-playlist layout.
     */
    override fun getLayoutId(): Int {
        return ExploreResources.Layout2.explore_fragment_choose_playlist
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3080).isSupported) {
            return
        }
        super.onDestroyView()
    }

    private inner class Callback : PlaylistChooseAdapter.ChooseListener {

        override fun onPlaylistClick(position: Int, data: PlaylistItemData) {
            if (PatchProxy.proxy(arrayOf(position, data), this, quickRedirect, false, 3063).isSupported) {
                return
            }
            // A click does nothing when no tracks were handed to the dialog.
            if (tracks.isNullOrEmpty()) return
            // The outcome is not handled here; observeLiveData reacts to the view model's
            // addSuccess, toastMessage and loadState.
            viewModel?.addTracksToPlaylist(data.playlist, tracks)
        }

        override fun onAddClick() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3062).isSupported) {
                return
            }
            // Does nothing without a host fragment, which CreatePlaylistDialog.LAUNCHER.show needs
            // as its first argument.
            hostFragment?.let { fragment ->
                viewModel?.createPlaylist()
                // createPlaylist is called first. The create-playlist dialog for the same tracks
                // opens only from the callback given to addDismissCallbackAndHide, with null as
                // its second argument.
                addDismissCallbackAndHide {
                    if (PatchProxy.proxy(arrayOf(it), this, quickRedirect, false, 3061).isSupported) {
                        return@addDismissCallbackAndHide
                    }
                    CreatePlaylistDialog.LAUNCHER.show(fragment, null, tracks)
                }
            }
        }
    }
}
