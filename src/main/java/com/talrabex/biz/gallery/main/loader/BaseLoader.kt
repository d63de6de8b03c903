/*
 * Subclasses implement load and push their results to the observer themselves; the helpers read
 * cursor columns by name.
 */
package com.talrabex.biz.gallery.main.loader

import android.database.Cursor
import com.talrabex.biz.gallery.entity.MediaItem
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * A MediaStore query as an Observable: each subscription runs load once on the subscribing thread.
 */
abstract class BaseLoader : Observable<ArrayList<MediaItem>>() {

    /**
     * load must itself call onNext, onError and onComplete; nothing here completes the stream.
     */
    abstract fun load(emitter: Observer<in ArrayList<MediaItem>?>?)

    override fun subscribeActual(observer: Observer<in ArrayList<MediaItem>>) {
        // The empty disposable means that disposing does not stop a running load.
        observer.onSubscribe(Disposables.empty())
        @Suppress("UNCHECKED_CAST")
        load(observer as Observer<in ArrayList<MediaItem>?>)
    }

    /**
     * Throws IllegalArgumentException when the column is not in the projection; a null string
     * value becomes "".
     */
    protected fun getStringColumn(cursor: Cursor, column: String): String =
        cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""

    protected fun getIntColumn(cursor: Cursor, column: String): Int = cursor.getInt(cursor.getColumnIndexOrThrow(column))

    protected fun getLongColumn(cursor: Cursor, column: String): Long = cursor.getLong(cursor.getColumnIndexOrThrow(column))
}
