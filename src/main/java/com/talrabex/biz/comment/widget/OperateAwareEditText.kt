/*
 * Edit text that tells one registered listener when the user pastes, copies or cuts through the
 * text context menu, after the platform has already handled the action.
 */
package com.talrabex.biz.comment.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class OperateAwareEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnOperateListener {
        /**
         * 当粘贴按键被点击时调用
         */
        fun onPaste()

        /**
         * 当复制按键被点击的时候被调用
         */
        fun onCopy()

        /**
         * 当剪切按键被点击的时候被调用
         */
        fun onCut()
    }

    private var listener: OnOperateListener? = null

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Super runs first, so the listener sees the text and clipboard after the operation, and
        // the listener is called whatever super returns.
        val textContextMenuItem = super.onTextContextMenuItem(id)
        listener?.apply {
            when (id) {
                android.R.id.paste -> {
                    onPaste()
                }
                android.R.id.copy -> {
                    onCopy()
                }
                android.R.id.cut -> {
                    onCut()
                }
            }
        }
        return textContextMenuItem
    }

    fun setOnOperateListener(listener: OnOperateListener) {
        this.listener = listener
    }

    fun clearOnOperateListener() {
        listener = null
    }

    /**
     * Drops the listener on detach so the view holds no listener reference afterwards; it must be
     * set again after the view is reattached.
     */
    override fun onDetachedFromWindow() {
        listener = null
        super.onDetachedFromWindow()
    }
}
