/*
 * Loads launch info through a cached network request, and on completion or failure sets launchDone
 * and calls onComplete on each callback in listeners. These side effects sit inside the returned
 * Observable, so nothing happens until a caller subscribes, and each subscription repeats them.
 */
package com.talrabex.biz.main.init.config.launch

import com.talrabex.biz.main.launch.GetLaunchResponse
import com.talrabex.biz.main.launch.LaunchCallback
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.PathCacheKeyProvider
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable
import java.util.concurrent.CopyOnWriteArrayList

object LaunchRepository: BaseRepository() {
    private var TAG = "LaunchRepository"
    override fun getTag(): String = TAG

    /**
     * Built lazily, on the first call to loadLaunchInfo.
     */
    private val api: LaunchApi by lazy {
        RetrofitClient.createService(LaunchApi::class.java)
    }

    private val listeners = CopyOnWriteArrayList<LaunchCallback>()

    private var launchDone = false

    fun loadLaunchInfo(strategy: LoadStrategy = LoadStrategy.defaultStrategy()):Observable<GetLaunchResponse>{
        //缓存30天
        val NET_CACHE_TIMEOUT = 30 * 24 * 60 * 60 * 1000L
        return CachedNetRequest(api.getLaunchInfo(), GetLaunchResponse::class.java, strategy,
            PathCacheKeyProvider(), NET_CACHE_TIMEOUT, false)
            .retry(1)
            .doOnComplete {
                launchDone = true
                listeners.forEach {
                    it.onComplete()
                }
            }
            .doOnError {
                //加载失败也是done，同时是否已经更新了配置，以获取到的配置信息释为准，调用方自己去问
                launchDone = true
                listeners.forEach {
                    it.onComplete()
                }
            }
    }
}
