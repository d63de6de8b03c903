/*
 * Uploads a local image on behalf of a bridge call and reports the result through the
 * CompletionBlock. It first checks that a hosting hybrid fragment exists and that the resource id
 * is not empty, then subscribes to an ImageUploadTask. Success is reported only from the task's
 * completion action, using the URI read back from the shared file info. Errors are logged and
 * converted to an error code and message. Every subscription joins one CompositeDisposable, which
 * release disposes.
 */
package com.talrabex.biz.hybrid.method.photo

import android.net.Uri
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.upload.UploadFileInfo
import com.talrabex.common.arch.upload.UploadFileType
import com.talrabex.common.arch.upload.task.ImageUploadTask
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

class UploadPhotoMethod : ConfirmUploadPhotoMethod() {

    /**
     * Holds every upload subscription started by this instance, so release can drop them all at
     * once.
     */
    private val disposables = CompositeDisposable()

    override fun handle(model: ConfirmUploadPhotoParams, block: CompletionBlock<ConfirmUploadPhotoResult>, type: XBridgePlatformType) {
        uploadPhoto(model, block, type)
    }

    fun uploadPhoto(
        params: ConfirmUploadPhotoParams,
        callback: CompletionBlock<ConfirmUploadPhotoResult>,
        type: XBridgePlatformType
    ) {
        // The fragment is only checked for presence here; without it the call fails with 2100801
        // before any upload starts.
        val hybridFragment = getSDKContext()?.getObject(BaseHybridFragment::class.java)
        if (hybridFragment == null) {
            callback.onFailure(2100801)
            return
        }

        val resourceId = params.resource_id
        // An empty resource id fails with -3 before the id is parsed or a task is created.
        if (resourceId.isEmpty()) {
            callback.onFailure(-3)
            return
        }

        val uri = Uri.parse(resourceId)
        // The completion action reads imageUri from this same object after the upload; if it is
        // still null, upload_uri becomes an empty string.
        val fileInfo = UploadFileInfo(fileType = UploadFileType.IMAGE, localImageUri = uri)

        ImageUploadTask(fileInfo)
            .subscribe(UploadSuccessConsumer, UploadErrorConsumer(callback), Action {
                if (LazyLogger.currentLevel() <= LazyLogger.LogLevel.INFO) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.i(LazyLogger.buildTag("UploadPhotoMethod"), "upload photo success")
                }
                callback.onSuccess(createResult(resourceId, fileInfo.imageUri.orEmpty()))
            })
            .addTo(disposables)
    }

    /**
     * The result carries the caller's original resource id next to the uploaded URI.
     */
    private fun createResult(resourceId: String, uploadUri: String): ConfirmUploadPhotoResult {
        return createXModel(ConfirmUploadPhotoResult::class).apply {
            this.resource_id = resourceId
            this.upload_uri = uploadUri
        }
    }

    private object UploadSuccessConsumer : Consumer<Int> {
        override fun accept(t: Int?) {
            // do nothing
        }
    }

    private class UploadErrorConsumer(
        private val block: CompletionBlock<ConfirmUploadPhotoResult>
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            if (LazyLogger.currentLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                if (t == null) {
                    ALog.e(LazyLogger.buildTag("UploadPhotoMethod"), "upload photo failed")
                } else {
                    ALog.e(LazyLogger.buildTag("UploadPhotoMethod"), "upload photo failed", t)
                }
            }
            val lunaErr = ErrorConverter.toLunaError(t!!)
            // A missing message is sent as an empty string, so the failure always has both a code
            // and text.
            block.onFailure(lunaErr.errorCode, lunaErr.message ?: "")
        }

    }

    override fun release() {
        super.release()
        // Disposing after super.release() stops the held subscriptions from delivering further
        // results to the bridge.
        disposables.dispose()
    }

    companion object
}
