/*
 * Provides the shared format path for template image builders: it checks the UrlInfo, adds a
 * template marker to its uri, and then passes host, marked uri and template to the subclass's
 * buildUrl.
 */
package com.talrabex.common.arch.net.entity.url

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.arch.net.entity.UrlInfo

abstract class TemplateUrlBuilder : UrlFormatter {

    final override fun format(urlInfo: UrlInfo): String {
        // Invalid info gives an empty string, and buildUrl is not called.
        if (!urlInfo.isValidUrl) return ""
        val hostUrl = urlInfo.validUrl
        val templatePrefix = urlInfo.templatePrefix
        val uri = urlInfo.uri
        val baseUri = when {
            // A missing prefix is reported and tplv is used instead, so uri abc becomes abc~tplv-.
            templatePrefix.isNullOrEmpty() -> {
                val exception = IllegalArgumentException("templatePrefix invalid: $templatePrefix")
                ApmReporter.reportException(exception)
                "$uri~tplv-"
            }
            else -> {
                "$uri~$templatePrefix-"
            }
        }
        return buildUrl(hostUrl, baseUri, urlInfo.template)
    }

    abstract fun buildUrl(hostUrl: String, uri: String, template: String?): String
}
