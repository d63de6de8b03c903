package com.talrabex.biz.tb.net

import com.talrabex.biz.main.init.config.launch.LaunchApi
import com.talrabex.biz.main.launch.BoostSetting
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

/**
 * The genres and languages to offer: the boost setting of the launch answer.
 */
class TasteBuilderRepository {
    private val api by lazy { RetrofitClient.createService(LaunchApi::class.java) }

    fun loadBoost(): Observable<BoostSetting> = api.getLaunchInfo().map { it.boostSetting ?: BoostSetting() }
}
