// Stand-in (BDX bridge SDK, not served): converts a platform's call data to and from maps.
package com.bytedance.sdk.xbridge.registry.core.api

interface IPlatformDataProcessor<Input> {
    fun transformPlatformDataToMap(data: Input, clazz: Class<*>): Map<String, Any?>?

    fun transformMapToPlatformData(data: Map<String, Any?>, clazz: Class<*>): Input?
}
