/*
 * Gives components the dialog's bottom sheet behavior, which may be null.
 */
package com.talrabex.biz.playing.more.sheet

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

interface BehaviorProvider {
    fun getBehavior(): BottomSheetBehavior<FrameLayout>?
}
