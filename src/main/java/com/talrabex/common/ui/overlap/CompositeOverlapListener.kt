/*
 * Fans each show and dismiss event out to every listener in its list, iterating a copy-on-write
 * snapshot that later list changes do not disturb.
 */
package com.talrabex.common.ui.overlap

import java.util.concurrent.CopyOnWriteArrayList

internal class CompositeOverlapListener : OverlapListener {

    private val listeners = CopyOnWriteArrayList<OverlapListener>()

    override fun onDismiss(overlapViewType: OverlapViewType) {
        listeners.forEach { it.onDismiss(overlapViewType) }
    }

    override fun onShow(type: OverlapViewType) {
        listeners.forEach { it.onShow(type) }
    }
}
