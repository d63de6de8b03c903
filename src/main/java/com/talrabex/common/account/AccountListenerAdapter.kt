package com.talrabex.common.account

/**
 * Just override onLoggedIn to listen to the logged-in state
 */
abstract class AccountListenerAdapter: AccountListener {

    abstract fun onLoggedIn()

    /**
     * Final, so subclasses see only LOG_IN transitions; all other states are dropped.
     */
    final override fun onStateChanged(state: AccountState) {
        if (state == AccountState.LOG_IN) {
            onLoggedIn()
        }
    }

    final override fun onAccountChanged(account: Account) {}
}
