package com.talrabex.biz.playing.player

import android.content.Context
import android.content.Intent
import androidx.media.session.MediaButtonReceiver
import com.talrabex.biz.playing.player.notification.NotificationController

/**
 * Passes media button events on only while the notification is active.
 */

class BachMediaButtonReceiver : MediaButtonReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Button events are dropped, not passed to MediaButtonReceiver, while the notification is
        // inactive.
        if (!NotificationController.isActive()) {
            return
        }
        super.onReceive(context, intent)
    }
}
