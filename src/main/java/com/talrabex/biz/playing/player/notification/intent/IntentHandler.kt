package com.talrabex.biz.playing.player.notification.intent

import android.content.Intent
import com.talrabex.common.service.base.api.ServiceLifecycle2

/**
 * 用于处理Notification中的intent行为
 */
interface IntentHandler : ServiceLifecycle2 {
	/**
	 * Receives the intents raised by notification actions, alongside the ServiceLifecycle2
	 * callbacks.
	 */
	fun handleIntent(intent: Intent)
}
