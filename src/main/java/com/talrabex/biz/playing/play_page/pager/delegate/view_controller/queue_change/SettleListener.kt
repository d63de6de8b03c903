/*
 * Entry point a page-change source calls to start waiting for rest.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.queue_change

interface SettleListener {
    /**
     * 当Page发生Change，进入到Settle阶段
     */
    fun onSettle()
}
