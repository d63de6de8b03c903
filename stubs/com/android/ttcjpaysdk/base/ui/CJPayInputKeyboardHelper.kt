// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): keeps the system keyboard away from a page that shows the SDK's own digit keyboard.
package com.android.ttcjpaysdk.base.ui

import android.app.Activity
import android.view.View
import android.widget.EditText

class CJPayInputKeyboardHelper(val useSdkKeyboard: Boolean, val keyboardView: View?) {
    /** Puts the field in focus for the SDK's keyboard, the system keyboard kept away. */
    fun showKeyboard(activity: Activity?, editText: EditText) {
        editText.showSoftInputOnFocus = !useSdkKeyboard
        editText.requestFocus()
        keyboardView?.visibility = View.VISIBLE
    }
}
