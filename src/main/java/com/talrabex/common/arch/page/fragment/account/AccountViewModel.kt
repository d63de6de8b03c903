/*
 * Turns AccountManager login callbacks into page events on the main thread: registerListener
 * subscribes one listener object, each onLoggedIn posts a fresh marker to pageLiveData, and
 * onCleared removes that same object.
 */
package com.talrabex.common.arch.page.fragment.account

import com.talrabex.common.account.AccountListenerAdapter
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData

/**
 *  描述:  专门处理登录的ViewModel
 */
class AccountViewModel : BaseViewModel() {
    private val pageLiveData = MainThreadLiveData<Any>()

    fun getPageLiveData() = pageLiveData

    /**
     * Held in a field so that onCleared removes the exact instance that registerListener added.
     */
    private val accountListener = object : AccountListenerAdapter() {
        override fun onLoggedIn() {
            dispatchAccountEvent()
        }
    }

    fun registerListener() {
        AccountManager.instance.addListener(accountListener)
    }

    private fun dispatchAccountEvent() {
        // The payload is only a signal; the observer in AccountFragment ignores its content.
        pageLiveData.setValueOnMainThread(Any())
    }

    override fun onCleared() {
        AccountManager.instance.removeListener(accountListener)
        super.onCleared()
    }
}
