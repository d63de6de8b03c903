/*
 * Mutable holder for the /luna/me payload in which every section is nullable; toUser copies
 * myInfo, myStats and redeemFreevipInfo into a User.
 */
package com.talrabex.biz.me.account.me

import com.talrabex.biz.me.tab.profile.net.UserStats
import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.user.UserCounts
import com.talrabex.common.arch.net.entity.user.UserInfo

class GetMeResponse : BaseResponse() {

    var myInfo: UserInfo? = null

    var myStats: UserCounts? = null

    /**
     * This is a different UserInfo type from the one myInfo uses, so it is written fully
     * qualified.
     */
    var myProfile: com.talrabex.biz.me.tab.profile.net.UserInfo? = null

    var redeemFreevipInfo: UserStats? = null
}
