package com.talrabex.biz.playing.player.notification.intent

import android.content.Intent
import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * 用于处理Notification中的intent行为
 */
interface IntentHandler : ServiceLifecycle {
	/**
	 * Receives the intents raised by notification actions, alongside the ServiceLifecycle
	 * callbacks.
	 */
	fun handleIntent(intent: Intent)
}
