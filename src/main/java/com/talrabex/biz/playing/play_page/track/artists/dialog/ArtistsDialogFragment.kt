/*
 * Shows a track's artists in a bottom sheet dialog. The companion show() puts the artist list into
 * the arguments bundle under "key_artists", together with the event context. It also stores the
 * host fragment in a field and shows the dialog on the host's child fragment manager. In
 * onPreCreate the fragment registers a close delegate and a presenter built with that host
 * fragment. The presenter reads the artists back from the arguments before it is added as a
 * listener.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.artists.dialog.close.CloseDialogDelegate
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.overlap.OverlapViewType

/**
 * Show artists of some track.
 */
class ArtistsDialogFragment : BaseDialogFragment(){

    /**
     * Only show() sets this, before the dialog is shown, and onPreCreate hands it to the
     * presenter. An instance made any other way passes null, so artist taps close the dialog
     * without opening the artist page.
     */
    private var hostFragment: BaseFragment? = null

    private var viewCache: HashMap<*, *>? = null

    override fun getLayoutId(): Int = PlayingResources.layout.playing_dialog__fragment_artists

    override fun getOverlapViewType(): OverlapViewType = OverlapViewType("artist_dialog")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        addListener(CloseDialogDelegate(this))
        val presenter = ArtistsDialogPresenter(this, hostFragment)
        // The list is filled from the arguments before the presenter is registered, so it is ready
        // when onViewReady hands it to the view model.
        presenter.restoreArtists()
        addListener(presenter)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Drop the default bottom sheet background so the layout's own one shows
        val bottomSheet = dialog?.findViewById<FrameLayout>(PlayingResources.id.design_bottom_sheet)
        bottomSheet?.background = null
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {

        fun show(hostFragment: BaseFragment, artists: List<Artist>, context: EventContext?) {
            val dialogFragment = ArtistsDialogFragment()
            val bundle = Bundle()
            // The artists are copied into an ArrayList because putParcelableArrayList accepts only
            // that type, so any List can be passed in.
            val items = ArrayList<Artist>()
            items.addAll(artists)
            // This key must match the one ArtistsDialogPresenter.restoreArtists reads; with a
            // different key the dialog would show no artists.
            bundle.putParcelableArrayList("key_artists", items)
            bundle.putEventContext(context)
            dialogFragment.arguments = bundle
            dialogFragment.hostFragment = hostFragment
            // The child fragment manager of the host is used, so the dialog lives under that host
            // fragment.
            val fragmentManager = hostFragment.childFragmentManager
            dialogFragment.show(fragmentManager, "ArtistsDialogFragment")
        }
    }
}
