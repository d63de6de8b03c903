/*
 * Uploads one image with the TTImageX uploader. If an image URI is already set, it completes at
 * once. Otherwise it checks any local file path, fetches an upload token, and then configures and
 * starts the uploader. The listener's callbacks are turned into progress, error and completion on
 * the stream, and on success the stored URI is written back into the shared file info.
 */
package com.talrabex.common.arch.upload.task

import com.talrabex.common.arch.error.createSimpleError
import com.talrabex.common.arch.upload.FileDescriptorMediaReader
import com.talrabex.common.arch.upload.UploadFileInfo
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import com.ss.ttuploader.UploadEventManager
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.io.File

class ImageUploadTask(private val fileInfo: UploadFileInfo) : UploadTask() {

    private val listener = object : TTImageXUploaderListener {

        override fun onNotify(what: Int, parameter: Long, ttImageXInfo: TTImageXInfo?) {
            // Callbacks without image info are ignored entirely, including failures.
            ttImageXInfo ?: return
            try {
                when (what) {
                    // progress
                    1 -> {
                        notifyProgress(parameter.toInt())
                    }
                    // failure
                    2, 4 -> {
                        notifyError(2100900.createSimpleError())
                    }
                    // finished
                    3 -> {
                        // Writing the URI before completing lets a later run with the same file
                        // info skip the upload at the top of doUploadFile.
                        fileInfo.imageUri = ttImageXInfo.mStoreUri
                        notifyComplete()
                    }
                }
            } catch (e: Exception) {
                notifyError(2100900.createSimpleError())
            }
        }
    }

    override fun doUploadFile() {
        // An image that already has a URI completes without fetching a token.
        if (fileInfo.imageUri?.isNotEmpty() == true) {
            notifyComplete()
            return
        }
        // An empty path skips the existence check, because the content may come from localImageUri
        // instead.
        if (fileInfo.filePath.isNotEmpty()) {
            val file = File(fileInfo.filePath)
            if (!file.exists() || !file.isFile) {
                notifyError(IllegalStateException("file not exists: ${file.absolutePath}"))
                return
            }
        }
        getUploadToken().subscribe(
            Consumer { response ->
                val uploaderInfo = response.uploaderInfo
                val uploader = TTImageXUploader().apply {
                    setImageUploadDomain(uploaderInfo.imageHost)
                    setUploadToken(uploaderInfo.token)
                    setEnableHttps(getEnableHttps())
                    // A local URI takes priority over the file path. With neither, the task
                    // completes without starting the uploader or setting imageUri.
                    if (fileInfo.localImageUri != null) {
                        setMediaDataReader(FileDescriptorMediaReader(fileInfo.localImageUri), 1)
                    } else if (fileInfo.filePath.isNotEmpty()) {
                        setFilePath(1,  arrayOf(fileInfo.filePath));
                    } else {
                        notifyComplete()
                        return@Consumer
                    }
                    setListener(listener)
                    start()
                }
            },
            Consumer {
                notifyError(it)
            }
        ).addTo(getDisposables())
    }

    override fun flushEvents() {
        // Pops all queued image events and logs them when the debug level is enabled.
        val events = UploadEventManager.instance.popAllImageEvents()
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
