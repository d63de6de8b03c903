package com.talrabex.biz.explore

import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountService
import io.reactivex.disposables.Disposables
import java.lang.reflect.Proxy

/** Runs [test] with user 501 signed in: the account manager runs the actions it is asked to schedule. */
@Suppress("UNCHECKED_CAST")
fun signedIn(test: () -> Unit) {
    val delegate = AccountManager::class.java.getDeclaredField("delegate").apply { isAccessible = true }
    val before = delegate.get(null)
    delegate.set(null, Proxy.newProxyInstance(AccountService::class.java.classLoader, arrayOf(AccountService::class.java)) { _, method, args ->
        when (method.name) {
            "scheduleAction" -> (args[2] as () -> Unit)().let { Disposables.empty() }
            "getUserId" -> "501"
            else -> null
        }
    })
    try {
        test()
    } finally {
        delegate.set(null, before)
    }
}
