/*
 * Handles the photo bridge call from web content. It finds the hosting BaseHybridFragment, opens
 * that fragment's media picker with a count limit, and answers through the CompletionBlock. Picked
 * items are decoded to small bitmaps and returned as base64 JPEG data URLs with their sizes. A
 * missing fragment, a cancel, or any decode failure each ends in onFailure with its own code.
 */
package com.talrabex.biz.hybrid.method.photo

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.hybrid.fragment.BaseHybridFragment
import com.talrabex.common.arch.util.UriBitmapUtils
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.dip2px
import com.ss.android.agilelogger.ALog
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.LinkedList

class TakePhotoMethodImpl : TakePhotoMethod() {

    override fun handle(
        model: TakePhotoParams,
        block: CompletionBlock<TakePhotoMethod.TakePhotoResult>,
        type: XBridgePlatformType
    ) {
        takePhoto(model, block, type)
    }

    fun takePhoto(
        params: TakePhotoParams,
        callback: CompletionBlock<TakePhotoResult>,
        type: XBridgePlatformType
    ) {
        // The level check comes first, and the logger is initialized only when a message will
        // actually be written.
        if (LazyLogger.currentLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag("TakePhotoMethod"), "MediaTakePhotoMethod-> handle()")
        }
        val hybridFragment = getSDKContext()?.getObject(BaseHybridFragment::class.java)
        if (hybridFragment == null) {
            // Answered at once; the picker is not opened.
            callback.onFailure(2100801)
            return
        }

        // Null, 0 or a negative value means 9, and other values are clamped to 1..9: 3 stays 3 and
        // 15 becomes 9.
        val maxCount = params.max_images_count?.toInt() ?: 0
        // The callback fires later, after the user picks or cancels; takePhoto itself returns
        // right away.
        hybridFragment.pickMedia(
            if (maxCount > 0) maxCount.coerceIn(1, 9) else 9,
            object : BaseHybridFragment.ImagePickCallback {
                override fun onSelected(items: LinkedList<MediaItem>) {
                    handleSuccess(callback, items)
                }

                override fun onCancel() {
                    reportFailure(callback)
                }
            }
        )


    }

    private fun reportFailure(block: CompletionBlock<TakePhotoMethod.TakePhotoResult>) {
        block.onFailure(2100803)
    }

    private fun handleSuccess(
        block: CompletionBlock<TakePhotoMethod.TakePhotoResult>,
        list: LinkedList<MediaItem>
    ) {
        if (LazyLogger.currentLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(
                LazyLogger.buildTag("TakePhotoMethod"),
                "MediaTakePhotoMethod-> handleTakePhotoSuccess(), item size: ${list.size}"
            )
        }
        val thumbnails = buildThumbnails(list)
        // One failed decode fails the whole call, and no partial list is sent.
        if (thumbnails == null) {
            block.onFailure(2100802)
            return
        }

        val result = createXModel(TakePhotoResult::class)
        result.resources = thumbnails
        block.onSuccess(result)
    }

    private fun buildThumbnails(list: LinkedList<MediaItem>): List<PhotoResource>? {
        val thumbnails = ArrayList<PhotoResource>()
        for (item in list) {
            val uri = Uri.parse(item.uri.toString())
            // Decoded at a requested 100 dp by 100 dp, converted to pixels for the current screen.
            val bitmap = UriBitmapUtils.decodeSampledBitmap(uri, 100.dip2px(), 100.dip2px(), false)

            // 失败的时候
            if (bitmap == null) {
                return null
            } else {
                val byteArrayOutputStream = ByteArrayOutputStream()
                // Compressed as JPEG at quality 50; the stream's bytes feed both the data URL and
                // fileSize.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream)
                val bytes = byteArrayOutputStream.toByteArray()
                // Base64.DEFAULT inserts line breaks into the encoded text, and the prefix makes
                // it a JPEG data URL.
                val base64Data = "data:image/jpeg;base64," +
                    Base64.encode(bytes, Base64.DEFAULT).toString(Charsets.UTF_8)

                val resource = createXModel(PhotoResource::class)
                // The content Uri string serves as the resource id.
                resource.resource_id = item.uri.toString()
                resource.thumb_base64_data = base64Data
                resource.width = bitmap.width
                resource.height = bitmap.height
                // fileSize is the byte size of this thumbnail JPEG, not of the picked file.
                resource.fileSize = byteArrayOutputStream.size()

                thumbnails.add(resource)

                // Recycled only after its width and height were read. On an early null return, the
                // earlier thumbnails are already recycled and the list is dropped.
                bitmap.recycle()
            }
        }
        return thumbnails
    }

    companion object
}
