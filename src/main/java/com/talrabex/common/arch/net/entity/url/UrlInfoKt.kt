package com.talrabex.common.arch.net.entity.url

import com.talrabex.common.arch.net.entity.UrlInfo

/**
 * Asks getFormatUri to use FirstNonEmptyUrlFormatter, which picks the first non-empty raw URL.
 */
fun UrlInfo.getOriginUrl(): String = getFormatUri(FirstNonEmptyUrlFormatter())
