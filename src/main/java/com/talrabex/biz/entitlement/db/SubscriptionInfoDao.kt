/*
 * Room type converter mapping Banner fields to JSON text through JsonConverter.
 */
package com.talrabex.biz.entitlement.db

import com.talrabex.biz.entitlement.entity.Banner
import com.talrabex.common.arch.db.cache.JsonConverter

class SubscriptionInfoDao : JsonConverter<Banner>(Banner::class.java)
