/*
 * Lets callers read a bottom sheet container, which may be null.
 */
package com.talrabex.biz.playing.more.bottom_view

import android.widget.FrameLayout

interface BottomSheetProvider {
    fun getBottomSheet(): FrameLayout?
}
