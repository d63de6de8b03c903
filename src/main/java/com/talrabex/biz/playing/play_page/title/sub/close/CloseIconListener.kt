package com.talrabex.biz.playing.play_page.title.sub.close

/**
 * 点击关闭的回调
 */
interface CloseIconListener {

    /**
     * 用户点击了关闭按钮
     */
    fun onCloseClicked()
}
