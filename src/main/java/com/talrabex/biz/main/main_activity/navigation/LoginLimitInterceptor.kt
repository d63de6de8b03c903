/*
 * Makes navigation to selected destinations depend on being logged in. navigate checks whether
 * destId is a key of eventExtras, and if so and AccountManager reports no login, it starts the
 * login with that entry's labels and returns its own result without calling super.navigate. Every
 * other case, and every other override, defers to the superclass.
 */
package com.talrabex.biz.main.main_activity.navigation

import android.content.Intent
import android.os.Bundle
import androidx.navigation.d
import androidx.navigation.i
import androidx.navigation.xcommon.g
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.main.R
import com.talrabex.common.account.AccountManager
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class LoginLimitInterceptor : d {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * The enterFrom and enterMethod values passed to AccountManager.login for a gated destination;
     * both default to empty strings.
     */
    data class EventExtra(val enterFrom: String = "", val enterMethod: String = "")
    /**
     * The map's keys are also the set of destinations that need login; any destId missing here
     * passes straight to super.navigate.
     */
    private val eventExtras = mapOf(
        R.id.navigation_tab_me to EventExtra("me_tab", "click_me_tab")
    )

    override fun navigate(destId: Int, args: Bundle?, navOptions: g?): i {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(destId, args, navOptions), this, changeQuickRedirect, false, 5067)
        if (result.isSupported) {
            return result.result as i
        }
        /**
         * Example: navigating to R.id.navigation_tab_me gives true, while any other id gives
         * false.
         */
        val needLogin = eventExtras.containsKey(destId)
        /**
         * Logs only at DEBUG level or below, and initializes LazyLogger first if it has not been
         * initialized yet.
         */
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.tag("LoginLimitInterceptor"), "neeLogin: $needLogin")
        }
        if (needLogin && !AccountManager.isLoggedIn()) {
            eventExtras[destId].let {
                // For the me tab this passes me_tab as enterFrom and click_me_tab as enterMethod.
                AccountManager.login(it?.enterFrom ?: "", it?.enterMethod ?: "")
            }
            // Returns an i built from true and the original arguments instead of calling
            // super.navigate.
            return i(true, destId, args, navOptions)
        }
        return super.navigate(destId, args, navOptions)
    }

    /**
     * No login check here: navigateWithArgs has no destination id to match, so it always defers to
     * the superclass.
     */
    override fun navigateWithArgs(args: Bundle?, navOptions: g?): i {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(args, navOptions), this, changeQuickRedirect, false, 5068)
        if (result.isSupported) {
            return result.result as i
        }
        return super.navigateWithArgs(args, navOptions)
    }

    override fun handleIntent(intent: Intent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(intent), this, changeQuickRedirect, false, 5069)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.handleIntent(intent)
    }

    override fun canPop(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5070)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.canPop()
    }
}
