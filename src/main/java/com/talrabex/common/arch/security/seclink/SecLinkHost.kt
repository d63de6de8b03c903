/*
 * Maps each region constant to its base URL, read through the host property.
 */
package com.talrabex.common.arch.security.seclink

enum class SecLinkHost(val host: String) {
    CHINA("https://china.seclink.example/"),
    EST("https://est.seclink.example/link/"),
    SINGAPORE("https://singapore.seclink.example/link/")
}
