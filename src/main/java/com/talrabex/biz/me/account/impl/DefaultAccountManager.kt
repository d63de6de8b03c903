/*
 * Bridges the account SDK to the app's AccountService: it starts SDK login flows, keeps the
 * logged-in uid in key-value storage, and broadcasts state and account changes to registered
 * listeners. Login state is derived only from that stored uid, which onLoginSuccess writes and
 * logoutLocally removes, while currentAccount is filled only when a profile fetch emits. An SDK
 * event listener registered at construction turns SDK logout and session-expiry events into a
 * local logout. After a successful login the profile is fetched, which also updates the SDK's
 * saved login info and may show a free-VIP toast.
 */
package com.talrabex.biz.me.account.impl

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.account.sdk.login.LoginServiceImpl
import com.bytedance.account.sdk.login.callback.LoginPresenter
import com.bytedance.account.sdk.login.config.OAuthRequest
import com.bytedance.sdk.account.api.BDAccountEvent
import com.bytedance.sdk.account.api.BDAccountEventListener
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.LogoutApiResponse
import com.bytedance.sdk.account.impl.BDAccountCoreApiImpl
import com.bytedance.sdk.account.impl.BDAccountDelegateInner
import com.bytedance.sdk.account.save.BDSaveImpl
import com.bytedance.sdk.account.save.callback.QueryCallback
import com.bytedance.sdk.account.save.callback.SaveCallback
import com.bytedance.sdk.account.save.entity.LoginInfo
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.me.account.AccountLoginActivity
import com.talrabex.biz.me.account.me.AccountRepository
import com.talrabex.biz.me.account.me.toPrivacySetting
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager.ActionDisposable
import com.talrabex.common.account.AccountService
import com.talrabex.common.account.AccountState
import com.talrabex.common.account.LoginCallback
import com.talrabex.common.account.LogoutCallback
import com.talrabex.common.account.PrivacySetting
import com.talrabex.common.arch.db.entity.User
import com.talrabex.common.arch.db.entity.UserAccount
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.kv.KvStorageImpl
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.tea.event.toast.ToastShowEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getTeaLogger
import com.talrabex.common.util.ext.subscribeSilently
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.CopyOnWriteArrayList

class DefaultAccountManager(mApp: Application): AccountService {

    /**
     * Last profile emitted by observeAccount; null before the first fetch and after logoutLocally,
     * when getAccount hands out an empty Account instead.
     */
    private var currentAccount: Account? = null

    private val app = mApp
    @get:JvmName("meRepo")
    private val meRepo by lazy { AccountRepository() }
    /**
     * Copy-on-write, so a listener may add or remove listeners while notifyLoginState or
     * dispatchAccountChange iterates; duplicates are not filtered, so a listener added twice is
     * notified twice.
     */
    private val listeners = CopyOnWriteArrayList<AccountListener>()
    /**
     * Holds only the logged-in uid under KEY_LOGIN_UID; its presence alone decides
     * getAccountState.
     */
    private val preferences = KvStorageImpl(SP_ACCOUNT, 0)
    private val bdAccount = BDAccountDelegateInner.instance(app)

    // 监听sdk账号状态。
    private val accountEventListener = object : BDAccountEventListener {
        override fun onReceiveAccountEvent(event: BDAccountEvent) {
            // Cases follow their log lines: the refresh case only logs, the logout and
            // session-expired cases both clear local state, and any other type is ignored.
            when (event.type) {
                0 -> {
                    logDebug { "account refresh" }
                }
                1 -> {
                    logDebug { "account logout" }
                    logoutLocally()
                }
                2 -> {
                    logDebug { "account session expired" }
                    logoutLocally()
                }
            }
        }
    }

    private val saveCallback = object : SaveCallback {
        override fun onSuccess() {
            logDebug { "account info save success!" }
        }

        override fun onError(code: Int, msg: String?) {
            logError { "account info save failed! code: $code , msg: $msg" }
        }
    }

    /**
     * Registering here lets SDK-side logout and expiry reach logoutLocally even when logout was
     * never called through this class.
     */
    init {
        bdAccount.addListener(accountEventListener)
    }

    override fun getUserId(): String {
        // Falls back to "0" when no uid is stored, which getAccountState reads as logged out.
        return preferences.getString(KEY_LOGIN_UID, "0")
    }

    override fun getSessionToken(): String {
        return "0"
    }

    override fun getAccountState(): AccountState {
        val uid = getUserId()
        // Empty and "0" both count as logged out, so only a stored non-"0" uid yields LOG_IN.
        return if (uid.isNotEmpty() && uid != "0") {
            AccountState.LOG_IN
        } else {
            AccountState.LOG_OUT
        }
    }

    override fun getAccount(): Account {
        // A fresh empty Account is returned on each call while no profile is loaded, so callers
        // never receive null.
        return currentAccount ?: object : Account {}
    }

    override fun login(enterFrom: String, enterMethod: String, callback: LoginCallback?) {
        val loginRequest = OAuthRequest.Builder()
            .enterFrom(enterFrom)
            .enterMethod(enterMethod)
            .presenter(object : LoginPresenter {
                // On failure only the callback hears of it; the stored uid and the listeners are
                // untouched.
                override fun onLoginResult(result: Boolean) {
                    if (result) {
                        handleFlowSuccess(callback)
                    } else {
                        callback?.onFailure()
                    }
                }
            })
            .build()
        LoginServiceImpl.getInstance().startLogin(loginRequest)
    }

    private fun handleFlowSuccess(callback: LoginCallback?) {
        logDebug { "onFlowSuccess" }
        val userInfo = bdAccount.userInfo
        onLoginSuccess(userInfo.userId.toString())
        // New users in a channel not under review are sent to AccountLoginActivity, and the
        // callback's success waits until that activity is destroyed; everyone else gets onSuccess
        // at once. With no resumed activity, this path calls neither success nor failure.
        if (userInfo.isNewUser && !AppInfoHolder.appChannel.isUnderReview()) {
            ActivityStackTracker.lastResumedActivity?.get()?.let {
                AccountLoginActivity.start(it)
                app.registerActivityLifecycleCallbacks(ActivityLifecycleListener(callback))
            } ?: a_2.a("top activity can not be null")
        } else {
            callback?.onSuccess()
        }
    }

    override fun logout(callback: LogoutCallback?) {
        // Local state is cleared only when the response reports success; a null or unsuccessful
        // response keeps the uid and reports failure.
        BDAccountCoreApiImpl.instance().logout(LOGOUT_TYPE_SDK_EXPIRED_LOGOUT, null,
            object: AbsApiCall<LogoutApiResponse>(){
                override fun onResponse(response: LogoutApiResponse?) {
                    if (response != null && response.success) {
                        logoutLocally()
                        callback?.onSuccess()
                    } else {
                        callback?.onFailure()
                    }
                }
            })
    }

    override fun addListener(listener: AccountListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: AccountListener) {
        listeners.remove(listener)
    }

    private fun logoutLocally() {
        // Returns early when already logged out, so repeated triggers (SDK logout and expiry
        // events, logout) notify listeners of LOG_OUT at most once per login.
        if (getAccountState() == AccountState.LOG_OUT) return
        currentAccount = null
        // 清掉本地uid。
        preferences.remove(KEY_LOGIN_UID)
        // 发送回调。
        notifyLoginState(AccountState.LOG_OUT)
    }


    override fun scheduleAction(enterFrom: String, enterMethod: String, action: () -> Unit): Disposable {
        // When logged in, the action runs at once; otherwise a login flow starts with no callback
        // and the disposable is returned without the action having run.
        val disposable = ActionDisposable(action)
        if (getAccountState() == AccountState.LOG_IN) {
            disposable.run()
        } else {
            login(enterFrom, enterMethod)
        }
        return disposable
    }

    override fun observeAccount(): Observable<Account> {
        // For each emitted account: cache it, ask the SDK for its latest saved login info so
        // LoginInfoQueryCallback can copy avatar and nickname into it, then notify listeners.
        // These steps run only for a subscriber.
        return getMeRepo().fetchMeInfo()
            .doOnNext{
                // 保存唯一账号信息。
                currentAccount = it
                BDSaveImpl.instance().queryLatest(LoginInfoQueryCallback(it))
                dispatchAccountChange(it)
            }
    }

    override fun observePrivacySetting(): Observable<PrivacySetting> {
        return getMeRepo().fetchPrivacySetting()
            .map {
                it.toPrivacySetting()
            }
    }

    override fun observeUserId(): Observable<String> {
        return getMeRepo().fetchCancelMessage()
    }

    private fun onLoginSuccess(uid: String) {
        // The fetch is started first, then the uid is stored and LOG_IN broadcast, so when the
        // fetch answers asynchronously, listeners see LOG_IN before the account change.
        fetchMeInfo()
        preferences.putString(KEY_LOGIN_UID, uid)
        // 最后发送结果。
        notifyLoginState(AccountState.LOG_IN)
    }


    private fun fetchMeInfo() {
        observeAccount()
            .subscribe(
                object : Consumer<Account> {
                    // 免费会员提示成功展示后不再重复展示。
                    private var hasShownFreeVip = false

                    override fun accept(account: Account) {
                        val user = (account as? UserAccount)?.user
                        logDebug { "fetch me success!" }
                        // Each emitted account also triggers an entitlement refresh whose result
                        // and errors are ignored here.
                        EntitlementServices.getEntitlementManager()
                            ?.observeEntitlementState()
                            ?.subscribeSilently()
                        if (user != null && !hasShownFreeVip) {
                            hasShownFreeVip = showFreeVipToast(user)
                        }
                    }
                },
                Consumer<Throwable> { t ->
                    logError { "fetch me failed ,error: ${ErrorConverter.toLunaError(t).message}" }
                }
            )
    }

    // 根据兑换状态展示免费会员提示，展示成功返回true。
    private fun showFreeVipToast(user: User): Boolean {
        // Example: status 1 with a non-empty redeemFailText shows that text, logs
        // get_free_vip_account and returns true; a null status, a status other than 0, 1 or 2, or
        // empty text returns false with nothing shown.
        val redeemStatus = user.redeemStatus ?: return false
        val (toastText, eventName) = when (redeemStatus) {
            0 -> user.redeemSuccText to "get_free_vip_success"
            1 -> user.redeemFailText to "get_free_vip_account"
            2 -> user.redeemFailText to "get_free_vip_today"
            else -> null to null
        }
        if (toastText.isNullOrEmpty()) {
            return false
        }
        ToastHelper.showToast(toastText)
        // Non-null whenever this is reached, since only the else branch yields a null name and it
        // also yields null text.
        if (eventName != null) {
            getTeaLogger(EventContext.CREATOR.getEmpty()).logEvent(ToastShowEvent(eventName))
        }
        logDebug { "show free vip success!" }
        return true
    }

    /**
     * Sees every activity in the app but acts only when an AccountLoginActivity is destroyed: it
     * unregisters itself first, then completes the login callback, so success fires once.
     */
    class ActivityLifecycleListener(private val loginCallback: LoginCallback?): Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity is AccountLoginActivity) {
                activity.application.unregisterActivityLifecycleCallbacks(this)
                loginCallback?.onSuccess()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }
    }

    private fun notifyLoginState(state: AccountState) {
        logDebug { "login state change $state" }
        // Delivered synchronously, in registration order, on the caller's thread.
        listeners.forEach {
            it.onStateChanged(state)
        }
    }

    private fun dispatchAccountChange(account: Account) {
        listeners.forEach {
            it.onAccountChanged(account)
        }
    }

    private fun getMeRepo(): AccountRepository {
        return meRepo
    }

    inner class LoginInfoQueryCallback(private val mAccount: Account): QueryCallback {
        /**
         * Only a UserAccount has user data to copy; other accounts and a missing saved record
         * leave the SDK store unchanged, and saveCallback just logs the save outcome.
         */
        override fun onSuccess(loginInfo: LoginInfo?) {
            if (loginInfo == null) return
            if (mAccount is UserAccount) {
                loginInfo.setAvatarUrl(mAccount.user.mediumAvatarUrl.validUrl)
                loginInfo.setScreenName(mAccount.user.nickname)
                BDSaveImpl.instance().saveLoginInfo(loginInfo, saveCallback)
            }
        }

        override fun onError(code: Int, msg: String?) {
            logError { "query last login info failed! code: $code , msg: $msg" }
        }
    }

    companion object {
        private const val TAG = "DefaultAccountManager"
        private const val SP_ACCOUNT = "account_share_preference"
        private const val KEY_LOGIN_UID = "user_account_login_uid"
        private const val LOGOUT_TYPE_SDK_EXPIRED_LOGOUT = "sdk_expired_logout"

        private fun logDebug(message: () -> String) {
            // The message lambda is evaluated only when debug output is enabled, so callers pay
            // nothing to build strings otherwise; the logger is initialized on first use.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.buildTag(TAG), message())
            }
        }

        private fun logError(message: () -> String) {
            val tag = LazyLogger.buildTag(TAG)
            // Same gating as logDebug at error level, with the tag built before the level check.
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag(tag), message())
            }
        }
    }
}
