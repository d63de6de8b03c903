package com.talrabex.common.arch.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Null values are skipped, so observer is never called with null.
 */
fun <T> LiveData<T>.observeNotNul(owner: LifecycleOwner, observer: (value: T) -> Unit) {
    this.observe(owner, Observer { data ->
        data?.let {
            observer(it)
        }
    })
}
