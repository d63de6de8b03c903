/*
 * Finds the close icon inside the given parent view at construction and forwards each click on it
 * to the listener as onCloseClicked.
 */
package com.talrabex.biz.playing.play_page.title.sub.close

import android.view.View
import com.talrabex.biz.playing.R
import com.talrabex.common.ui.iconfont.IconFontView

/**
 * 关闭按钮的Controller
 */
class CloseIconController(parentView: View, private val listener: CloseIconListener) {

    private var closeIcon: IconFontView? = null

    init {
        initView(parentView)
    }

    private fun initView(view: View) {
        bindCloseIcon(view)
    }

    private fun bindCloseIcon(view: View) {
        // findViewById returns null when the id is absent, and then no click listener is set.
        closeIcon = view.findViewById(R.id.playing_close_icon)
        closeIcon?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onCloseClicked()
            }

        })
    }
}
