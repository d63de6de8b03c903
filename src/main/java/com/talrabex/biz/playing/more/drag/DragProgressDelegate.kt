/*
 * Ties a Lottie drag indicator and a tap-to-dismiss area to a bottom-sheet dialog's movement. The
 * component joins the host's sheet callbacks in onCreate and leaves them in onDestroy.
 * onViewCreated binds the click handler and sets the animation to its midpoint. onSlide then
 * advances it as the sheet is dragged upward.
 */
package com.talrabex.biz.playing.more.drag

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.sheet.SheetHost
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.ui.LottieView

class DragProgressDelegate(
    private val hostFragment: DialogFragment,
    private val behavior: SheetHost
) : BottomSheetBehavior.BottomSheetCallback(),
    FragmentComponent {

    private var progressView: LottieView? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        behavior.addCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDismissClick(view)
        bindProgressView(view)
    }

    private fun bindDismissClick(view: View) {
        val dragContainer =
            view.findViewById<FrameLayout>(PlayingResources.id.playing_drag_container_view)
        dragContainer?.setOnClickListener {
            // Taps dismiss only a fully expanded sheet, and nothing happens if the host returns no
            // behavior.
            if (behavior.getBehavior()?.state == BottomSheetBehavior.STATE_EXPANDED) {
                hostFragment.dismiss()
            }
        }
    }

    private fun bindProgressView(view: View) {
        progressView = view.findViewById(PlayingResources.id.playing_drag_view)
        // The midpoint matches slide offset 0, where the mapping in onSlide begins.
        progressView?.setProgress(0.5F)
    }

    override fun onStateChanged(view: View, newState: Int) {}
    override fun onSlide(view: View, slideOffset: Float) {
        // Map an upward slide offset of 0..1 onto the animation's second half
        if (slideOffset >= 0F) {
            // An offset of 0.4 gives 0.7 and an offset of 1 gives 1.0. Negative offsets leave the
            // progress where it was.
            var progressVal = 0.5F + (slideOffset / 2)
            progressView?.setProgress(progressVal)
        }
    }

    override fun onDestroy() {
        behavior.removeCallback(this)
        super.onDestroy()
    }

    companion object

}
