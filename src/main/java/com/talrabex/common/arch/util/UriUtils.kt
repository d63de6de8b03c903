/*
 * Checks a Uri's existence through UriFiles.exists, and keeps a lazily fetched application
 * ContentResolver.
 */
package com.talrabex.common.arch.util

import android.net.Uri
import com.talrabex.common.util.AppContext

private val contentResolver by lazy { AppContext.application.contentResolver }

fun Uri.isExist(): Boolean {
    return bytedance.io.UriFiles.exists(AppContext.application, this)
}
