package com.talrabex.common.util.click

import android.view.View
import com.talrabex.common.util.ext.view.DEFAULT_CLICK_INTERVAL
import com.talrabex.common.util.ext.view.DeduplicateClickListener

/**
 * A click listener that drops taps coming within DEFAULT_CLICK_INTERVAL of the last one taken.
 */
abstract class DebouncedClickListener : View.OnClickListener {
    private val deduplicate = DeduplicateClickListener(DEFAULT_CLICK_INTERVAL, { onDebouncedClick(it) }, false)

    override fun onClick(v: View) = deduplicate.onClick(v)

    abstract fun onDebouncedClick(v: View?)
}
