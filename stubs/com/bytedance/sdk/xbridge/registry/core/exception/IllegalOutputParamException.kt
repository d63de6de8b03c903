// Stand-in (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.registry.core.exception

class IllegalOutputParamException(message: String) : Exception(message)
