/*
 * A no-argument callback that PlayingHistoryManager takes through addListener and removeListener.
 */
package com.talrabex.biz.playing

interface PlayingListener {
    fun onChanged()
}
