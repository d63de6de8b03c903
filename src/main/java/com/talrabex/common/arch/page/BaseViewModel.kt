/*
 * Collects Rx subscriptions registered with addTo and disposes them together in onCleared, when
 * the ViewModel's owner clears it.
 */
package com.talrabex.common.arch.page

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    fun Disposable.addTo(viewModel: BaseViewModel) {
        viewModel.disposables.add(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
