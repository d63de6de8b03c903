/*
 * Applied through compose, it moves an Observable's subscription work onto RxJava's IO scheduler
 * and delivers each emission and terminal event on the Android main thread.
 */
package com.talrabex.common.arch.rxjava

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 在 IO 线程订阅，在主线程接收结果
 */
class IoMainTransformer<T> : SchedulerTransformer<T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> = upstream.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())
}
