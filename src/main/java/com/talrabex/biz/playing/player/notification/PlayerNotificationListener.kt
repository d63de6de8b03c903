/*
 * Joins play-queue observation and the service lifecycle with hooks to register a
 * NotificationCallback and to refresh the notification for a playable that may be null.
 */
package com.talrabex.biz.playing.player.notification

import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * Player notification 监听管理器
 */
interface PlayerNotificationListener : PlayQueueObserver, ServiceLifecycle {
    fun setNotificationCallback(callback: NotificationCallback)
    fun updateNotification(playable: IPlayable?)
}
