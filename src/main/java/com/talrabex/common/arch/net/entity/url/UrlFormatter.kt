/*
 * Single-method contract that turns a UrlInfo into a URL string.
 */
package com.talrabex.common.arch.net.entity.url

import com.talrabex.common.arch.net.entity.UrlInfo

interface UrlFormatter {
    fun format(urlInfo: UrlInfo): String
}
