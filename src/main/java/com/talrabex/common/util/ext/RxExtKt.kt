package com.talrabex.common.util.ext

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable as q

fun <T : Any> q<T>.observeOnMain(): q<T> {
  return this.a(AndroidSchedulers.mainThread())
}

inline fun <T : Any> q<T>.observeOnIo(): q<T> {
  return this.a(io.reactivex.f.a_2.b())
}

fun <T> q<T>.subscribeSilently(): Disposable {
  // The unchecked cast holds because EmptyConsumer never reads its item. Errors are discarded.
  return a(EmptyConsumer.INSTANCE as Consumer<T>, ErrorConsumer.INSTANCE)
}
