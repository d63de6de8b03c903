/*
 * Builds a login EventContext that copies the base fields from an optional existing context, keeps
 * a fixed enter method string, and exposes the scene name as a String.
 */
package com.talrabex.common.arch.tea

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.tea.EventContext

class LoginEventContext(eventContext: EventContext?, mEnterMethod: String) : EventContext() {
    private val mEnterMethod: String

    val sceneNameString: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16616)
            if (result.isSupported) {
                return result.result as String
            }
            return sceneName.sceneName
        }

    val enterMethod: String
        get() = mEnterMethod


    /**
     * Runs after the base constructor, so update overwrites the base defaults with the given
     * context's fields; with a null context they keep their defaults.
     */
    init {
        this.mEnterMethod = mEnterMethod
        if (eventContext != null) {
            update(eventContext)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
