/*
 * Shows a bottom action sheet of actions for one artist: a header with avatar and name, and a list
 * of menu rows. show() hands the artist to a new instance before it is shown. onViewCreated then
 * gets a fragment-scoped ArtistMenuViewModel, passes the artist to it, builds the header and list,
 * and observes the view model's LiveData to fill them. Row clicks go to addListener. It either
 * toggles follow through the view model, opens the share panel through the parent fragment's
 * navigator, or shows a toast.
 */
package com.talrabex.biz.explore.menu.artist

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.holder.MenuAdapter
import com.talrabex.biz.share.ShareServiceHelper
import com.talrabex.biz.share.toSharePanelMeta
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.ui.actionsheet.EmptyActionSheetDialog
import com.talrabex.common.ui.overlap.OverlapViewType

class ArtistMenuDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in initEventContext, which runs before observeLiveData, so the observers attach to
     * this instance.
     */
    private var viewModel: ArtistMenuViewModel? = null
    private var adapter: MenuAdapter? = null
    private var menuHeader: MoreMenuArtistView? = null
    /**
     * Set only by show(). If it is null, setArtist is skipped and the view model keeps whatever
     * artist it already holds.
     */
    private var artist: Artist? = null
    private val menuClickListener: MenuAdapter.MenuClickListener = object : MenuAdapter.MenuClickListener {
        override fun onItemClick(position: Int, menuItem: MenuItem) {
            addListener(menuItem)
        }
    }

    override fun getOverlapViewType(): OverlapViewType {
        return OverlapViewType("artist_menu_dialog")
    }

    override fun getLayoutId(): Int {
        return R.layout.explore_fragment_artist_menu
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return EmptyActionSheetDialog(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here: the view model must exist before observeLiveData, and the header and
        // adapter must be assigned before the observers call them through null-safe calls.
        initEventContext()
        initViews(view)
        observeLiveData()
    }

    private fun initEventContext() {
        val viewModel = ViewModelProviders.of(this).get(ArtistMenuViewModel::class.java)
        this.artist?.let {
            viewModel.setArtist(it)
        }
        this.viewModel = viewModel
    }

    private fun observeLiveData() {
        viewModel?.apply {
            menuState.observeNotNull(this@ArtistMenuDialogFragment) {
                menuHeader?.bindData(it)
            }
            menuItems.observeNotNull(this@ArtistMenuDialogFragment) {
                adapter?.setItems(it)
            }
        }
    }

    private fun initViews(view: View) {
        initHeader(view)
        initRecyclerView(view)
    }

    private fun initRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.explore_rv_artist_menu)
        adapter = MenuAdapter(menuClickListener)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // No animator, so replacing the whole row list after a follow change just redraws the
        // rows.
        recyclerView.itemAnimator = null
    }

    private fun initHeader(view: View) {
        menuHeader = view.findViewById(R.id.explore_mav_menu_header)
    }

    private fun addListener(menuItem: MenuItem) {
        when (menuItem) {
            // Follow and unfollow share one branch because toggleFollow picks the direction from
            // the artist's current state.
            MenuItem.followArtistItem,
            MenuItem.unfollowArtistItem -> {
                viewModel?.toggleFollow()
                dismissDialog()
            }
            MenuItem.artistShareItem -> {
                viewModel?.getArtist()?.let { artist ->
                    artist.toSharePanelMeta().let { sharePanelMeta ->
                        this.parentFragment?.getNavigator()?.let {
                            ShareServiceHelper.getShareService()?.showSharePanel(it, sharePanelMeta)
                            dismissDialog()
                        }
                    }
                }
            }
            MenuItem.reportArtistItem -> {
                // The sheet stays open after this toast.
                ToastHelper.showToast(R.string.load_hint_developing)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun show(navigator: BaseFragment, artist: Artist) {
            ArtistMenuDialogFragment().apply {
                // Set before show() so the field is filled by the time onViewCreated passes it to
                // the view model. The fragment tag is null.
                this.artist = artist
            }.show(navigator.childFragmentManager, null)
        }
    }
}
