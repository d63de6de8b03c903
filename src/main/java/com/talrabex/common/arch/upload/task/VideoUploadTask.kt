/*
 * Uploads one video with TTVideoUploader, with the class itself acting as the uploader's listener.
 * It skips files that already have a videoId and rejects a missing file. It then fetches an upload
 * token, configures hosts, authorization and network options from the response, and starts the
 * upload. Numeric callback codes map to progress, error or completion, and the resulting video id
 * is written back into the shared file info.
 */
package com.talrabex.common.arch.upload.task

import com.bytedance.services.apm.api.a_2
import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.arch.error.createSimpleError
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.upload.UploadFileInfo
import com.talrabex.common.arch.upload.internal.ttnet.TTNetExternLoader
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.toInt
import com.ss.android.agilelogger.ALog
import com.ss.ttuploader.TTVideoInfo
import com.ss.ttuploader.TTVideoUploader
import com.ss.ttuploader.TTVideoUploaderListener
import com.ss.ttuploader.UploadEventManager
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.io.File

class VideoUploadTask(private val fileInfo: UploadFileInfo) : UploadTask(), TTVideoUploaderListener {
    /**
     * Uploader log output goes only to the debug log, with subLevel shown as the code.
     */
    override fun onLog(level: Int, subLevel: Int,  log: String?) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.threadTag(TAG), "video upload info [code: $subLevel , info:$log]")
        }
    }

    override fun onNotify(what: Int, parameter: Long, info: TTVideoInfo) {
        try {
            when (what) {
                1   //上传进度
                -> {
                    notifyProgress(parameter.toInt())
                }
                0    //上传成功
                -> {
                    // Storing the id before completing lets a rerun with this file info skip the
                    // upload.
                    fileInfo.videoId = info.mVideoId
                    notifyComplete()
                }
                2 //上传失败
                -> {
                   notifyError(2100900.createSimpleError())
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while notifying are caught and passed to a_2.a instead of being
            // sent to the observer.
            a_2.a(e)
        }
    }

    override fun onUploadVideoStage(stage: Int, timestamp: Long) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.threadTag(TAG), "onUploadVideoStage: stage $stage, timestamp $timestamp")
        }
    }

    override fun videoUploadCheckNetState(errorCode: Int, tryCount: Int): Int {
        // Reports network availability as an Int through the toInt extension on the result.
        return NetworkManager.isNetworkAvailable().toInt()
    }

    override fun getStringFromExtern(key: Int): String? {
        return null
    }

    override fun doUploadFile() {
        // A video that already has an id completes without uploading.
        if (fileInfo.videoId?.isNotEmpty() == true) {
            notifyComplete()
            return
        }
        // Unlike the image task, an empty path is not exempt, so the existence check always runs.
        val file = File(fileInfo.filePath)
        if (!file.exists() || !file.isFile) {
            notifyError(IllegalStateException("file not exists: ${file.absolutePath}"))
            return
        }
        getUploadToken().subscribe(
            Consumer { response ->
                val uploaderInfo = response.uploaderInfo
                val uploader = TTVideoUploader().apply {
                    // When isBoe is set, the uploader is switched to that mode and HTTPS is turned
                    // off. setEnableHttps below then sets the same value again from
                    // getEnableHttps.
                    if (EnvironmentConfig.isBoe) {
                        setOpenBoe(true)
                        setEnableHttps(0)
                    }
                    setEnableExternNet(62);
                    setTTExternLoader(TTNetExternLoader());
                    setSocketNum(1);
                    // tosHost is used as the file domain, while imageHost is used as the video
                    // domain.
                    setFileUploadDomain(uploaderInfo.tosHost)
                    setVideoUploadDomain(uploaderInfo.imageHost)
                    setAuthorization(uploaderInfo.token)
                    setUserKey(uploaderInfo.userKey)
                    setPathName(fileInfo.filePath)
                    setPoster(0.0f)
                    setEnableHttps(getEnableHttps())
                    setListener(this@VideoUploadTask)
                    start()
                }
            },
            Consumer {
                notifyError(it)
            }
        ).addTo(getDisposables())
    }

    override fun flushEvents() {
        // Pops all queued events, not only image ones, and logs them when the debug level is
        // enabled.
        val events = UploadEventManager.instance.popAllEvents()
        events?.let {
            for (i in 0 until it.length()) {
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.threadTag(TAG), "AppLogEvent $events")
                }
            }
        }
    }
}
