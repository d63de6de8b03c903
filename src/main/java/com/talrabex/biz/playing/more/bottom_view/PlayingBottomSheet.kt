/*
 * Shapes the host dialog's bottom sheet container once onCreate runs. It finds the view in the
 * dialog by id, drops its background unless one is wanted, sets its layout height and caps the
 * sheet behavior's maximum height. The found view is cached for getBottomSheet, so that method
 * returns null before onCreate and whenever the dialog or the view is missing. Every other
 * lifecycle callback only forwards to the FragmentComponent default.
 */
package com.talrabex.biz.playing.more.bottom_view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.sheet.BehaviorProvider
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.biLet

/**
 * maxHeight defaults to three quarters of the screen height read at construction, so a 2400 px
 * screen gives 1800. Passing null leaves the behavior's maximum untouched.
 */
class PlayingBottomSheet(
    private val hostFragment: DialogFragment,
    private val peekHeight: Int = WRAP_CONTENT,
    private val hasBackground: Boolean = false,
    private val maxHeight: Int? = (ScreenUtil.getScreenHeight() * 0.75F).toInt(),
    private val behaviorProvider: BehaviorProvider
) : BottomSheetProvider, FragmentComponent {

    /**
     * Written only by configureSheet, so it stays null if the lookup fails.
     */
    private var bottomSheetLayout: FrameLayout? = null

    override fun onPreCreate(bundle: Bundle?) {
        super.onPreCreate(bundle)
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
        // Depends on the host's dialog already existing; otherwise configureSheet does nothing.
        configureSheet()
    }

    private fun configureSheet() {
        hostFragment.dialog?.findViewById<FrameLayout>(PlayingResources.id.design_bottom_sheet)?.let {
            bottomSheetLayout = it
            if (!hasBackground) {
                it.background = null
            }
            // peekHeight is used here as the container's layout height; the behavior's own peek
            // height is not changed.
            it.layoutParams.height = peekHeight
            // Applied only when both the behavior and the height are present
            (behaviorProvider.getBehavior() to maxHeight).biLet { behavior, max ->
                behavior.maxHeight = max
            }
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
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getBottomSheet(): FrameLayout? = bottomSheetLayout
}
