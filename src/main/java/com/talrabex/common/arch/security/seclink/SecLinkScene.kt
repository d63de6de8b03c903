package com.talrabex.common.arch.security.seclink

/** The scene a page's links are checked under by the sec-link service. */
enum class SecLinkScene(val scene: String) {
    COMMON("common"),
    DEEPLINK("deeplink")
}
