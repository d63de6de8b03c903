package com.talrabex.common.arch.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Null values are skipped, so observer is never called with null.
 */
fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, observer: (value: T) -> Unit) {
    this.observe(owner, Observer { data ->
        data?.let {
            observer(it)
        }
    })
}

/**
 * The same as liveData.observeNotNull(owner, observer), for callers that pass the data first.
 */
@JvmName("observeNotNullOf")
fun <T> observeNotNull(liveData: LiveData<T>, owner: LifecycleOwner, observer: (value: T) -> Unit) {
    liveData.observeNotNull(owner, observer)
}

/** observeNotNull under the names some callers give it. */
fun <T> LiveData<T>.observeData(owner: LifecycleOwner, observer: (value: T) -> Unit) = observeNotNull(owner, observer)

fun <T> LiveData<T>.safeObserve(owner: LifecycleOwner, observer: (value: T) -> Unit) = observeNotNull(owner, observer)
