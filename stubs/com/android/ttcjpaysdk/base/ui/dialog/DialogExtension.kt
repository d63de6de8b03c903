// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): shows a dialog only while its activity is on screen.
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.app.Dialog

fun Dialog.showSafely(activity: Activity) {
    if (!activity.isFinishing && !activity.isDestroyed) show()
}
