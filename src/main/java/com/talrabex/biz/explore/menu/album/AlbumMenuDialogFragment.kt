/*
 * Shows an action-sheet dialog for one album, with a header showing cover, title and artists above
 * a list of menu rows. show() stores the album on a new instance, and onViewCreated passes it to
 * AlbumMenuViewModel. The view model's two LiveData streams feed the header view and the
 * MenuAdapter. Taps on rows come back through listener into addListener.
 */
package com.talrabex.biz.explore.menu.album

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.R as ExploreR
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.holder.MenuAdapter
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.ui.actionsheet.EmptyActionSheetDialog
import com.talrabex.common.ui.overlap.OverlapViewType

class AlbumMenuDialogFragment : BaseDialogFragment() {

    /**
     * Created in initViewModel and scoped to this fragment; observeData does nothing while it is
     * null.
     */
    private var viewModel: AlbumMenuViewModel? = null
    private var moreMenuView: MoreMenuAlbumView? = null
    private var adapter: MenuAdapter? = null

    /**
     * Set only by show() before the dialog is attached and not put into arguments, so an instance
     * recreated without show() sees null and skips loadAlbum.
     */
    private var album: Album? = null

    private val listener = object : MenuAdapter.MenuClickListener {
        override fun onItemClick(position: Int, holderData: MenuItem) {
            addListener(holderData)
        }
    }

    override fun getOverlapViewType(): OverlapViewType {
        return OverlapViewType("album_menu_dialog")
    }

    override fun getLayoutId() = ExploreR.layout.explore_fragment_album_menu

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return EmptyActionSheetDialog(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel must run before observeData, which reads viewModel through a safe call and
        // registers no observers when it is null.
        initViewModel()
        initViews(view)
        observeData()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AlbumMenuViewModel::class.java)
        album?.let { viewModel?.loadAlbum(it) }
    }

    private fun initViews(
        view: View
    ) {
        findMoreMenuView(view)
        setupRecyclerView(view)
    }

    private fun setupRecyclerView(view: View) {
        val rvTrackMenuList =
            view.findViewById<RecyclerView>(ExploreR.id.explore_rv_track_menu)
        adapter = MenuAdapter(listener)
        rvTrackMenuList.adapter = adapter
        rvTrackMenuList.layoutManager = LinearLayoutManager(context)
    }

    private fun findMoreMenuView(
        view: View
    ) {
        moreMenuView =
            view.findViewById(ExploreR.id.explore_more_menu_album_view)
    }

    private fun observeData() {
        viewModel?.let {
            // Each emitted list goes straight to the adapter; the inner it is the list and shadows
            // the view model's it.
            it.menuItemsLiveData.observeNotNull(this) { adapter?.setItems(it) }
            it.albumLiveData.observeNotNull(this) { moreMenuView?.bindData(it) }
        }
    }

    private fun addListener(item: MenuItem) {
        // Items that are not available yet only show a hint
        if (item == MenuItem.reportAlbumItem) {
            ToastHelper.showToast(ExploreR.string.load_hint_developing)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun show(navigator: BaseFragment, album: Album) {
            val albumMenuDialog = AlbumMenuDialogFragment()
            albumMenuDialog.album = album
            // Attached to the caller's child fragment manager, so the dialog belongs to that
            // fragment; no tag is given.
            albumMenuDialog.show(navigator.childFragmentManager, null)
        }
    }
}
