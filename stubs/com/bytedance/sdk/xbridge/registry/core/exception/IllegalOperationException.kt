// Stand-in (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.registry.core.exception

class IllegalOperationException(message: String) : Exception(message)
