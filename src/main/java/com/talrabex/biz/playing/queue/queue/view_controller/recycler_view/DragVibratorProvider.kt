/*
 * Supplies the device vibrator, or null, as a function object so a caller can defer and cache the
 * lookup with lazy.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view

import android.os.Vibrator
import com.talrabex.common.arch.util.getVibrator

internal object DragVibratorProvider : () -> Vibrator? {
    override fun invoke(): Vibrator? {
        return getVibrator()
    }
}
