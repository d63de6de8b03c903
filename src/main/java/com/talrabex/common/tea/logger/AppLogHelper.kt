/*
 * Gates two calls into com.bytedance.applog.a_2 behind an optional TeaSwitch. init and start each
 * skip their call when a checker is set and reports enabled. They make the call when no checker is
 * set or the checker returns false.
 */
package com.talrabex.common.tea.logger

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object AppLogHelper {

    @JvmField
    var redirect: ChangeQuickRedirect? = null

    private var switchChecker: TeaSwitch? = null

    /**
     * Not routed through PatchProxy; passing null clears the checker.
     */
    fun setSwitchChecker(checker: TeaSwitch?) {
        switchChecker = checker
    }

    fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, redirect, false, 18936).isSupported) {
            return
        }

        if (switchChecker?.isEnabled() == true) {
            return
        }

        com.bytedance.applog.a_2.a(context)
    }

    fun start(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, redirect, false, 18935).isSupported) {
            return
        }

        if (switchChecker?.isEnabled() == true) {
            return
        }

        com.bytedance.applog.a_2.b(context)
    }
}
