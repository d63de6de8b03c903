/*
 * Declares the account operations that AccountManager forwards to its delegate: state and identity
 * queries, observable streams of the account, user id and privacy settings, login and logout with
 * optional callbacks, listener registration, and scheduling an action that returns a Disposable.
 */
package com.talrabex.common.account

import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * Provide an account service
 */
interface AccountService {
    fun observePrivacySetting(): Observable<PrivacySetting>
    /**
     * Listen account changed
     */
    fun observeAccount(): Observable<Account>
    fun observeUserId(): Observable<String>
    fun getUserId(): String
    fun getSessionToken(): String
    fun getAccountState(): AccountState
    fun login(enterFrom: String = "", enterMethod: String = "", callback: LoginCallback? = null)
    fun logout(callback: LogoutCallback?)
    fun addListener(listener: AccountListener)
    fun removeListener(listener: AccountListener)
    fun getAccount(): Account
    fun scheduleAction(
        enterFrom: String,
        enterMethod: String,
        action: () -> Unit
    ): Disposable
}
