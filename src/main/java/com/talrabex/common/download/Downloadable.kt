package com.talrabex.common.download

/**
 * 下载任务
 */
interface Downloadable {

  /**
   * 下载 ID
   */
  val downloadableId: String

  /**
   * 下载进度
   */
  var progress: Float

  /**
   * 下载状态
   */
  var state: DownloadState

  /**
   * 下载链接
   */
  var url: String?

  /**
   * 已下载大小
   */
  var downloadedSize: Long

  /**
   * 总大小
   */
  var totalSize: Long

  /**
   * 是否支持断点续传
   */
  fun supportsResume(): Boolean

  /**
   * 是否和另一个任务相同
   */
  fun isSameAs(other: Downloadable): Boolean

  /**
   * 通知下载任务状态更新
   */
  fun onChanged(downloadable: Downloadable)
}
