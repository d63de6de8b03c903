package com.talrabex.biz.playing.player.notification.strategy

/**
 * 用于在处理Notification展示时用于不同机型的策略
 */
interface NotificationStrategy {

}
