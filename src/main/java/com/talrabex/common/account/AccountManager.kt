/*
 * Routes each AccountService call through one delegate installed by setDelegate, which must run
 * first; until then the overridden methods throw IllegalStateException, except addListener and
 * removeListener, which do nothing. Login and logout check the current state first and return
 * without forwarding when the request would not change it. The aliases further down only call the
 * overridden methods. ActionDisposable runs an action no more than once and can be cancelled
 * before it runs.
 */
package com.talrabex.common.account

import com.bytedance.services.apm.api.a_2
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

object AccountManager: AccountService {

    /**
     * Set once by setDelegate and never cleared in this object.
     */
    private var delegate: AccountService? = null

    fun setDelegate(impl: AccountService) {
        // A second call keeps the first delegate; the new one is dropped after the exception is
        // passed to a_2.a.
        if (delegate != null) {
            a_2.a(IllegalStateException("IAccountManager is initialized"))
            return
        }
        delegate = impl
    }

    override fun observePrivacySetting(): Observable<PrivacySetting> {
        return delegate?.observePrivacySetting() ?: throw IllegalStateException("You should invoke init() first")
    }

    override fun observeAccount(): Observable<Account> {
        return delegate?.observeAccount() ?: throw IllegalStateException("You should invoke init() first")
    }

    override fun observeUserId(): Observable<String> {
        return delegate?.observeUserId() ?: throw IllegalStateException("You should invoke init() first")
    }

    override fun getUserId(): String {
        return delegate?.getUserId() ?: throw IllegalStateException("You should invoke init() first")
    }

    override fun getSessionToken(): String {
        return delegate?.getSessionToken() ?: throw IllegalStateException("You should invoke init() first")
    }

    override fun getAccount(): Account = delegate?.getAccount() ?: throw IllegalStateException("You should invoke init() first")

    override fun getAccountState(): AccountState {
        return delegate?.getAccountState() ?: throw IllegalStateException("You should invoke init() first")
    }

    fun isLoggedIn(): Boolean = getAccountState() == AccountState.LOG_IN

    // The names other callers use for the members above.
    val instance: AccountManager
        get() = this

    val userId: String
        /**
         * JvmName gives Java callers userId(), so this getter does not clash on the JVM with the
         * getUserId() function.
         */
        @JvmName("userId") get() = getUserId()

    val account: Account
        @JvmName("account") get() = getAccount()

    val isSessionValid: Boolean
        get() = isLoggedIn()

    fun getUid(): String = getUserId()

    fun getPrivacySetting(): Observable<PrivacySetting> = observePrivacySetting()

    fun requestLogin() = login()

    fun doAfterLogin(enterFrom: String, enterMethod: String, action: () -> Unit): Disposable =
        scheduleAction(enterFrom, enterMethod, action)

    override fun login(enterFrom: String, enterMethod: String, callback: LoginCallback?) {
        // The state check runs before the delegate null check, so without a delegate the
        // IllegalStateException comes from getAccountState.
        if (isLoggedIn()) {
            a_2.a(IllegalStateException("current user already login"))
            return
        }
        delegate?.login(enterFrom, enterMethod, callback) ?: throw IllegalStateException("You should invoke init() first")
    }

    override fun logout(callback: LogoutCallback?) {
        if (!isLoggedIn()) {
            a_2.a(IllegalStateException("current user not login"))
            return
        }
        delegate?.logout(callback) ?: throw IllegalStateException("You should invoke init() first")
    }

    override fun addListener(listener: AccountListener) {
        // A missing delegate makes this a silent no-op, so listeners added before setDelegate are
        // not kept.
        delegate?.addListener(listener)
    }

    override fun removeListener(listener: AccountListener) {
        delegate?.removeListener(listener)
    }

    override fun scheduleAction(enterFrom: String, enterMethod: String, action: () -> Unit): Disposable {
        return delegate?.scheduleAction(enterFrom, enterMethod, action) ?: throw IllegalStateException("You should invoke init() first")
    }

    /**
     * Runs the action at most once unless disposed before.
     */
    class ActionDisposable(private val mAction: () -> Unit): Disposable, Runnable {
        private var disposed = false
        /**
         * Only the first call changes the flag; later calls return early. The same lock guards run
         * and isDisposed.
         */
        override fun dispose() = synchronized(this) {
            if (disposed) {
                return@synchronized
            }
            disposed = true
        }

        override fun isDisposed(): Boolean = synchronized(this) { disposed }

        /**
         * The action runs inside the lock, so a concurrent dispose waits until it finishes. The
         * lock is reentrant, so the dispose call after the action does not block.
         */
        override fun run() = synchronized(this) {
            if (disposed) {
                return@synchronized
            }
            mAction()
            dispose()
        }
    }
}
