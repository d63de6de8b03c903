/*
 * Names how an action sheet was opened. Gson writes each constant as its @SerializedName string,
 * so FROM_QUEUE appears as "from_queue" and HOLD as "hold"; ActionSheetShowEvent defaults to
 * CLICK.
 */
package com.talrabex.common.tea.event

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class EnterMethod {
    /**
     * 通过点击
     */
    @SerializedName("click")
    CLICK,

    /**
     * 通过长按
     */
    @SerializedName("hold")
    HOLD,

    /**
     * 通过滑动
     */
    @SerializedName("slide")
    SLIDE,

    /**
     * 播放队列
     */
    @SerializedName("from_queue")
    FROM_QUEUE,

    /**
     * 点击评论足迹
     */
    @SerializedName("footprint")
    FOOTPRINT,

    /**
     * 自动弹出
     */
    @SerializedName("auto")
    AUTO;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
