/*
 * Picks the search queue's display name from the personal-recommendation setting and resolves it
 * from string resources on each call.
 */
package com.talrabex.biz.search.queue_loader

import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.R
import com.talrabex.common.util.ext.getString4

/**
 * 搜索结果页通用的播放队列名：
 * - 未开启个性化推荐 → search_queue_name_recommend_off
 * - 开启个性化推荐 → search_queue_name
 */
internal object SearchQueueName {
  fun getQueueName(): String {
    return resolveQueueName()
  }

  private fun resolveQueueName(): String {
    val route = PrivacyServiceProvider.getPrivacyService()
    // Only a status of exactly 0 counts as off. A missing privacy service yields null, so the
    // personalized name is used.
    val isRecommendOff = route?.getPersonalRecommendStatus() == 0
    val resId = if (isRecommendOff) R.string.search_queue_name_recommend_off else R.string.search_queue_name
    return getString4(resId)
  }
}
