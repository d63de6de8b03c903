/*
 * Lets a share dialog pass its content and actions to a handler. Only shareUrl and dismiss must be
 * implemented; the other methods default to doing nothing.
 */
package com.talrabex.biz.share.controller

import android.graphics.Bitmap
import android.view.View

interface ShareDialogCallback {
    fun shareUrl(url: String?)

    fun sharePath(path: String?) {}

    fun shareTitle(text: String?) {}

    fun shareText(text: String?) {}

    fun shareImage(bitmap: Bitmap?) {}

    fun dismiss()

    /**
     *  设置点击事件
     * */
    fun setClickListener(clickListener: View.OnClickListener?) {

    }
}
