package com.talrabex.common.arch.util

object StringUtil {
    /** Runs action with text when text is neither null nor empty. */
    inline fun ifNotEmpty(text: String?, action: (String) -> Unit) {
        if (!text.isNullOrEmpty()) {
            action(text)
        }
    }
}
