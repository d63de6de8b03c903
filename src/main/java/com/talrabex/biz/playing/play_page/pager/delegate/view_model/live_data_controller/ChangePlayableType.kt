/*
 * Names the two directions a playable switch can take, previous or next. The companion holds only
 * the redirect field that the other classes here also carry.
 */
package com.talrabex.biz.playing.play_page.pager.delegate.view_model.live_data_controller

import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 切换Playable类型
 * CHANGE_TO_PREV: 切换到上一个Playable
 * CHANGE_TO_NEXT: 切换到下一个Playable
 */
enum class ChangePlayableType {
    /**
     * 切换到上一个Playable
     */
    CHANGE_TO_PREV,
    /**
     * 切换到下一个Playable
     */
    CHANGE_TO_NEXT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
