/*
 * Pairs a MutableLiveData (a MainThreadLiveData unless one is passed) with a CompositeDisposable;
 * clear() disposes the subscriptions but leaves the LiveData and its value untouched.
 */
package com.talrabex.common.arch.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

abstract class LiveDataHolder<T>(private val mLiveData: MutableLiveData<T> = MainThreadLiveData() ) {

    private val disposables = CompositeDisposable()


    fun getLiveData() = mLiveData

    fun getDisposables() = disposables

    fun getLiveDataView(): LiveData<T> = mLiveData

    fun setValue(value: T) {
        mLiveData.setValue(value)
    }

    open fun clear() {
        disposables.dispose()
    }
}
