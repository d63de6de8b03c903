// Stand-in for the hybrid kit's offline-resource config (lynx hybrid SDK, not served).
package com.bytedance.lynx.hybrid.resource.config

class GeckoConfig(val accessKey: String, val offlineDir: String)

class ResourceConfig(val host: String, val hostList: List<String>, val geckoConfig: GeckoConfig)
