/*
 * Callback through which a settle controller reports that the pager has come to rest.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_controller.queue_change

interface SettleHost {
    /**
     * 到达稳定状态
     */
    fun onSettled()
}
