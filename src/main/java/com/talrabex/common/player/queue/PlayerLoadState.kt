/*
 * A queue load snapshot: a loading flag plus an error, which is null when there is none.
 */
package com.talrabex.common.player.queue

data class PlayerLoadState(
    val isLoading: Boolean,
    val error: Throwable?,
)
