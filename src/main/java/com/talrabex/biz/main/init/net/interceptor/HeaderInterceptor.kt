/*
 * Adds headers to each request before passing it on down the chain. It copies the request's header
 * list, appends to the copy, and proceeds with a request rebuilt from that list. The added headers
 * are an API version, optional test environment routing headers, the personal recommendation
 * status, a basic mode flag and, for tier test users only, a configured tier header.
 */
package com.talrabex.biz.main.init.net.interceptor

import com.bytedance.retrofit2.b.a_2
import com.bytedance.retrofit2.client.b
import com.bytedance.retrofit2.u
import com.talrabex.biz.main.init.net.ttnet.TtnetDepend
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.arch.config.TestUserTierModeConfig
import com.talrabex.common.arch.config.TtEnvConfig
import com.talrabex.common.net.retrofit.RetrofitClient

class HeaderInterceptor : a_2 {
    @Throws(Exception::class)
    override fun intercept(chain: a_2.a_3): u<*> {
        val request = chain.a()
        val headers = request.headers.toMutableList()
        // Headers are appended in this order: version, env headers, recommendation status, basic
        // mode, then tier. With no privacy service, the status header sends 1 and basic mode sends
        // 0.
        headers.add(
            b(
                "x-luna-api-version",
                RetrofitClient.getVersion()
            )
        )
        // 切换环境参数
        addEnvHeaders(headers, chain)
        // 非个性化推荐/推荐来源
        headers.add(
            b(
                "personal-recommend-status",
                (PrivacyServiceProvider.getPrivacyService()?.getPersonalRecommendStatus() ?: 1).toString()
            )
        )
        //基础模式
        headers.add(
            b(
                "x-luna-base-mode",
                if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode(false) == true) "1" else "0"
            )
        )

        if (TestUserTierModeConfig.instance.isTierTestUser()){
            headers.add(
                b(
                    TestUserTierModeConfig.instance.getTierHeaderName(),
                    TestUserTierModeConfig.instance.getTierHeaderValue()
                )
            )
        }

        return chain.a(request.newBuilder().a(headers).b())
    }

    private fun addEnvHeaders(headers: MutableList<b>, chain: a_2.a_3) {
        val ttEnv = TtEnvConfig.instance.getTtEnv()
        // An empty tt env means no env headers are added at all, in BOE or not.
        if (ttEnv.isEmpty()) return

        val isBoe = EnvironmentConfig.instance.isBoe()
        // In BOE, URLs that TtnetDepend reports as bypass get no env headers. Outside BOE, every
        // request gets them once ttEnv is non-empty.
        if (isBoe && TtnetDepend.isBypassUrl(chain.a().url)) return

        headers.add(b("x-tt-env", ttEnv))

        // Exactly one of x-use-boe or x-use-ppe follows x-tt-env, chosen by the same BOE flag and
        // always with the value 1.
        if (isBoe) {
            headers.add(b("x-use-boe", "1"))
        } else {
            headers.add(b("x-use-ppe", "1"))
        }
    }
}
