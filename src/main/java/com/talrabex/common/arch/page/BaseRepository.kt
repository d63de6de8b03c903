/*
 * Groups a repository's Rx subscriptions so one dispose() releases them all and then calls
 * onDisposed(); the tag is computed lazily.
 */
package com.talrabex.common.arch.page

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 只允许统一通过 [dispose] 销毁
 *
 * repo 通过 [onDisposed] 监听销毁时刻, 所以可以统一销毁一些资源
 */
abstract class BaseRepository {
    constructor(tag: String? = null) {
        tagLazy = lazy {
            tag ?: "Repo#${this@BaseRepository::class.java.simpleName}"
        }
    }

    private val tagLazy: Lazy<String>

    open fun getTag(): String = tagLazy.value

    private val disposables = CompositeDisposable()

    fun Disposable.addTo(repository: BaseRepository) {
        repository.disposables.add(this)
    }

    fun dispose() {
        // The isDisposed check turns repeat calls into no-ops, so dispose() runs onDisposed at
        // most once.
        if (disposables.isDisposed) return
        disposables.dispose()
        onDisposed()
    }

    open fun onDisposed() {

    }

}
