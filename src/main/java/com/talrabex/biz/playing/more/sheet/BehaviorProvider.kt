package com.talrabex.biz.playing.more.sheet

import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal interface BehaviorProvider {
    /**
     * Callers must handle null when no behavior exists.
     */
    fun getBehavior(): BottomSheetBehavior<FrameLayout>?
}
