/*
 * Room type converter mapping both Popup columns to JSON text through JsonConverter.
 */
package com.talrabex.biz.entitlement.db

import com.talrabex.biz.entitlement.entity.Popup
import com.talrabex.common.arch.db.cache.JsonConverter

class SubscriptionOfferDao : JsonConverter<Popup>(Popup::class.java)
