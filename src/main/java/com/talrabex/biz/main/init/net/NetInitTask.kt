/*
 * Sets up networking in the application-create stage, after the config and Gson tasks. Retrofit is
 * set up first, with its host provider, its interceptor list and an error converter. Then the
 * TTNet engine and NetworkManager are initialised. Both hosts are built as HTTPS URLs: the
 * production one comes from HostConfig and the BOE one from a fixed host name.
 */
package com.talrabex.biz.main.init.net

import android.app.Application
import android.content.Context
import com.talrabex.biz.main.init.config.HostConfig
import com.talrabex.biz.main.init.net.interceptor.HeaderInterceptor
import com.talrabex.biz.main.init.net.ttnet.TtnetDepend
import com.talrabex.biz.main.init.region.RegionInterceptor
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.net.ServerTimeSynchronizer
import com.talrabex.common.arch.net.UrlEncodeInterceptor
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask
import com.talrabex.common.net.retrofit.RetrofitClient

/**
 * 网络栈初始化任务。
 * 先设置 Retrofit 的 API 地址与拦截器，再初始化 TTNet 网络引擎与 NetworkManager。
 */
class NetInitTask(context: Context, private val mApplication: Application) :
    InitTask(context, "NetInitTask", false) {
    override fun stage(): InitStage = ApplicationOnCreate

    override fun dependencies(): List<String> {
        return listOf("ConfigInitTask", "GsonInitTask")
    }

    override fun run() {
        // 设置下 API、拦截器等
        setupRetrofit()
        // 初始化网络栈
        initNetworkStack()
    }

    private fun initNetworkStack() {
        TtnetDepend.init(mApplication)
        NetworkManager.init(context)
    }

    private fun setupRetrofit() {
        // RetrofitClient.init receives the interceptors in this list order, starting with
        // HeaderInterceptor and ending with the URL encode interceptor.
        val interceptors = listOf(HeaderInterceptor(), ServerTimeSynchronizer, RegionInterceptor, UrlEncodeInterceptor())
        val apiHostProvider = ApiHostProvider(
            buildHttpsUrl(HostConfig.apiHost),
            buildHttpsUrl("test-host.example")
        )
        RetrofitClient.init(apiHostProvider, interceptors, ErrorConverter::toLunaError)
    }

    private fun buildHttpsUrl(host: String): String {
        return "https://$host"
    }
}
