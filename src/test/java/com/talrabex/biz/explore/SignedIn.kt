package com.talrabex.biz.explore

import com.talrabex.biz.me.signedInAccount
import com.talrabex.common.account.AccountManager

/** Runs [test] with user 501 signed in: the account manager runs the actions it is asked to schedule. */
fun signedIn(test: () -> Unit) {
    val delegate = AccountManager::class.java.getDeclaredField("delegate").apply { isAccessible = true }
    val before = delegate.get(null)
    delegate.set(null, signedInAccount("501"))
    try {
        test()
    } finally {
        delegate.set(null, before)
    }
}
