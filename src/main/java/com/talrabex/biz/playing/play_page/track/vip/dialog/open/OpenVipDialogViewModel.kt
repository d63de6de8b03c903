/*
 * Decides when to show the VIP-opening dialog and supplies its text from the entitlement manager's
 * subscription streams. checkLoginAndShow shows the dialog at once through visibleState for a
 * logged-in user. It also shows it at once when observeLoginStatus has set needsLogin to false.
 * Otherwise it starts a login, and on success it subscribes to subscription changes so the dialog
 * appears only if the user is still not a VIP. popupType is read at construction, later refreshed
 * from the stream, and picks the entry string passed to login. Each subscription is attached to
 * the view model through addTo.
 */
package com.talrabex.biz.playing.play_page.track.vip.dialog.open

import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.LoginCallback
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.rxjava.DefaultErrorHandler
import com.talrabex.common.tea.EventContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class OpenVipDialogViewModel(): BaseViewModel() {
    /**
     * Supplies the scene name for login. When it is null or was never set, an empty string is
     * passed.
     */
    private var eventContext: EventContext? = null
    // 登录成功后是否需要显示弹窗
    private var shouldShowAfterLogin: Boolean = false
    // 话术类型
    private var popupType: Int? = null
    val visibleState = MainThreadLiveData<Boolean>()
    // 是否需要登陆
    private var needsLogin = true

    init {
        // Becomes null if the manager, the current subscription or its popup is missing.
        // vipEntryType then falls back to "click_vip".
        val popupType =
            EntitlementServices.getEntitlementManager()?.getCurrentSubscription()?.songtabPreviewPopup?.popupType
        this.popupType = popupType
    }

    private val vipEntryType: String
        get() = if (this.popupType == 2) {
            "get_free_vip"
        } else {
            "click_vip"
        }

    fun setEventContext(eventContext: EventContext?) {
        this.eventContext = eventContext
    }

    /**
     * 登录并显示
     */
    fun checkLoginAndShow() {
        if (AccountManager.instance.isLoggedIn()) {
            visibleState.setValue(true)
        } else if (needsLogin) {
            AccountManager.instance.login(
                eventContext?.sceneName?.sceneName ?: "",
                vipEntryType,
                object : LoginCallback {
                    override fun onSuccess() {
                        // The flag is set before subscribing so that the first emission after
                        // login can show the dialog.
                        shouldShowAfterLogin = true
                        subscribeEntitlement()
                    }

                    // A failed login leaves visibleState untouched, so the dialog stays hidden.
                    override fun onFailure() {
                    }
                })
        } else {
            visibleState.setValue(true)
        }
    }

    /**
     * 用户权益信息更新监听
     */
    private fun subscribeEntitlement() {
        val userSubscription = EntitlementServices.getEntitlementManager()?.observeSubscriptionChanges()
        val disposable = userSubscription?.subscribe(Consumer {
            // After login a missing popup type becomes 1, which maps to "click_vip".
            popupType = it.songtabPreviewPopup?.popupType ?: 1
            if (!it.isVip) {
                // The flag is consumed by the first non-VIP emission, so later non-VIP emissions
                // do not reopen the dialog. Any VIP emission hides it.
                if (shouldShowAfterLogin) {
                    shouldShowAfterLogin = false
                    visibleState.setValue(true)
                }
            } else {
                visibleState.setValue(false)
            }
        }, DefaultErrorHandler.getDefaultHandler())
        if (disposable != null) {
            disposable.addTo(this)
        }
    }

    /**
     *  更新文案信息
     * */
    fun bindDialogText(updateText: (title: String?, subTitle: String?, btnText: String?, bgPic: UrlInfo?) -> Unit) {
        val userSubscription = EntitlementServices.getEntitlementManager()?.observeSubscriptionChanges()
        // Unlike the other subscriptions, this one moves to the Android main thread before
        // updateText runs.
        val disposable = userSubscription?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(DialogTextConsumer(updateText))
        if (disposable != null) {
            disposable.addTo(this)
        }
    }

    /**
     * 监听是否需要登录
     */
    fun observeLoginStatus() {
        val refreshing = EntitlementServices.getEntitlementManager()?.observeRefreshing()
        val disposable = refreshing?.subscribe(Consumer {
            // Each emitted refreshing value replaces needsLogin. True makes a logged-out check
            // start login, and false shows the dialog directly.
            needsLogin = it
        })
        if (disposable != null) {
            disposable.addTo(this)
        }
    }

    class DialogTextConsumer(
        private val function: (title: String?, subTitle: String?, btnText: String?, bgPic: UrlInfo?) -> Unit
    ) : Consumer<UserSubscription> {
        override fun accept(userSubscription: UserSubscription) {
            // Emissions without a songtabPreviewPopup are skipped, so the last text shown stays in
            // place.
            userSubscription.songtabPreviewPopup?.let {
                function(it.title, it.subtitle, it.btnText, it.bgPic)
            }
        }
    }

}
