/*
 * Queue-loading error tied to a PlayerDataSource; a null errorCode falls back to 2100204.
 */
package com.talrabex.common.arch.error

import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource

class QueueLoadError(val dataSource: PlayerDataSource, errorCode: Int? = null,
                     msg: String? = null, cause: Throwable? = null
) : BaseLunaError(errorCode ?: 2100204, msg, cause){
}
