/*
 * Empty NotificationStrategy implementation; the factory returns it for every device model.
 */
package com.talrabex.biz.playing.player.notification.strategy

class DefaultNotificationStrategy : NotificationStrategy {

}
