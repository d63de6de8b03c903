// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): runs a view's delayed work only while the view is still attached.
package com.android.ttcjpaysdk.thirdparty.utils

import android.view.View

fun View.postDelaySafely(action: () -> Unit, delayMillis: Long) {
    postDelayed({ if (isAttachedToWindow) action() }, delayMillis)
}
