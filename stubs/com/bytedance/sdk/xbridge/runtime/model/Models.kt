// Stand-in for the XBridge runtime's models (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.runtime.model

class SettingKeyEntry(val key: String, val type: String?)

class SettingValueEntry(val key: String, val value: Any?)

class XReportADLogParams(val label: String?, val tag: String?, val extraParams: Map<String, Any?>?)
