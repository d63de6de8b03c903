/*
 * Picks a NotificationStrategy by matching the lowercased, trimmed device model, and logs that
 * model first.
 */
package com.talrabex.biz.playing.player.notification.strategy

import android.os.Build
import com.talrabex.common.logger.LazyLogger

/**
 * 用于创建notification的策略工厂类
 */
object NotificationStrategyFactory {
	fun createStrategy(): NotificationStrategy {
		val model = Build.MODEL.lowercase().trim()
		LazyLogger.d("NotificationStrategyFactory") { "model: $model" }
		// Both listed models and the fallback branch yield DefaultNotificationStrategy, so every
		// device gets it.
		return when (model) {
			"m2102k1c" -> DefaultNotificationStrategy()
			"vivo 1723" -> DefaultNotificationStrategy()
			else -> DefaultNotificationStrategy()
		}
	}
}
