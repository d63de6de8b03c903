/*
 * Callbacks through which notification code posts a notification, switches foreground state and
 * reports dismissal.
 */
package com.talrabex.biz.playing.player.notification

import android.app.Notification

interface NotificationCallback {
    fun showNotification(id: Int, notification: Notification)
    fun setForeground(foreground: Boolean)
    fun onNotificationDismissed()
}
