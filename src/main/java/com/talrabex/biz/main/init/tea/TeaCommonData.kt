/*
 * Adds user_vip_status to an event's common JSON. It uses the current subscription's vipStage if
 * non-empty, otherwise VIP or FREE depending on isVip. It returns the same object so calls can
 * chain.
 */
package com.talrabex.biz.main.init.tea

import com.talrabex.biz.entitlement.EntitlementServices.getEntitlementManager
import com.talrabex.common.arch.db.entity.VipStatus
import org.json.JSONObject

fun JSONObject.fillTeaCommonData(): JSONObject {
  val userVipStatus = (getEntitlementManager()?.getCurrentSubscription()?.vipStage ?: "").let {
    when {
      it.isNotEmpty() -> {
        it
      }
      getEntitlementManager()?.isVip() == true -> {
        VipStatus.VIP.value
      }
      else -> VipStatus.FREE.value
    }
  }
  put("user_vip_status", userVipStatus)
  return this
}
