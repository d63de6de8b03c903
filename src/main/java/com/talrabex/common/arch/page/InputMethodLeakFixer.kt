/*
 * Uses reflection to set one declared field of the system InputMethodManager to null; the Field is
 * looked up once, on the first manager's class, and cached, and any failure disables the fixer for
 * the rest of the process.
 */
package com.talrabex.common.arch.page

import android.content.Context
import android.view.inputmethod.InputMethodManager
import java.lang.reflect.Field

/**
 * fix 输入法导致内存泄漏问题
 */
object InputMethodLeakFixer {

    private var lastServedViewField: Field? = null

    private var enabled = true

    fun clearLastServedView(context: Context) {
        if (!enabled) return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.let {
                arrayOf("mLastSrvView").forEach { fieldName ->
                    try {
                        if (lastServedViewField == null) {
                            lastServedViewField = it.javaClass.getDeclaredField(fieldName)
                        }

                        if (lastServedViewField == null) {
                            enabled = false
                        }

                        lastServedViewField?.run {
                            isAccessible = true
                            set(it, null)
                        }

                    } catch (e: Throwable) {
                        // A missing field or denied access lands here and turns enabled off, so
                        // later calls return at once.
                        enabled = false
                    }
                }
            }

    }

}
