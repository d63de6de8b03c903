/*
 * Sets up the download stack from one DownloadInitArgs value. init registers a
 * DownloadConfigAdapter that answers config queries from the args, then builds the downloader from
 * the context with an EventForwarder attached, so the config is registered before the downloader
 * is built. Each method first offers its call to the proxy. When the proxy reports support, that
 * method's own work is skipped, so a supported init skips both steps.
 */
package com.talrabex.common.download

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.downloader.downloader.w
import org.json.JSONObject

object DownloadInitializer {

  @JvmField
  var redirector: ChangeQuickRedirect? = null

  fun init(args: DownloadInitArgs) {
    if (PatchProxy.proxy(arrayOf(args), this, redirector, false, 17733).isSupported) {
      return
    }
    registerConfig(args)
    initDownloader(args.context)
  }

  private fun initDownloader(context: Context) {
    if (PatchProxy.proxy(arrayOf(context), this, redirector, false, 17732).isSupported) {
      return
    }
    // 初始化 Downloader
    com.ss.android.socialbase.downloader.downloader.h.a(
        com.ss.android.socialbase.downloader.downloader.i(context)
            .a(com.ss.android.socialbase.ttnet.b() as w)
            .a(EventForwarder() as com.ss.android.socialbase.downloader.f.b)
    )
  }

  private fun registerConfig(args: DownloadInitArgs) {
    if (PatchProxy.proxy(arrayOf(args), this, redirector, false, 17734).isSupported) {
      return
    }
    // The adapter keeps a reference to args, so every later getter call reads these same values.
    com.ss.android.socialbase.a.a_2.a().a(DownloadConfigAdapter(args) as com.ss.android.socialbase.a.b)
  }

  /**
   * Forwards each event name and its three JSON objects unchanged, nulls included, to the result
   * of a_2.a(), which registerConfig also calls.
   */
  private class EventForwarder : com.ss.android.socialbase.downloader.f.b {
    override fun a(name: String?, first: JSONObject?, second: JSONObject?, third: JSONObject?) {
      if (PatchProxy.proxy(
              arrayOf(name, first, second, third),
              this,
              redirector,
              false,
              17731
          ).isSupported
      ) {
        return
      }
      com.ss.android.socialbase.a.a_2.a().a(name, first, second, third)
    }

    companion object {
      @JvmField
      var redirector: ChangeQuickRedirect? = null
    }
  }

  /**
   * Answers each getter from one DownloadInitArgs field, unless the proxy supplies the value. In
   * order, a through g return context, aid, deviceId, channel, updateVersionCode, appVersionName
   * and packageName.
   */
  private class DownloadConfigAdapter(private val args: DownloadInitArgs) : com.ss.android.socialbase.a.b {
    override fun a(): Context {
      val result = PatchProxy.proxy(arrayOf(), this, redirector, false, 17730)
      if (result.isSupported) {
        return result.result as Context
      }
      return args.context
    }

    override fun b(): String {
      val result = PatchProxy.proxy(arrayOf(), this, redirector, false, 17727)
      if (result.isSupported) {
        return result.result as String
      }
      return args.aid
    }

    override fun c(): String {
      val result = PatchProxy.proxy(arrayOf(), this, redirector, false, 17729)
      if (result.isSupported) {
        return result.result as String
      }
      return args.deviceId
    }

    override fun d(): String {
      val result = PatchProxy.proxy(arrayOf(), this, redirector, false, 17724)
      if (result.isSupported) {
        return result.result as String
      }
      return args.channel
    }

    override fun e(): Long {
      val result = PatchProxy.proxy(arrayOf(), this, redirector, false, 17725)
      if (result.isSupported) {
        return result.result as Long
      }
      return args.updateVersionCode
    }

    override fun f(): String {
      val result = PatchProxy.proxy(arrayOf(), this, redirector, false, 17726)
      if (result.isSupported) {
        return result.result as String
      }
      return args.appVersionName
    }

    override fun g(): String {
      val result = PatchProxy.proxy(arrayOf(), this, redirector, false, 17728)
      if (result.isSupported) {
        return result.result as String
      }
      return args.packageName
    }

    /**
     * Always returns an empty array, with no proxy check.
     */
    override fun h(): Array<String> {
      return arrayOf()
    }

    companion object {
      @JvmField
      var redirector: ChangeQuickRedirect? = null
    }
  }
}
