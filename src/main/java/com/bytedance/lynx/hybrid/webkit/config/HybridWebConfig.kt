/*
 * Holds host, scene and allowed prefixes; aid and language must be set before they are read.
 */
package com.bytedance.lynx.hybrid.webkit.config

/**
 * Hybrid自己的Web配置信息
 */
class HybridWebConfig(
    val host: String,
    var scene: String,
    val allowPrefixList: List<String>?
) : WebConfigProvider {
    lateinit var aid: String
    lateinit var language: String
}
