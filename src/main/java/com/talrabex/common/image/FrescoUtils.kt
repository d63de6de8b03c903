/*
 * Turns Fresco's disk-cache prefetch into an RxJava Completable. Subscribing starts the prefetch,
 * and the data subscriber's callbacks end it.
 */
package com.talrabex.common.image

import android.net.Uri
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import io.reactivex.Completable

object FrescoUtils {
    /**
     * Fetches the image at [url] into Fresco's disk cache; completes once it is there, or fails
     * with the fetch's error.
     */
    fun prefetchCompletable(url: String?): Completable = Completable.create { emitter ->
        val dataSource = Fresco.getImagePipeline()
            .prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(url.orEmpty())), null)
        // CallerThreadExecutor runs the callbacks on the thread the data source reports from.
        dataSource.subscribe(object : BaseDataSubscriber<Void>() {
            override fun onNewResultImpl(source: DataSource<Void>) {
                // Only a finished result completes, so intermediate results are ignored.
                if (source.isFinished) emitter.onComplete()
            }

            override fun onFailureImpl(source: DataSource<Void>) {
                // tryOnError drops the error if the emitter is already disposed. A missing cause
                // is replaced by an exception naming the URL.
                emitter.tryOnError(source.failureCause ?: IllegalStateException("prefetch failed: $url"))
            }
        }, CallerThreadExecutor.getInstance())
    }
}
