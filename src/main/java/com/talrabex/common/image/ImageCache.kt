/*
 * Sets up the Fresco image pipeline once per process and offers memory clearing and prefetch
 * helpers built on it. init builds two disk caches in the app cache directory, a bitmap memory
 * cache sized from the device memory class, progressive JPEG rules, request listeners and a
 * network fetcher, then initializes Fresco. Every other entry point calls
 * Fresco.getImagePipeline(), so init must run first. Prefetches all go through the private
 * prefetch, which starts a decoded-image fetch and feeds the result to a BaseBitmapDataSubscriber.
 * prefetchBitmap and prefetchCompletable wrap that fetch in RxJava types subscribed on the io
 * scheduler.
 */
package com.talrabex.common.image

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Pair
import com.bytedance.apm.b_2
import com.bytedance.common.utility.Logger
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.internal.Supplier
import com.facebook.common.logging.FLog
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry
import com.facebook.common.references.CloseableReference
import com.facebook.common.util.ByteConstants
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImmutableQualityInfo
import com.facebook.imagepipeline.image.QualityInfo
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.listener.RequestLoggingListener
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.net.FrescoTTNetFetcher
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.File
import kotlin.math.min

/**
 * Fresco ImageLoader
 */
object ImageCache {

    /**
     * Only init reads and writes this flag; once it is true, init returns immediately.
     */
    private var initialized = false

    /**
     * Configures and initializes Fresco; later calls do nothing.
     */
    fun init(context: Context) {
        if (initialized) {
            return
        }
        initialized = true

        val appContext = context.applicationContext
        val appCacheDir: File = appContext.cacheDir
        // The main disk cache lives in cacheDir/image_cache with the library's default size
        // limits. Small images get a separate directory capped at 10 MB, or 5 MB when disk space
        // is low.
        val mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryName("image_cache")
            .setBaseDirectoryPath(appCacheDir)
            .build()
        val smallImageDiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(appCacheDir)
            .setBaseDirectoryName("image_small_cache")
            .setMaxCacheSize(10L * ByteConstants.MB)
            .setMaxCacheSizeOnLowDiskSpace(5L * ByteConstants.MB)
            .build()

        // Both the utility logger and Fresco's FLog are limited to error level.
        Logger.setLogLevel(Log.ERROR)
        FLog.setMinimumLoggingLevel(FLog.ERROR)

        // Both listeners receive the request events the pipeline reports for every image request.
        val requestListeners = hashSetOf<RequestListener>(
            com.b.a.d(),
            RequestLoggingListener()
        )
        val memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance()
        memoryTrimmableRegistry.registerMemoryTrimmable(MemoryTrimListener)

        val builder = ImagePipelineConfig.newBuilder(context)
            .setBitmapsConfig(Bitmap.Config.RGB_565) //设置decode 32 bit-(rgb_565)
            .setDownsampleEnabled(true) //使用downsize
            .setProgressiveJpegConfig(ProgressiveDecodeConfig()) // 渐进加载 PJPEG
            .setRequestListeners(requestListeners)
            .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
            // The build ships Fresco's Java memory type, so its pools hold buffer chunks.
            .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
            // and no native transcoder: images are resized and rotated in Java
            .setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER)

        // Bitmap memory cache limits are derived from the ActivityManager memory class; see
        // computeMaxMemory.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        builder.setBitmapMemoryCacheParamsSupplier(MemoryCacheParamsSupplier(am))
        builder.setMainDiskCacheConfig(mainDiskCacheConfig)
        builder.setSmallImageDiskCacheConfig(smallImageDiskCacheConfig)
        builder.setNetworkFetcher(FrescoTTNetFetcher(true)).build()

        com.b.a.c.a(MonitorReporter())
        com.b.a.c.a(RequestExtrasProvider())

        // The pipeline is usable only after this call; clearMemory and the prefetch helpers depend
        // on it.
        Fresco.initialize(context, builder.build())
    }

    class ProgressiveDecodeConfig : ProgressiveJpegConfig {
        // 控制渐进加载的粒度
        override fun getNextScanNumberToDecode(scanNumber: Int): Int {
            // Decodes every second scan: after scan 1 the next decode is scan 3, then scan 5, and
            // so on.
            return scanNumber + 2
        }

        override fun getQualityInfo(scanNumber: Int): QualityInfo {
            // Quality counts as good enough from scan 5 on, so scan 3 is not good enough and scan
            // 5 is. No scan is ever reported as full quality.
            val isGoodEnough = scanNumber >= 5
            return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false)
        }

    }

    /**
     * Supplies the bitmap memory cache limits; each get call builds new params from the current
     * memory class.
     */
    private class MemoryCacheParamsSupplier(
        private val activityManager: ActivityManager
    ) : Supplier<MemoryCacheParams> {
        override fun get(): MemoryCacheParams {
            return createMemoryCacheParams()
        }

        private fun createMemoryCacheParams(): MemoryCacheParams {
            // The arguments are total cache bytes, maximum entry count, eviction queue bytes,
            // eviction queue entries and maximum single entry size. Only the first two are
            // limited: 56 entries on Lollipop and later, 256 on earlier versions.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MemoryCacheParams(
                    computeMaxMemory(),
                    56,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE
                )
            } else {
                MemoryCacheParams(
                    computeMaxMemory(),
                    256,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE
                )
            }
        }

        /**
         * Sizes the cache from the per-app heap class. A memoryClass of 24 is under 32 MB, so it
         * gives 4 MB. A memoryClass of 48 gives 6 MB. A memoryClass of 256 on Honeycomb or later
         * gives a quarter, 64 MB. Any class of 64 MB or more before Honeycomb gives 8 MB.
         */
        private fun computeMaxMemory(): Int {
            val maxByMemClass = min(activityManager.memoryClass * ByteConstants.MB, Int.MAX_VALUE)

            Logger.i(String.format("Fresco Max memory [%d] MB", maxByMemClass / ByteConstants.MB))
            return if (maxByMemClass < 32 * ByteConstants.MB) {
                4 * ByteConstants.MB
            } else if (maxByMemClass < 64 * ByteConstants.MB) {
                6 * ByteConstants.MB
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                maxByMemClass / 4
            } else {
                8 * ByteConstants.MB
            }
        }
    }

    /**
     * Matches on the suggested ratio rather than the type itself. Any trim type whose ratio equals
     * that of the heap-limit or system-low-memory (background or foreground) types clears all
     * memory caches; other ratios are only logged.
     */
    private object MemoryTrimListener : MemoryTrimmable {
        override fun trim(trimType: MemoryTrimType) {
            val suggestedRatio = trimType.suggestedTrimRatio
            Logger.i(
                String.format(
                    "Fresco onCreate suggestedTrimRatio : %f", suggestedRatio
                )
            )
            if (MemoryTrimType.OnCloseToDalvikHeapLimit.suggestedTrimRatio == suggestedRatio
                || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.suggestedTrimRatio == suggestedRatio
                || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.suggestedTrimRatio == suggestedRatio
            ) {
                Fresco.getImagePipeline().clearMemoryCaches()
            }
        }
    }

    /**
     * Builds a pair of a network flag and an extras map from a request's caller context and JSON
     * extras.
     */
    private class RequestExtrasProvider : com.b.a.f {

        override fun a(
            request: ImageRequest?,
            callerContext: Any?,
            requestId: String?,
            extras: JSONObject?,
            isPrefetch: Boolean,
            lastAttempt: Boolean
        ): Pair<Boolean, Map<String, Any?>> {
            val extraMap: MutableMap<String, Any?> = HashMap()
            // Only an ImageCallerContext contributes scene_tag; any other caller context, or null,
            // leaves the map empty.
            if (callerContext is ImageCallerContext) {
                extraMap["scene_tag"] = callerContext.scene
            }

            var isRequestNetwork = false
            // Null extras, a missing key or a value that is not a boolean all yield false, because
            // runCatching absorbs the exception from getBoolean.
            if (extras != null) {
                isRequestNetwork =
                    extras.runCatching { getBoolean("is_request_network") }.getOrDefault(false)
            }

            return Pair(isRequestNetwork, extraMap)
        }

    }

    /**
     * Only the first overload does anything: it passes the extras to b_2.a under image_monitor_v2
     * whether or not the request succeeded.
     */
    private class MonitorReporter : com.b.a.h {
        override fun a(
            success: Boolean,
            requestId: String?,
            extras: JSONObject?
        ) {
            b_2.a("image_monitor_v2", extras);
        }

        override fun a(
            mtElapsed: Long,
            netElapsed: Long,
            requestId: String?,
            size: com.bytedance.ttnet.d.b?,
            error: Throwable?,
            extras: JSONObject?
        ) {
            // Timing is not reported.
        }

    }


    /**
     * Clears the bitmap and encoded memory caches; the disk caches stay intact.
     */
    fun clearMemory(level: Int) {
        Fresco.getImagePipeline().clearMemoryCaches()
    }


    /**
     * Starts a decoded-image fetch with no caller context. CallerThreadExecutor runs the
     * subscriber's callbacks in place, on whichever thread delivers the result. With a null
     * subscriber the fetch still starts, but nothing observes it.
     */
    private fun prefetch(uri: Uri, subscriber: BaseBitmapDataSubscriber?) {
        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(uri)
            .build()
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
        subscriber?.let {
            dataSource.subscribe(it, CallerThreadExecutor.getInstance())
        }
    }

    /**
     * The subscription body runs on the io scheduler and emits one processed bitmap and then
     * completes, or emits an error. The default processor copies the bitmap because the one given
     * to a BaseBitmapDataSubscriber is only valid during its callback.
     */
    fun prefetchBitmap(
        uri: String,
        processor: BitmapProcessor = CopyBitmapProcessor()
    ): Observable<Bitmap> {
        val emitter = BitmapPrefetchEmitter(uri, processor)
        return Observable.create(emitter).subscribeOn(Schedulers.io())
    }

    /**
     * Completes when a non-null decoded bitmap arrives and emits no bitmap. It errors on a fetch
     * failure or a null bitmap.
     */
    fun prefetchCompletable(uri: String): Completable {
        val emitter = PrefetchCompletableEmitter(uri)
        return Completable.create(emitter).subscribeOn(Schedulers.io())
    }

    interface BitmapProcessor {
        fun process(bitmap: Bitmap): Bitmap
    }

    class CopyBitmapProcessor : BitmapProcessor {
        override fun process(bitmap: Bitmap): Bitmap {
            // Returns a new Bitmap with the same config and mutability, so the result is
            // independent of the pipeline's reference.
            return bitmap.copy(bitmap.config, bitmap.isMutable)
        }
    }

    private class PrefetchCompletableEmitter(private val uri: String) : CompletableOnSubscribe {
        override fun subscribe(emitter: CompletableEmitter) {
            val realUri = Uri.parse(uri)
            ImageCache.prefetch(realUri, object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // Once the observer has disposed, results are dropped instead of being
                    // signalled.
                    if (emitter.isDisposed) {
                        return
                    }
                    if (bitmap != null) {
                        emitter.onComplete()
                    } else {
                        emitter.onError(IllegalStateException("bitmap is null"))
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    if (emitter.isDisposed) {
                        return
                    }
                    emitter.onError(IllegalStateException("prefetch failed"))
                }
            })
        }

    }

    private class BitmapPrefetchEmitter(
        private val uri: String,
        private val processor: BitmapProcessor
    ) : ObservableOnSubscribe<Bitmap> {
        override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
            val realUri = Uri.parse(uri)
            ImageCache.prefetch(realUri, object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    if (emitter.isDisposed) {
                        return
                    }
                    if (bitmap != null) {
                        val newBitmap = processor.process(bitmap)
                        // This is an identity check. A processor that returns its input would hand
                        // out a bitmap the pipeline may release after this callback, so the case
                        // is reported.
                        if (newBitmap == bitmap) {
                            //need create new bitamp
                            com.bytedance.services.apm.api.a_2.a("processor " + processor + " not create newBitmap")
                        }
                        emitter.onNext(newBitmap)
                        emitter.onComplete();
                    } else {
                        emitter.onError(IllegalStateException("bitmap is null"))
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    // tryOnError signals nothing, and does not reach the global RxJava error
                    // handler, if the observer has already disposed.
                    emitter.tryOnError(IllegalStateException("prefetch failed"))
                }
            })
        }
    }
}
