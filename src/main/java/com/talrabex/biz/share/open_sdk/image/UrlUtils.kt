/*
 * Counts text starting with http:, https: or ftp: as a remote link; the check is case-sensitive,
 * and empty text is never a link.
 */
package com.talrabex.biz.share.open_sdk.image

import android.text.TextUtils

object UrlUtils {
    fun isHttpUrl(strUrl: String): Boolean {
        return !TextUtils.isEmpty(strUrl) &&
                (strUrl.startsWith("http:") || strUrl.startsWith("ftp:") || strUrl.startsWith("https:"))
    }
}
