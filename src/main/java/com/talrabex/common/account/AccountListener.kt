package com.talrabex.common.account

/**
 * Listen account state changed event
 */
interface AccountListener {
    fun onStateChanged(state: AccountState)

    /**
     * Has an empty default body, so implementers need only handle state changes.
     */
    fun onAccountChanged(account: Account) {

    }
}
