/*
 * Contract for a download backend: adding, updating, loading, pausing, resuming and deleting
 * tasks, plus listener registration and release. DownloadManager delegates to one instance of it.
 */
package com.talrabex.common.download

import com.talrabex.common.download.comparator.DownloadComparators
import io.reactivex.Observable

/**
 * 下载服务
 */
interface DownloadService {

  /** 释放资源 */
  fun release()

  /**
   * 添加下载
   */
  fun enqueue(downloadables: List<Downloadable>)

  /**
   * 更新下载任务状态
   */
  fun updateDownloadables(downloadables: List<Downloadable>)

  /**
   * 加载下载任务，可用过滤条件筛选，自定义排序方式
   */
  fun loadDownloadable(
      comparator: Comparator<Downloadable> = DownloadComparators.priorityComparator,
      filter: ((Downloadable) -> Boolean)? = null
  ): Observable<List<Downloadable>>
  
  /**
   * Looks up by a single id but still yields a list, like loadDownloadable.
   */
  fun loadDownloadableById(
      id: String
  ): Observable<List<Downloadable>>

  /**
   * 暂停下载任务
   */
  fun pauseDownloads(downloadables: List<String>)

  /**
   * 添加下载任务监听
   */
  fun addListener(listener: DownloadListener)

  /**
   * 移除下载任务监听
   */
  fun removeListener(listener: DownloadListener)

  /**
   * Resumes paused download tasks.
   */
  fun resumeDownloads(downloadables: List<String>)

  /**
   * 删除下载任务
   */
  fun deleteDownloadables(
      downloadables: List<String>,
      downloadableDeleteFilter: (Downloadable) -> Boolean
  )

  /**
   * Synchronous, unlike the two load methods, which return an Observable. The result is nullable.
   */
  fun getDownloadable(downloadableId: String): Downloadable?
}
