/*
 * Accepts setValue from any thread by routing off-main calls through postValue, and binds
 * BaseFragment observers to the fragment's lifecycleOwner when that is non-null.
 */
package com.talrabex.common.arch.page

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.thread.ThreadPools

/**
 * side effect 如果在非 Main 线程 setValue, 会做一次 copyToMain
 */
class MainThreadLiveData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var actualOwner = owner
        if (owner is BaseFragment) {
            val viewLifecycleOwner = owner.lifecycleOwner
            if (viewLifecycleOwner != null) {
                actualOwner = viewLifecycleOwner
            }
        }
        super.observe(actualOwner, observer)
    }


    override fun setValue(value: T?) {
        if (ThreadPools.isMainThread()) {
            super.setValue(value)
        } else {
            // postValue delivers later on the main thread, so getValue may still return the old
            // value right after this call, and several posts before delivery keep only the last.
            postValue(value)
        }
    }

    fun setValueOnMainThread(value: T?) = setValue(value)

    fun update(value: T?) = setValue(value)

    fun updateValue(value: T?) = setValue(value)
}
