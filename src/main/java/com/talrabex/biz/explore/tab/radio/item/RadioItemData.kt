/*
 * Wraps a Radio and its display values as a list item and sets how diffing treats it. Identity is
 * the radio plus its requestId. Content is compared only by the WaveViewState reference, and a
 * changed state produces a WavePayload.
 */
package com.talrabex.biz.explore.tab.radio.item

import com.talrabex.common.arch.db.entity.Radio
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.diff.DiffItem
import com.talrabex.common.ui.view.wave.WaveViewState

class RadioItemData(
    val radio: Radio,
    val title: String,
    val coverUri: String,
    val backgroundColor: Int,
    val waveViewState: WaveViewState
) : AdapterItem(0) {

    override fun isSameItem(oldData: DiffItem): Boolean {
        if (oldData !is RadioItemData) {
            return false
        }
        // Identity uses equals, so title, cover and colour play no part.
        return this == oldData
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        // Two items have the same content only when they share one WaveViewState instance. An
        // equal but new state object counts as a change.
        return when (oldData) {
            is RadioItemData -> waveViewState === oldData.waveViewState
            else -> false
        }
    }

    override fun payloadFrom(position: Int, oldData: DiffItem): Any? {
        return when (oldData) {
            is RadioItemData -> {
                // When the state reference is unchanged, the payload holds null, and the view
                // holder skips it.
                val waveState = if (waveViewState !== oldData.waveViewState) {
                    waveViewState
                } else {
                    null
                }
                WavePayload(waveState)
            }
            else -> null
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is RadioItemData) {
            other.radio == radio && other.radio.requestId() == radio.requestId()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // This hash uses the same two values as equals, so items that are equal hash alike.
        return radio.hashCode() * 31 + radio.requestId().hashCode()
    }

    class WavePayload(val state: WaveViewState?)
}
