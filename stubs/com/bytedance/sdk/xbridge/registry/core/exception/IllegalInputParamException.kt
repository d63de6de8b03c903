// Stand-in (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.registry.core.exception

class IllegalInputParamException(message: String) : Exception(message)
