/*
 * Receives overlap show and dismiss events; onShow defaults to doing nothing.
 */
package com.talrabex.common.ui.overlap

interface OverlapListener {

    fun onDismiss(overlapViewType: OverlapViewType)

    fun onShow(type: OverlapViewType) {
    }
}
