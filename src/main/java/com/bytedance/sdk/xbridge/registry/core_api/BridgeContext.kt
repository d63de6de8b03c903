/*
 * Wraps one View; as a data class, its equality follows that view.
 */
package com.bytedance.sdk.xbridge.registry.core_api

import android.view.View

data class BridgeContext(val view: View)
