/*
 * Callback contract that receives the old and new VipStatus together with the UserSubscription
 * behind the change.
 */
package com.talrabex.biz.entitlement.listener

import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.common.arch.db.entity.VipStatus

/**
 * 检测到账号的 Vip 状态发生变化，此方法会收到回调
 */
interface EntitlementListener {
    fun onEntitlementStatesChanged(
        oldStates: VipStatus,
        newStates: VipStatus,
        subsInfo: UserSubscription
    )
}
