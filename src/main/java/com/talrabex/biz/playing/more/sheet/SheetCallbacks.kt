/*
 * Lets components register and unregister bottom sheet callbacks without holding the behavior
 * itself.
 */
package com.talrabex.biz.playing.more.sheet

import com.google.android.material.bottomsheet.BottomSheetBehavior

interface SheetCallbacks {
    fun addCallback(callback: BottomSheetBehavior.BottomSheetCallback)

    fun removeCallback(callback: BottomSheetBehavior.BottomSheetCallback)
}
