// Stand-in for the hybrid kit's web config contract (lynx hybrid SDK, not served): what a host's web
// config (HybridWebConfig) is to the kit.
package com.bytedance.lynx.hybrid.webkit.config

interface WebConfigProvider
