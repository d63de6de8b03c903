/*
 * Returns the first non-empty entry of urls unchanged, or an empty string when there is none.
 */
package com.talrabex.common.arch.net.entity.url

import com.talrabex.common.arch.net.entity.UrlInfo

class FirstNonEmptyUrlFormatter : UrlFormatter {
    override fun format(urlInfo: UrlInfo): String {
        return urlInfo.urls.firstOrNull { it.isNotEmpty() } ?: ""
    }
}
