// Stand-in for the XBridge IDL model types (BDX bridge SDK, not served): models are interfaces
// whose instances come from createXModel.
package com.bytedance.sdk.xbridge.registry.core.model.idl

interface XBaseModel

interface XBaseParamModel : XBaseModel

interface XBaseResultModel : XBaseModel
