/*
 * Uploads a list of files one at a time and reports them as a single progress stream. For each
 * file it runs an image or video task. When that task completes, the index advances and
 * doUploadFile recursively starts the next file. The batch completes only after the last file, and
 * any child error ends the whole batch.
 */
package com.talrabex.common.arch.upload.task

import com.talrabex.common.arch.upload.UploadFileInfo
import com.talrabex.common.arch.upload.UploadFileType
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

class BatchUploadTask(private val files: List<UploadFileInfo>) : UploadTask() {
    private var currentIndex: Int = 0
    override fun doUploadFile() {
        if (currentIndex >= files.size) {
            notifyComplete()
            return
        }
        val fileInfo = files[currentIndex]
        val observable: UploadTask = when (fileInfo.fileType) {
            UploadFileType.IMAGE -> ImageUploadTask(fileInfo)
            UploadFileType.VIDEO -> VideoUploadTask(fileInfo)
        }
        observable.subscribe(
            Consumer { progress ->
                val totalProgress = ((currentIndex.toFloat() + progress.toFloat() / 100f) / files.size.toFloat() * 100f).toInt()
                // Overall percent is (index + child percent / 100) / file count * 100. For
                // example, file 1 of 4 at 50% gives (1 + 0.5) / 4 * 100 = 37.5, truncated to 37.
                notifyProgress(totalProgress)
            },
            Consumer {
               notifyError(it)
            },
            Action {
               currentIndex++
                doUploadFile()
            }
        ).addTo(getDisposables())
    }
}
