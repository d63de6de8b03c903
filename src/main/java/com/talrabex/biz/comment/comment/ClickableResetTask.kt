/*
 * Runnable that makes its view clickable again when posted later.
 */
package com.talrabex.biz.comment.comment

import android.view.View

internal class ClickableResetTask(val view: View) : Runnable {

    override fun run() {
        this.view.isClickable = true
    }

}
