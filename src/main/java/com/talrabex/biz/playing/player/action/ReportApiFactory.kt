/*
 * Creates the ReportActionApi with RetrofitClient, as a function object that can be passed
 * straight to lazy.
 */
package com.talrabex.biz.playing.player.action

import com.talrabex.biz.playing.player.action.api.ReportActionApi
import com.talrabex.common.net.retrofit.RetrofitClient

object ReportApiFactory : () -> ReportActionApi{
    override fun invoke(): ReportActionApi {
        return RetrofitClient.createService(ReportActionApi::class.java)
    }

}
