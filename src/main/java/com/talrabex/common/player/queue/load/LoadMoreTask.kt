/*
 * Pairs a load request's first-page flag with the play source it targets.
 */
package com.talrabex.common.player.queue.load

import com.talrabex.common.player.PlaySource

data class LoadMoreTask(val isFirstPage: Boolean, val playSource: PlaySource)
