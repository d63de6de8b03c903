/*
 * Adds a cancel bar to the host dialog's sheet container and keeps it in step with the sheet's
 * motion. The instance registers itself as a slide and state callback on the SheetHost in
 * onPreCreate and unregisters in onDetach. onCreate inflates the bar, whose text view dismisses
 * the host. While the sheet is dragged below its collapsed position, onSlide moves the bar down in
 * proportion, and onStateChanged puts it back once the sheet rests collapsed or expanded.
 */
package com.talrabex.biz.playing.more.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.sheet.SheetHost
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.util.ext.view.inflate
import kotlin.math.abs

class MoreBottomSheetCallback(
    private val hostFragment: DialogFragment,
    private val behavior: SheetHost
) : BottomSheetCallback(), FragmentComponent {

    /**
     * Null until addCancelButton finds the container; both sheet callbacks skip their work while
     * it is null.
     */
    private var cancelView: View? = null

    override fun onPreCreate(bundle: Bundle?) {
        super.onPreCreate(bundle)
        behavior.addCallback(this)
    }

    override fun onReadArguments(bundle: Bundle) {
        super.onReadArguments(bundle)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return super.onCreateView(layoutInflater, viewGroup, bundle)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        addCancelButton()
    }

    private fun addCancelButton() {
        hostFragment.dialog?.findViewById<FrameLayout>(PlayingResources.id.container)?.let { sheetLayout ->
            val cancelView = sheetLayout.inflate(PlayingResources.layout.playing_dialog_cancel, false).also {
                sheetLayout.addView(it)
            }

            // If the text view is absent, the bar still shows but has no dismiss action.
            cancelView.findViewById<TextView>(PlayingResources.id.playing_tv_cancel)?.setOnClickListener {
                hostFragment.dismiss()
            }
            this.cancelView = cancelView
        }
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        // Removed before the super call, undoing the registration made in onPreCreate.
        behavior.removeCallback(this)
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Below the collapsed position, push the cancel bar down along with the sheet
        if (slideOffset <= 0) {
            behavior.getBehavior()?.let {
                cancelView?.apply {
                    // slideOffset runs from 0 at collapsed to -1 at hidden. With peekHeight 300,
                    // an offset of -0.5 moves the bar 150 px down and -1 moves it 300.
                    translationY = abs(slideOffset) * it.peekHeight
                }
            }
        }
    }

    override fun onStateChanged(bottomSheet: View, state: Int) {
        // Dragging, settling and other states leave the current offset in place.
        if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_EXPANDED) {
            cancelView?.apply {
                translationY = 0F
            }
        }
    }
}
