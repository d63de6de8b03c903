/*
 * Single global facade over a DownloadService implementation. init installs the implementation
 * once, replaceImpl swaps it after releasing the old one, and every service call is delegated to
 * whichever impl is current. Before init, the two load calls emit an IllegalStateException error,
 * getDownloadable returns null and the remaining calls do nothing. Each method first offers its
 * call to the proxy, then returns the proxy's result or returns early when the proxy reports
 * support.
 */
package com.talrabex.common.download

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.a_2
import io.reactivex.Observable

object DownloadManager : DownloadService {

  @JvmField
  var redirector: ChangeQuickRedirect? = null

  /**
   * Null until init or replaceImpl sets it. release leaves it set, so calls made after release
   * still go to the released impl.
   */
  private var impl: DownloadService? = null

  /** 需要先调用 init 初始化 */
  fun init(impl: DownloadService) {
    if (PatchProxy.proxy(arrayOf(impl), this, redirector, false, 17715).isSupported) {
      return
    }
    // A second init keeps the first impl. The exception is passed to a_2.a rather than thrown, so
    // the caller sees no failure.
    if (this.impl != null) {
      a_2.a(IllegalStateException("DownloadManager is initialized"))
      return
    }
    this.impl = impl
  }

  fun replaceImpl(impl: DownloadService) {
    if (PatchProxy.proxy(arrayOf(impl), this, redirector, false, 17713).isSupported) {
      return
    }
    // The old impl is released before the swap. Unlike init, this works whether or not an impl was
    // set; with none, it just installs the new one.
    this.impl?.run(DownloadService::release)
    this.impl = impl
  }

  override fun loadDownloadable(
      comparator: Comparator<Downloadable>,
      filter: ((Downloadable) -> Boolean)?
  ): Observable<List<Downloadable>> {
    val result = PatchProxy.proxy(arrayOf(comparator, filter), this, redirector, false, 17711)
    if (result.isSupported) {
      return result.result as Observable<List<Downloadable>>
    }
    // A missing impl is reported through the Observable instead of a thrown exception, so
    // subscribers receive it as an error.
    return impl?.loadDownloadable(comparator, filter)
        ?: Observable.error(IllegalStateException("You should invoke init() first"))
  }
  
  override fun loadDownloadableById(id: String): Observable<List<Downloadable>> {
    val result = PatchProxy.proxy(arrayOf(id), this, redirector, false, 17708)
    if (result.isSupported) {
      return result.result as Observable<List<Downloadable>>
    }
    return impl?.loadDownloadableById(id) ?: Observable.error(IllegalStateException("You should invoke init() first"))
  }

  override fun getDownloadable(id: String): Downloadable? {
    val result = PatchProxy.proxy(arrayOf(id), this, redirector, false, 17720)
    if (result.isSupported) {
      return result.result as Downloadable?
    }
    // Returns null both when no impl is installed and whenever the impl itself returns null.
    return impl?.getDownloadable(id)
  }

  override fun enqueue(downloadable: List<Downloadable>) {
    if (PatchProxy.proxy(arrayOf(downloadable), this, redirector, false, 17712).isSupported) {
      return
    }
    this.impl?.enqueue(downloadable)
  }

  override fun pauseDownloads(ids: List<String>) {
    if (PatchProxy.proxy(arrayOf(ids), this, redirector, false, 17714).isSupported) {
      return
    }
    this.impl?.pauseDownloads(ids)
  }

  override fun resumeDownloads(ids: List<String>) {
    if (PatchProxy.proxy(arrayOf(ids), this, redirector, false, 17709).isSupported) {
      return
    }
    this.impl?.resumeDownloads(ids)
  }

  override fun deleteDownloadables(
      ids: List<String>,
      downloadableDeleteFilter: (Downloadable) -> Boolean
  ) {
    if (PatchProxy.proxy(arrayOf(ids, downloadableDeleteFilter), this, redirector, false, 17716).isSupported) {
      return
    }
    this.impl?.deleteDownloadables(ids, downloadableDeleteFilter)
  }

  override fun updateDownloadables(downloadable: List<Downloadable>) {
    if (PatchProxy.proxy(arrayOf(downloadable), this, redirector, false, 17710).isSupported) {
      return
    }
    this.impl?.updateDownloadables(downloadable)
  }

  override fun addListener(listener: DownloadListener) {
    if (PatchProxy.proxy(arrayOf(listener), this, redirector, false, 17717).isSupported) {
      return
    }
    this.impl?.addListener(listener)
  }

  override fun removeListener(listener: DownloadListener) {
    if (PatchProxy.proxy(arrayOf(listener), this, redirector, false, 17718).isSupported) {
      return
    }
    this.impl?.removeListener(listener)
  }

  override fun release() {
    if (PatchProxy.proxy(arrayOf(), this, redirector, false, 17719).isSupported) {
      return
    }
    this.impl?.release()
  }
}
