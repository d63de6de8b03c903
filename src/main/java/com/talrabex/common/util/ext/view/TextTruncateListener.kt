/*
 * Callbacks for taps on the appended label and on the remaining text.
 */
package com.talrabex.common.util.ext.view

import android.view.View

interface TextTruncateListener {
    fun onMoreClick(view: View)
    fun onContentClick(view: View)
}
