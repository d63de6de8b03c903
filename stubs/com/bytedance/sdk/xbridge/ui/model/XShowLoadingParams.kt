// Stand-in for the params of x.showLoading (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.ui.model

import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel

@XBridgeParamModel
interface XShowLoadingParams : XBaseParamModel
