/*
 * Passes each command the deep-link SDK submits straight to d.a.
 */
package com.talrabex.biz.main.init

import com.bytedance.common.utility.b.d
import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor

class DeepLinkExecutor: IExecutor {
  override fun execute(command: Runnable?) {
    d.a(command)
  }
}
