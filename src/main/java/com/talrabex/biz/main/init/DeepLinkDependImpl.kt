package com.talrabex.biz.main.init

import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend

/** The app's side of the deep-link SDK (ZlinkInitTask). */
class DeepLinkDependImpl : IDeepLinkDepend
