/*
 * Moves delivery of an observable onto the Android main thread or the io scheduler, and subscribes
 * while ignoring both the items and the errors through the shared no-op consumers.
 */
package com.talrabex.common.util.ext

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable

fun <T : Any> Observable<T>.observeOnMain(): Observable<T> {
  return this.observeOn(AndroidSchedulers.mainThread())
}

inline fun <T : Any> Observable<T>.observeOnIo(): Observable<T> {
  return this.observeOn(io.reactivex.schedulers.Schedulers.io())
}

fun <T> Observable<T>.subscribeSilently(): Disposable {
  // The unchecked cast holds because the shared consumer never touches its item.
  return subscribe(EmptyConsumer.INSTANCE as Consumer<T>, ErrorConsumer.INSTANCE)
}

/** Subscribes, dropping the items and any error. */
fun <T> Observable<T>.execute(): Disposable = subscribeSilently()
