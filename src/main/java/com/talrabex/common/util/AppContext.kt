/*
 * Holds the process-wide Application in a singleton. Other utilities such as ScreenUtil read it
 * through getApplication. setApplication must run first: reading before that hits an uninitialized
 * lateinit and throws.
 */
package com.talrabex.common.util

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object AppContext {

    private lateinit var context: Application

    fun getApplication(): Application {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20359)
        return if (proxy.isSupported) {
            proxy.result as Application
        } else {
            context
        }
    }

    /**
     * Kotlin property view of getApplication. JvmName keeps the Java accessor named application().
     */
    val application: Application
        @JvmName("application") get() = getApplication()

    fun setApplication(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 20358).isSupported) {
            return
        }
        // A later call replaces the stored instance. No check blocks a second assignment.
        this.context = application
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null;
}
