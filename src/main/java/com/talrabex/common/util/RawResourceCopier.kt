package com.talrabex.common.util

import android.content.Context
import java.io.File

object RawResourceCopier {
    /** Writes the raw resource resId to the file at path, making its folder when needed. */
    fun copy(context: Context, resId: Int, path: String) {
        val target = File(path)
        target.parentFile?.mkdirs()
        context.resources.openRawResource(resId).use { input -> target.outputStream().use { input.copyTo(it) } }
    }
}
