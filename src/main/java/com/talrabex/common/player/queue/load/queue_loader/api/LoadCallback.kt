package com.talrabex.common.player.queue.load.queue_loader.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue

/**
 * 用来获取加载列表的监听
 */
interface LoadCallback {

    /**
     * 开始获取数据
     */
    fun onLoadStart(isFirstPage: Boolean, playSource: PlaySource) {}

    /**
     * 获取数据失败
     */
    fun onLoadError(isFirstPage: Boolean, playSource: PlaySource, error: Throwable) {}

    /**
     * 获取数据成功
     */
    fun onLoadSuccess(isFirstPage: Boolean, playSource: PlaySource, queue: PlayableQueue) {}
}
