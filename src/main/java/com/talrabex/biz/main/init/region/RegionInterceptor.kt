/*
 * Publishes, through a LiveData flag, whether the latest network response carried the
 * region-restriction status code; RegionServiceImpl observes this flag. Because postValue is used,
 * observers receive it on the main thread, and only the last of several quick posts may arrive.
 */
package com.talrabex.biz.main.init.region

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.retrofit2.b.a_2
import retrofit2.Response
import com.talrabex.common.arch.net.BaseResponse

object RegionInterceptor : a_2 {

  /** 拦截地区限制错误码**/
  private const val regionMissCode = 1000010

  private val regionState = MutableLiveData<Boolean>(false)

  fun getRegionState(): LiveData<Boolean> = regionState

  override fun intercept(chain: a_2.a_3): Response<*> {
    val request = chain.a()
    val response = chain.a(request)
    // share_info responses leave the region state untouched
    request.url.run {
      if (contains("/luna/share_info")) return response
    }
    val statusCode = response.body().let {
      when (it) {
        is BaseResponse -> it.statusCode
        else -> null
      }
    }
    // Every other response resets the flag to false, including a null body or one that is not a
    // BaseResponse, so true lasts only until the next response.
    regionState.postValue(
      when (statusCode) {
        regionMissCode -> true
        else -> false
      }
    )
    return response
  }
}
